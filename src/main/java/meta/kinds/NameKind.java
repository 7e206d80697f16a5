package meta.kinds;

import kind.ActivityHelperKt;

public final class NameKind extends ActivityHelperKt {
    /**
     * Both constants carry the same value, 9.
     */
    public static final NameKind NAME_ONE = new NameKind(9);
    public static final NameKind NAME_TWO = new NameKind(9);

    public NameKind(int value) {
        super(value);
    }
}
