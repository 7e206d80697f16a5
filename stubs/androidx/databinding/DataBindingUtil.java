// Stand-in for androidx.databinding:databinding-runtime's DataBindingUtil (not served here):
// inflates a layout into an activity and hands its root to the app's generated mapper.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the layout's last top-level view goes to the mappers, and the layout id is dropped. The
 * library passes the layout id and binds merge layouts with several roots. Here the first mapper
 * that gives a binding wins.
 */
public final class DataBindingUtil {
    private static List<DataBinderMapper> sMappers;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        for (DataBinderMapper mapper : mappers(activity)) {
            ViewDataBinding binding = mapper.getDataBinder(root);
            if (binding != null) {
                @SuppressWarnings("unchecked") T result = (T) binding;
                return result;
            }
        }
        throw new IllegalArgumentException("No binding for layout " + activity.getResources().getResourceName(layoutId));
    }

    // The app's mapper is the generated <package>.DataBinderMapperImpl, followed by its dependencies.
    private static synchronized List<DataBinderMapper> mappers(Activity activity) {
        if (sMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<>();
            try {
                DataBinderMapper app = (DataBinderMapper) Class.forName(activity.getPackageName() + ".DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
                mappers.add(app);
                mappers.addAll(app.collectDependencies());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper in " + activity.getPackageName(), e);
            }
            sMappers = mappers;
        }
        return sMappers;
    }
}
