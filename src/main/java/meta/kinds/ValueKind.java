/*
 * Declares nine shared ValueKind constants, each passing value 9 up through BaseValueKind to
 * SerialKind.
 */
package meta.kinds;

public final class ValueKind extends BaseValueKind {
    public static final ValueKind VALUE_ONE = new ValueKind(9);
    public static final ValueKind VALUE_TWO = new ValueKind(9);
    public static final ValueKind VALUE_THREE = new ValueKind(9);
    public static final ValueKind VALUE_FOUR = new ValueKind(9);
    public static final ValueKind VALUE_FIVE = new ValueKind(9);
    public static final ValueKind VALUE_SIX = new ValueKind(9);
    public static final ValueKind VALUE_SEVEN = new ValueKind(9);
    public static final ValueKind VALUE_EIGHT = new ValueKind(9);
    public static final ValueKind VALUE_NINE = new ValueKind(9);

    /**
     * The public constructor lets other code create kinds with other values beyond these
     * constants.
     */
    public ValueKind(int value) {
        super(value);
    }
}
