/*
 * Shared denial value reporting a refusal because the user is premium.
 */
package app.ads;

import app.denial.AdDenial;

public final class PremiumDenial extends AdDenial {

    public static final PremiumDenial instance = new PremiumDenial();

    @Override
    public final String toString() {
        return "Ad request denied: User is premium.";
    }
}
