package meta.kinds;

import kind.ActivityHelperKt;

/**
 * Only passes the value up to ActivityHelperKt.
 */
public abstract class BaseKind extends ActivityHelperKt {
    public BaseKind(int value) {
        super(value);
    }
}
