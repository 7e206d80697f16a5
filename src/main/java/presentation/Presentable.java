package presentation;

/** Marker type of base.presenter's coordinators; it declares nothing. */
public interface Presentable {
}
