/*
 * Maps the ac_splash layout to its data binding: the static table registers the layout, and
 * getDataBinder checks the root view's tag, gathers the child views, builds an
 * AcSplashBindingImpl, attaches it to the view and schedules its first rebind. The base adapters
 * mapper is declared as a dependency.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.databinding.AcSplashBindingImpl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    static {
        // Key is the layout resource id; value is the case number 1 tested in getDataBinder.
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.ac_splash, 1);
    }

    @Override
    public final List collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(View view) {
        // Reads the ac_splash entry, which the static block sets to 1, so the tag checks below
        // decide the result.
        int localizedLayoutId = layoutIds.get(R.layout.ac_splash);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (localizedLayoutId == 1) {
                if ("layout/ac_splash_0".equals(tag)) {
                    SparseIntArray viewsWithIds = AcSplashBindingImpl.viewsWithIds;
                    Object[] boundViews = new Object[6];
                    // Fills the six slots at the indices given by viewsWithIds; slot 0 is the root
                    // ConstraintLayout because the view is passed as root.
                    ViewDataBinding.mapBindings(view, boundViews, viewsWithIds, true);
                    FrameLayout frameLayout = (FrameLayout) boundViews[5];
                    ImageView imageView = (ImageView) boundViews[1];
                    ProgressBar progressBar = (ProgressBar) boundViews[3];
                    TextView firstText = (TextView) boundViews[4];
                    TextView secondText = (TextView) boundViews[2];
                    AcSplashBindingImpl binding = new AcSplashBindingImpl(view, frameLayout, imageView, progressBar, firstText, secondText);
                    // All flags are marked dirty while wiring up; the synchronized write then
                    // leaves one flag set before requestRebind schedules the first bind.
                    binding.dirtyFlags = -1L;
                    ((ConstraintLayout) boundViews[0]).setTag(null);
                    // Storing the binding under R.id.dataBinding lets later lookups on this view
                    // find it.
                    view.setTag(R.id.dataBinding, binding);
                    synchronized (binding) {
                        binding.dirtyFlags = 1L;
                    }
                    binding.requestRebind();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for ac_splash is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(View[] views) {
        // No multi-view layout is mapped, so after the tag check this always yields null.
        if (views.length == 0 || layoutIds.get(R.layout.ac_splash) <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
