/*
 * Sends each measurement event that has an origin and whose name is not in AllowedEvents.names to
 * the held sink, as a bundle with code 3 holding its name, timestamp and params.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class ParamEventListener implements AppMeasurementSdk.OnEventListener {

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        if (origin != null && !AllowedEvents.names.contains(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putLong("timestampInMillis", timestamp);
            // The event's params are nested under "params" rather than merged into the top-level
            // keys.
            bundle.putBundle("params", params);
            sink.sink.dispatch(3, bundle);
        }
    }

    public final EventSinkHolder sink;

    public ParamEventListener(EventSinkHolder sink) {
        this.sink = sink;
    }
}
