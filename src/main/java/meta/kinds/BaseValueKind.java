package meta.kinds;

import kind.SerialKind;

/**
 * Only passes the value up to SerialKind.
 */
public abstract class BaseValueKind extends SerialKind {
    public BaseValueKind(int value) {
        super(value);
    }
}
