package app.ads;

import androidx.lifecycle.MutableLiveData;

import app.denial.AdDenial;

public final class AlreadyLoadedDenial extends AdDenial {

    /**
     * Shared instance; one copy serves.
     */
    public static final AlreadyLoadedDenial instance = new AlreadyLoadedDenial();

    /**
     * The shared flag "an interstitial is already taken care of": while true, the back-press and
     * returning-intent interstitials are not loaded again. The other fields are the same LiveData
     * under the names its callers use.
     */
    public final MutableLiveData<Boolean> state = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> liveData = state;
    public final MutableLiveData<Boolean> adState = state;
    public final MutableLiveData<Boolean> data = state;

    @Override
    public final String toString() {
        return "Ad request denied: Ad is already loaded.";
    }
}
