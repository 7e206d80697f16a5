package app.convertor.tasks;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Immutable box for one int value. It listens to the thumbnail loads of the image grids (value 0
 * convertor, 1 created screen, 2 sorting) and leaves every outcome to Glide's own handling.
 */
public final class IntWrapper implements RequestListener<Drawable> {
    public final int value;

    public IntWrapper(int value) {
        this.value = value;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
