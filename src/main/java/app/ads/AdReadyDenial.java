/*
 * Shared denial value reporting that an ad request was refused because an ad is already ready.
 */
package app.ads;

import app.denial.AdDenial;

public final class AdReadyDenial extends AdDenial {

    public static final AdReadyDenial instance = new AdReadyDenial();

    @Override
    public final String toString() {
        return "Ad request denied: Ad Ready to Go.";
    }
}
