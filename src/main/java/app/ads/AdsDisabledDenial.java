/*
 * Shared denial value reporting that ad requests are refused because configuration turns ads off.
 */
package app.ads;

import app.denial.AdDenial;

public final class AdsDisabledDenial extends AdDenial {

    public static final AdsDisabledDenial instance = new AdsDisabledDenial();

    @Override
    public final String toString() {
        return "Ad request denied: Ad are disabled in configuration.";
    }
}
