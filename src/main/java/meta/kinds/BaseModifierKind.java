package meta.kinds;

import kind.SerialKind;

/**
 * Only passes the value up to SerialKind.
 */
public abstract class BaseModifierKind extends SerialKind {
    public BaseModifierKind(int value) {
        super(value);
    }
}
