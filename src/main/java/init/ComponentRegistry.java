/*
 * Process-wide registry that finds component initializer classes listed in a metadata bundle and
 * creates them in dependency order. discoverComponents collects the classes whose bundle value
 * matches a string resource, then calls initialize on each. initialize builds each dependency
 * before the class that needs it and caches every result in components, so each class is created
 * at most once. The in-flight set passed through the recursion detects dependency cycles.
 */
package init;

import exceptions.InitializationException;

import tracing.TraceUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ComponentRegistry {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile ComponentRegistry instance = null;
    public static final Object lock = new Object();
    public final Context appContext;

    public final HashSet discoveredClasses;
    public final HashMap components;

     public ComponentRegistry(Context context) {
        // Keeping only the application context avoids holding on to a shorter-lived context passed
        // in by the caller.
        appContext = context.getApplicationContext();
        discoveredClasses = new HashSet();
        components = new HashMap();
    }

    /**
     * Only the context from the first successful call is used; later contexts are ignored.
     */
    public static ComponentRegistry getInstance(Context context) {
        if (instance == null) {
            final Object monitor = lock;
            synchronized(monitor){
            if (instance == null) {
               instance = new ComponentRegistry(context);
            }
            }
        }

        return instance;
    }

    /**
     * A null bundle does nothing. Each bundle key whose string value equals the resource string is
     * treated as a class name. Only classes that implement ItemAdapter are kept, and the others
     * are ignored. When the keys run out, every kept class is initialized with one shared
     * in-flight set.
     */
    public final void discoverComponents(Bundle bundle) {
        String componentType = appContext.getString(2131886130);
        if (bundle != null) {
            try {
                // This local set shadows the field of the same name and serves as the in-flight
                // tracker for this pass.
                HashSet discoveredClasses = new HashSet();
                Iterator keys = bundle.keySet().iterator();

                while (true) {
                    String key;
                    String value;
                    do {
                        if (!keys.hasNext()) {
                            keys = this.discoveredClasses.iterator();

                            while (keys.hasNext()) {
                                Class clz = (Class) keys.next();
                                this.initialize(clz, discoveredClasses);
                            }

                            return;
                        }

                        key = (String) keys.next();
                        value = bundle.getString(key, (String) null);
                    } while (!componentType.equals(value));

                    // A listed class that cannot be loaded aborts discovery with an
                    // InitializationException.
                    Class discoveredClass = Class.forName(key);
                    if (ItemAdapter.class.isAssignableFrom(discoveredClass)) {
                        this.discoveredClasses.add(discoveredClass);
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    /**
     * Returns the cached value if there is one. Otherwise it marks the class in flight, creates a
     * new adapter, initializes its dependencies that are missing from the cache, calls create, and
     * then caches the result. For example, if A needs B and B needs A, initialize(A) marks A,
     * recurses into B, which marks B and recurses into A again; A is still in flight, so a cycle
     * error is thrown.
     */
    public final Object initialize(Class clz, HashSet inFlightInitializations) {
        if (TraceUtils.isEnabled()) {
            // Trace section names have a length limit, so the simple name is truncated first.
            Trace.beginSection(TraceUtils.truncateSectionName(clz.getSimpleName()));
        }

        try {
            if (!inFlightInitializations.contains(clz)) {
                if (!this.components.containsKey(clz)) {
                    inFlightInitializations.add(clz);

                    Object value;
                    try {
                        // The adapter class needs a no-argument constructor.
                        ItemAdapter adapter = (ItemAdapter)clz.getDeclaredConstructor().newInstance();
                        List dependencies = adapter.dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator dependencyIterator = dependencies.iterator();

                            while(dependencyIterator.hasNext()) {
                                Class dependency = (Class)dependencyIterator.next();
                                if (!this.components.containsKey(dependency)) {
                                    this.initialize(dependency, inFlightInitializations);
                                }
                            }
                        }

                        value = adapter.create(this.appContext);
                        // The class leaves the in-flight set once created, so a later class that
                        // shares this dependency finds it in the cache and does not see a cycle.
                        inFlightInitializations.remove(clz);
                    } catch (Throwable cause) {
                        // Any failure, including a cycle error from a nested dependency, is
                        // wrapped in an InitializationException.
                        throw new InitializationException(cause);
                    }

                    this.components.put(clz, value);
                    return value;
                } else {
                    return this.components.get(clz);
                }
            } else {
                throw new IllegalStateException("Cannot initialize " + clz.getName() + ". Cycle detected.");
            }
        } finally {
            Trace.endSection();
        }
    }
}
