/*
 * A ScopedProvider that returns the object it was given each time, or a new Object when built with
 * no argument.
 */
package app.di.provider;

public final class InstanceProvider implements ScopedProvider {
    public final Object instance;

    public InstanceProvider() {
        this(new Object());
    }

    public InstanceProvider(Object obj) {
        this.instance = obj;
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
