/*
 * Holds five constant arrays of int resource ids, grouped per styleable.
 */
package res.attrs;

// Attribute id arrays of styleables
public abstract class StyleableAttrs {

    /**
     * Every array lists its ids in ascending order, and that order should be kept when editing.
     */
    public static final int[] FIRST_ATTRS = {16843173, 16843551, 16844359, 2130903089, 2130903715};

    public static final int[] SECOND_ATTRS = {2130903597, 2130903598, 2130903599, 2130903600, 2130903601,
            2130903602, 2130903603};

    public static final int[] THIRD_ATTRS = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903595,
            2130903604, 2130903605, 2130903606, 2130904441};

    public static final int[] FOURTH_ATTRS = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    /**
     * Its first id is also the first id of FIRST_ATTRS.
     */
    public static final int[] FIFTH_ATTRS = {16843173, 16844052};
}
