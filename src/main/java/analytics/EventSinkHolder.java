/*
 * Wraps the sink that ParamEventListener sends its event bundles to.
 */
package analytics;

public final class EventSinkHolder {

    public Object sink;
}
