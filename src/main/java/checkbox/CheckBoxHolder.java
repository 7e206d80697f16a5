package checkbox;

import widget.CheckBoxDelegate;

public final class CheckBoxHolder {
    public final com.google.android.material.checkbox.b_2 checkBox;
    /**
     * Not set by the constructor, so it starts null.
     */
    public CheckBoxDelegate delegate;

    public CheckBoxHolder(com.google.android.material.checkbox.b_2 cb) {
        checkBox = cb;
    }
}
