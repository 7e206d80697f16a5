/*
 * Static settings holder that lazily builds and caches a single uic configuration tagged
 * "v_config".
 */
package player;

import android.content.Context;

import com.bytedance.sdk.component.tXY.Xj.uic;

import java.util.concurrent.TimeUnit;

public abstract class ConfigClient {

    public static boolean enabled = false;

    public static Context appContext;
    public static String tag;
    public static int version = 1;
    public static uic config;

    /**
     * The first call builds the config and later calls return the cached one. All three builder
     * durations are 10000 ms (10 s).
     */
    public static uic getConfig() {
        if (config == null) {
            config = new uic.Xj("v_config")
                    .Xj(10000L, TimeUnit.MILLISECONDS)
                    .tXY(10000L, TimeUnit.MILLISECONDS)
                    .ud(10000L, TimeUnit.MILLISECONDS)
                    .Xj();
        }
        return config;
    }
}
