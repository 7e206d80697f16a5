package app.convertor.tasks;

/**
 * Immutable box for one int value.
 */
public final class IntWrapper {
    public final int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
