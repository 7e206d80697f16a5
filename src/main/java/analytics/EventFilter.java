package analytics;

import app.connector.ActivityContext;

import java.util.HashSet;

/**
 * Shared state for FilteredEventListener: the names to forward and their sink.
 */
public final class EventFilter {

    public ActivityContext sink;
    public HashSet eventNames;
}
