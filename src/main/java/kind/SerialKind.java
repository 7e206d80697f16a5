package kind;

/**
 * Base of the meta.kinds constants: each carries the int it is built with.
 */
public abstract class SerialKind {
    public final int value;

    public SerialKind(int value) {
        this.value = value;
    }
}
