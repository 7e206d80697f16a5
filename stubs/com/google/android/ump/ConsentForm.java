// Stand-in for Google UMP consent (user-messaging-platform, not served here): consent completes with no form.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
