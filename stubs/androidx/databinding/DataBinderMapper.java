// Stand-in for androidx.databinding:databinding-runtime's DataBinderMapper (not served here).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding for a layout root, or null when this mapper does not know its layout. */
    public abstract ViewDataBinding getDataBinder(View view);

    /** The binding for a merge layout's views, or null. */
    public abstract ViewDataBinding getDataBinder(View[] views);

    /** Mappers of the libraries this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
