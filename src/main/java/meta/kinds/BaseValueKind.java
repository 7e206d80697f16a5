package meta.kinds;

import kind.ActivityHelperKt;

/**
 * Only passes the value up to ActivityHelperKt.
 */
public abstract class BaseValueKind extends ActivityHelperKt {
    public BaseValueKind(int value) {
        super(value);
    }
}
