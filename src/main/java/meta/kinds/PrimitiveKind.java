/*
 * Declares two PrimitiveKind constants, both built with value 9 and differing only by identity.
 */
package meta.kinds;

public final class PrimitiveKind extends BaseKind {
    public static final PrimitiveKind KIND_ONE = new PrimitiveKind(9);
    public static final PrimitiveKind KIND_TWO = new PrimitiveKind(9);

    public PrimitiveKind(int value) {
        super(value);
    }
}
