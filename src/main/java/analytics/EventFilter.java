/*
 * Holds the sink and the set of event names that FilteredEventListener checks before it forwards
 * an event.
 */
package analytics;

import java.util.HashSet;

public final class EventFilter {

    public Object sink;
    public HashSet eventNames;
}
