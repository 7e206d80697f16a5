package meta.kinds;

import kind.SerialKind;

/**
 * Only passes the value up to SerialKind.
 */
public abstract class BaseKind extends SerialKind {
    public BaseKind(int value) {
        super(value);
    }
}
