/*
 * Immutable holder for a single time value in milliseconds.
 */
package app.coroutines.state;

public final class Timestamp {
    public final long timeMillis;

    public Timestamp(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
