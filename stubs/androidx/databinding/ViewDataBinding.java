// Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (not served here):
// the members the app's generated bindings call.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        this.mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /** Runs the binding's expressions for the dirty flags. */
    protected abstract void executeBindings();

    /** Asks for the expressions to run again; here they run at once. */
    public void requestRebind() {
        executeBindings();
    }

    /**
     * Fills bindings with the views of a layout: the root (tagged "layout/NAME_N") at index N,
     * any view whose id viewsWithIds maps at that index.
     */
    public static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
            String name = (String) tag;
            bindings[Integer.parseInt(name.substring(name.lastIndexOf('_') + 1))] = view;
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
