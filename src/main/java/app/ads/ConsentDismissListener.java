/*
 * When the consent form closes, logs whether the owner's ConsentInformation now allows ad requests
 * and then runs the stored callback, whatever formError holds.
 */
package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ConsentManager owner = this.owner;
        ConsentInformation consentInformation = owner.consentInformation;
        StringBuilder builder = new StringBuilder();
        // canRequestAds is read at dismissal time, so the logged value is the state after the form
        // closed.
        builder.append(consentInformation.canRequestAds());
        ConsentManager.log("OnConsentFormDismissedListener: " + builder);
        // The callback runs even when formError is non-null, so callers cannot take its call as
        // proof that consent was granted.
        this.callback.invoke();
    }

    public final kotlin.jvm.functions.Function0<kotlin.Unit> callback;
    public final ConsentManager owner;

    public ConsentDismissListener(ConsentManager owner, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
