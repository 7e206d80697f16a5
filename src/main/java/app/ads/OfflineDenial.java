/*
 * Shared denial value reporting a refusal because the user is offline.
 */
package app.ads;

import app.denial.AdDenial;

public final class OfflineDenial extends AdDenial {

    public static final OfflineDenial instance = new OfflineDenial();

    @Override
    public final String toString() {
        return "Ad request denied: User is offline.";
    }
}
