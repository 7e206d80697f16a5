/*
 * Shared denial value reporting a refusal because another ad is still loading.
 */
package app.ads;

import app.denial.AdDenial;

public final class LoadingDenial extends AdDenial {

    public static final LoadingDenial instance = new LoadingDenial();

    @Override
    public final String toString() {
        return "Ad request denied: An ad is currently loading.";
    }
}
