package meta.kinds;

import kind.ActivityHelperKt;

/**
 * Only passes the value up to ActivityHelperKt.
 */
public abstract class BaseModifierKind extends ActivityHelperKt {
    public BaseModifierKind(int value) {
        super(value);
    }
}
