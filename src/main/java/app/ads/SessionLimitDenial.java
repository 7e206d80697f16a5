/*
 * Shared denial value reporting a refusal because the ad session limit has been reached.
 */
package app.ads;

import app.denial.AdDenial;

public final class SessionLimitDenial extends AdDenial {

    public static final SessionLimitDenial instance = new SessionLimitDenial();

    @Override
    public final String toString() {
        return "Ad request denied: Ad session limit reached.";
    }
}
