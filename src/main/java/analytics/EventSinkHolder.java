package analytics;

import app.connector.ActivityContext;

/**
 * Holds the sink that ParamEventListener forwards events to.
 */
public final class EventSinkHolder {

    public ActivityContext sink;
}
