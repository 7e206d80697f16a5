package app.ads;

import app.denial.AdDenial;

public final class AlreadyLoadedDenial extends AdDenial {

    /**
     * Shared instance; the denial carries no state, so one copy serves.
     */
    public static final AlreadyLoadedDenial instance = new AlreadyLoadedDenial();

    @Override
    public final String toString() {
        return "Ad request denied: Ad is already loaded.";
    }
}
