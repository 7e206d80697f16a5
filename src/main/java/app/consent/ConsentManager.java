/*
 * Holds the Google User Messaging Platform consent information for a context, with a static
 * volatile slot for a shared instance and a static InstanceProvider.
 */
package app.consent;

import android.content.Context;

import app.di.provider.InstanceProvider;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {

    public static volatile ConsentManager instance;
    public final ConsentInformation consentInformation;
    public static final InstanceProvider DEFAULT_CACHE = new InstanceProvider(7);

    public ConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }
}
