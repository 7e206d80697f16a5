package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import databinding.SplashBinding;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.R;

/**
 * The ac_splash binding built by DataBinderMapperImpl. The layout binds no variables, so
 * executeBindings only clears the dirty flags.
 */
public class AcSplashBindingImpl extends SplashBinding {
    // Index of each view in the mapper's bound-views array (0 is the root).
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.splashImage, 1);
        viewsWithIds.put(R.id.loadingText, 2);
        viewsWithIds.put(R.id.progressBar, 3);
        viewsWithIds.put(R.id.splashText, 4);
        viewsWithIds.put(R.id.adContainer, 5);
    }

    public long dirtyFlags;

    public AcSplashBindingImpl(View root, FrameLayout adContainer, ImageView splashImage, ProgressBar progressBar,
                               TextView splashText, TextView loadingText) {
        super(root, adContainer, splashImage, progressBar, splashText, loadingText);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
