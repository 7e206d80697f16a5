/*
 * Instance factory used by a component container. Its kind picks what it builds: kind 0 builds a
 * heartbeat controller, and any other kind hands off to RemoteConfigRegistrar.a.
 */
package heartbeat;

import container.ComponentContainer;

import components.InstanceFactory;
import components.QualifiedKey;

import android.content.Context;

import agent.UserAgent;

import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import core.AppInstance;

import java.util.concurrent.Executor;

public final class ComponentFactory implements InstanceFactory {
    /**
     * The qualified key is used both ways: kind 0 uses it to look up the executor, and the other
     * kind passes it on unchanged.
     */
    public final QualifiedKey executor;
    public final int kind;

    public ComponentFactory(QualifiedKey key, int kind) {
        this.kind = kind;
        executor = key;
    }

    @Override
    public Object create(ComponentContainer provider) {
        switch (kind) {
            case 0:
                // The container supplies the context, the app's storage key, the set of LockObject
                // components, a lazy UserAgent provider and the executor registered under the
                // qualified key.
                return new HeartbeatController((Context) provider.get(Context.class),
                        ((AppInstance) provider.get(AppInstance.class)).getStorageKey(),
                        provider.setOf(LockObject.class),
                        provider.getProvider(UserAgent.class),
                        (Executor) provider.getQualified(executor));
            default:
                return RemoteConfigRegistrar.a(executor, provider);
        }
    }
}
