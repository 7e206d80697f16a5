package app.image.loader;

import android.util.Pair;

/**
 * Holds a pair of objects through Pair and adds no behaviour of its own.
 */
public final class BaseLoaderAdapter extends Pair {
    public BaseLoaderAdapter(Object first, Object second) {
        super(first, second);
    }
}
