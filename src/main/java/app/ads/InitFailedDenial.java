/*
 * Shared denial value reporting that requests are refused because app-wide ads initialization
 * failed.
 */
package app.ads;

import app.denial.AdDenial;

public final class InitFailedDenial extends AdDenial {

    public static final InitFailedDenial instance = new InitFailedDenial();

    @Override
    public final String toString() {
        return "Ad request denied: App level ads initialization failed.";
    }
}
