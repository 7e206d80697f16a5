/*
 * Process-wide gate limiting interstitial shows to one per 20 seconds. The single instance keeps
 * the last show time in a static field, which isDelaySpent both checks and updates on success.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.adsManager;

import androidx.annotation.Keep;

import java.util.Calendar;

@Keep
public final class InterDelayTimer {

    public static final InterDelayTimer INSTANCE = new InterDelayTimer();
    /**
     * Starts at 0, so the first check in a process always passes.
     */
    private static long lastShowTimeInMillis;

    private InterDelayTimer() {
    }

    public final long getLastShowTimeInMillis() {
        return lastShowTimeInMillis;
    }

    /**
     * Uses whole seconds: a gap of 19,999 ms gives 19 and returns false, while 20,000 ms passes
     * and restarts the window.
     */
    public final boolean isDelaySpent() {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        if ((timeInMillis - lastShowTimeInMillis) / 1000 < 20) {
            return false;
        }
        lastShowTimeInMillis = timeInMillis;
        return true;
    }

    public final void resetTimer() {
        lastShowTimeInMillis = Calendar.getInstance().getTimeInMillis();
    }

    public final void setLastShowTimeInMillis(long lastShowTimeInMillis) {
        InterDelayTimer.lastShowTimeInMillis = lastShowTimeInMillis;
    }
}
