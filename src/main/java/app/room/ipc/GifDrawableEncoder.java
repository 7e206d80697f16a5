/*
 * Gathers several unrelated callbacks in one class. It writes a GIF resource's raw bytes to a
 * file, builds request managers and clears lists passed to recycle. It also returns a fixed retry
 * configuration. decode ignores its JSON and returns the same defaults as createDefaultConfig. The
 * only field is a static instance slot, so the methods share no state.
 */
package app.room.ipc;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONObject;

import common.CompressionLevel;
import coroutinecontext.Key;
import engine.Flags;
import engine.Resource;
import gif.GifDrawable;
import gif.GifState;
import load.Options;
import load.ResourceEncoder;
import manager.ConnectivityListener;
import manager.Lifecycle;
import manager.LifecycleListener;
import manager.RequestTracker;
import registry.Registrar;
import settings.ResourceDecoder;
import settings.RetryConfig;
import util.GifWriter;

public final class GifDrawableEncoder implements Key, ResourceEncoder, ResourceDecoder, LifecycleListener, ConnectivityListener, Registrar {
    public static GifDrawableEncoder instance;

    /**
     * Ignores its level argument. The expiry is the current time plus 3600000 ms, one hour ahead,
     * and every other value is fixed, so calls differ only in that timestamp.
     */
    public static RetryConfig createDefaultConfig(CompressionLevel configLevel) {
        androidx.work.r_2 retry = new androidx.work.r_2(8, 3);
        Flags moderateLevels = new Flags(true, false, false);
        long currentTime = System.currentTimeMillis();
        return new RetryConfig(currentTime + 3600000, retry, moderateLevels, 10.0, 1.2, 60);
    }

    @Override
    public final boolean encode(Object obj, File file, Options options) {
        Resource resource = (Resource) obj;
        GifDrawable drawable = (GifDrawable) resource.get();
        boolean encoded = true;
        // Writes a read-only view of the decoder's buffer, so the write leaves the source buffer's
        // position and limit untouched.
        try {
            ByteBuffer imageBuffy = ((GifState) drawable.state.source).reader.buffer.asReadOnlyBuffer();
            GifWriter.write(imageBuffy, file);
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            encoded = false;
        }
        return encoded;
    }

    @Override
    public final int getEncodeStrategy(Options options) {
        // Returns 1 whatever the options hold.
        return 1;
    }

    @Override
    public final com.bumptech.glide.m_2 create(com.bumptech.glide.b_2 bVar, Lifecycle lifecycle, RequestTracker requestTracker, Context context) {
        return new com.bumptech.glide.m_2(bVar, lifecycle, requestTracker, context);
    }

    @Override
    public final void recycle(Object obj) {
        ((List) obj).clear();
    }

    @Override
    public final RetryConfig decode(CompressionLevel configHorToken, JSONObject configJson) {
        return createDefaultConfig(configHorToken);
    }
}
