/*
 * Holds a material checkbox together with a delegate that is set later.
 */
package checkbox;

import widget.CheckBoxDelegate;

public final class CheckBoxHolder {
    public final com.google.android.material.checkbox.MaterialCheckBox checkBox;
    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    public CheckBoxDelegate delegate;

    public CheckBoxHolder(com.google.android.material.checkbox.MaterialCheckBox cb) {
        checkBox = cb;
    }
}
