/*
 * Declares four shared ModifierKind constants that all pass the same value 9 to SerialKind, so
 * they are distinct objects carrying equal values.
 */
package meta.kinds;

public final class ModifierKind extends BaseModifierKind {
    public static final ModifierKind MODIFIER_ONE = new ModifierKind(9);
    public static final ModifierKind MODIFIER_TWO = new ModifierKind(9);
    public static final ModifierKind MODIFIER_THREE = new ModifierKind(9);
    public static final ModifierKind MODIFIER_FOUR = new ModifierKind(9);

    public ModifierKind(int value) {
        super(value);
    }
}
