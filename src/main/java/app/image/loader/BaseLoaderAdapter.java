package app.image.loader;

import base.PairHolder;

/**
 * Holds a pair of objects through PairHolder and adds no behaviour of its own.
 */
public final class BaseLoaderAdapter extends PairHolder {
    public BaseLoaderAdapter(Object first, Object second) {
        super(first, second);
    }
}
