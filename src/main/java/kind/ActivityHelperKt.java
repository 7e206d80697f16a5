package kind;

/**
 * Base of the meta.kinds constants: each carries the int it is built with.
 */
public abstract class ActivityHelperKt {
    public final int value;

    public ActivityHelperKt(int value) {
        this.value = value;
    }
}
