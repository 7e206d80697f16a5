/*
 * Declares two NameKind constants, both built with value 9 and differing only by identity.
 */
package meta.kinds;

import kind.SerialKind;

public final class NameKind extends SerialKind {
    public static final NameKind NAME_ONE = new NameKind(9);
    public static final NameKind NAME_TWO = new NameKind(9);

    public NameKind(int value) {
        super(value);
    }
}
