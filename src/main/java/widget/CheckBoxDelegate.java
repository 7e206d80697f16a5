package widget;

/** The type of CheckBoxHolder.delegate; it declares nothing. */
public interface CheckBoxDelegate {
}
