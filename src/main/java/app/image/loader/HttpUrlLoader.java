/*
 * Turns an ImageUrl into a LoadRequest whose fetcher is a k_2 built with a timeout read from the
 * options. When a ProxyHolder is present, its target serves as a cache, so an equal model is
 * replaced by the instance stored first. The lookup key is offered back to ModelKey.pool after
 * use.
 */
package app.image.loader;

import options.ConfigOption;
import options.ConfigOptions;

import model.AdCloseAction;
import model.ImageUrl;
import model.LoadImageCoroutine;
import model.LoadRequest;
import model.ModelKey;

import com.bumptech.glide.load.data.k_2;

import java.util.ArrayDeque;

import app.holder.ProxyHolder;

public final class HttpUrlLoader implements LoadImageCoroutine {
    public static final ConfigOption TIMEOUT = ConfigOption.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final ProxyHolder modelCache;

    public HttpUrlLoader(ProxyHolder proxyHolder) {
        this.modelCache = proxyHolder;
    }

    @Override
    public final boolean handles(Object obj) {
        ImageUrl url = (ImageUrl) obj;
        return true;
    }

    @Override
    public final LoadRequest buildRequest(Object obj, int i, int i2, ConfigOptions options) {
        ImageUrl glideUrl = (ImageUrl) obj;
        ProxyHolder cache = this.modelCache;
        if (cache != null) {
            ModelKey requestKey = ModelKey.obtain(glideUrl);
            AdCloseAction target = (AdCloseAction) cache.target;
            ImageUrl cachedUrl = (ImageUrl) target.get(requestKey);
            // the lookup key goes back to the shared pool once it has been used
            ArrayDeque keyPool = ModelKey.pool;
            synchronized (keyPool) {
                keyPool.offer(requestKey);
            }
            if (cachedUrl == null) {
                // A new key is obtained for the stored entry because the lookup key has already
                // gone back to the pool and may be reused.
                ModelKey newKey = ModelKey.obtain(glideUrl);
                target.put(newKey, glideUrl);
            } else {
                glideUrl = cachedUrl;
            }
        }
        // Unboxing throws NullPointerException if the option yields null.
        Integer timeoutVal = (Integer) options.get(TIMEOUT);
        return new LoadRequest(glideUrl, new k_2(glideUrl, timeoutVal.intValue()));
    }
}
