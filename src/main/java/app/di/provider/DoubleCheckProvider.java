/*
 * Wraps a ScopedProvider so that its value is built at most once and then cached, using
 * double-checked locking on volatile fields. wrap stores the UNINITIALIZED marker and the factory.
 * get fills instance on its first call and then drops the factory.
 */
package app.di.provider;

import javax.inject.Provider;

public final class DoubleCheckProvider implements Provider {
    /**
     * This sentinel is compared by identity, so a null returned by the factory is cached like any
     * other value.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider factory;
    public volatile Object instance;

    public static Provider wrap(ScopedProvider scopedProvider) {
        if ((Object) scopedProvider instanceof DoubleCheckProvider) {
            return (Provider) scopedProvider;
        }
        DoubleCheckProvider provider = new DoubleCheckProvider();
        Object placeholder = UNINITIALIZED;
        provider.instance = placeholder;
        provider.factory = scopedProvider;
        return provider;
    }

    @Override
    public final Object get() {
        Object result = this.instance;
        Object placeholder = UNINITIALIZED;
        if (result == placeholder) {
            // double-checked: only one thread asks the factory, later calls reuse the stored value
            synchronized (this) {
                result = this.instance;
                if (result == placeholder) {
                    result = this.factory.get();
                    Object existingInstance = this.instance;
                    // The factory may call back into get on the same thread, since the lock is
                    // reentrant, and store instance first. That is accepted only when both calls
                    // produced the same object.
                    if (existingInstance == placeholder || existingInstance == result) {
                        this.instance = result;
                        // Clearing the factory once the value is stored lets it be
                        // garbage-collected.
                        this.factory = null;
                    } else {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + existingInstance + " & " + result + ". This is likely due to a circular dependency.");
                    }
                }
            }
        }
        return result;
    }
}
