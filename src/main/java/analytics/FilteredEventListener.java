/*
 * Forwards a measurement event only when its name is in the filter's event-name set. The filter's
 * sink receives a bundle with code 2 that holds the mapped or raw event name under "events".
 * Events with any other name are dropped.
 */
package analytics;

import app.collection.NameSet;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zziq;

public final class FilteredEventListener implements AppMeasurementSdk.OnEventListener {

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        EventFilter current = filter;
        if (!current.eventNames.contains(name)) {
            return;
        }
        Bundle bundle = new Bundle();
        NameSet names = AllowedEvents.names;
        // Falls back to the raw name when no mapped name exists
        String resolved = zziq.zza(name);
        bundle.putString("events", resolved != null ? resolved : name);
        // Code 2 marks this bundle for the sink; ParamEventListener sends its full-event bundles
        // with code 3.
        current.sink.dispatch(2, bundle);
    }

    public final EventFilter filter;

    public FilteredEventListener(EventFilter filter) {
        this.filter = filter;
    }
}
