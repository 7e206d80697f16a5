/*
 * Builds MediaStoreFetcher requests for media-store Uris, keyed by the Uri. handles accepts a Uri
 * only on API 29 or later, and only when UriChecks.isMediaUri agrees. buildRequest passes both
 * delegate loaders, the requested size, the options and the data class to the fetcher.
 */
package app.image.loader;

import options.ConfigOptions;

import model.LoadImageCoroutine;
import model.LoadRequest;

import key.ValueKey;

import media.UriChecks;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class MediaStoreUriLoader implements LoadImageCoroutine {
    public final Context context;
    public final LoadImageCoroutine fileLoader;
    public final Class dataClass;
    public final LoadImageCoroutine streamLoader;

    public MediaStoreUriLoader(Context context, LoadImageCoroutine fileLoader, LoadImageCoroutine streamLoader, Class cls) {
        // Keeping the application context means the loader never holds on to an activity.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.streamLoader = streamLoader;
        this.dataClass = cls;
    }

    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        return Build.VERSION.SDK_INT >= 29 && UriChecks.isMediaUri(uri);
    }

    @Override
    public final LoadRequest buildRequest(Object obj, int i, int i2, ConfigOptions options) {
        Uri uri = (Uri) obj;
        ValueKey cacheKey = new ValueKey(uri);
        // reads the fetcher's static field before the fetcher is created
        Object cliKey = MediaStoreFetcher.DEFAULT_STATE;
        MediaStoreFetcher factory = new MediaStoreFetcher(this.context, this.fileLoader, this.streamLoader, uri, i, i2, options, this.dataClass);
        return new LoadRequest(cacheKey, factory);
    }
}
