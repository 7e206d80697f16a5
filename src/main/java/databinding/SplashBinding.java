/*
 * Declares the splash layout's binding on top of the data binding library. A concrete subclass
 * passes the root to ViewDataBinding along with the five views, which are kept in fields for the
 * splash screen to read.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the splash layout (ac_splash, also reached as activity_splash).
 */
public abstract class SplashBinding extends ViewDataBinding {
    /**
     * The fields are final and assigned once in the constructor, so they never change after
     * construction.
     */
    public final FrameLayout adContainer;
    public final ImageView splashImage;
    public final ProgressBar progressBar;
    public final TextView splashText;
    public final TextView loadingText;

    protected SplashBinding(View root, FrameLayout adContainer, ImageView splashImage, ProgressBar progressBar,
                            TextView splashText, TextView loadingText) {
        super(root);
        this.adContainer = adContainer;
        this.splashImage = splashImage;
        this.progressBar = progressBar;
        this.splashText = splashText;
        this.loadingText = loadingText;
    }
}
