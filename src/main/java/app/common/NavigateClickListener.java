/*
 * Click listener with two actions chosen by mode. Mode 0 opens the purchase screen. Any other mode
 * opens this app's system settings page for a result.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import core.ActivityHelper;
import launcher.ActivityLauncher;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity;

public final class NavigateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int mode;

    public NavigateClickListener(Activity activityInstance, int modeInstance) {
        mode = modeInstance;
        activity = activityInstance;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                Intent iapIntent = new Intent(this.activity, MainIapActivity.class);
                // NEW_TASK lets the screen start even from a context that is not an activity task.
                iapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(iapIntent);
                return;
            // The activity is disabled and marked pending before the settings page opens, and the
            // same calls run again after the launch.
            default:
                Activity anchor = this.activity;
                ActivityHelper.setEnabled(anchor, false);
                ActivityLauncher.setPending(anchor, true);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:" URI built from this app's package name targets the app details page
                // of this app.
                Uri packageUri = Uri.fromParts("package", anchor.getPackageName(), null);
                intent.setData(packageUri);
                // Request code 1010 lets the activity recognise this result in onActivityResult.
                anchor.startActivityForResult(intent, 1010);

                ActivityLauncher.setPending(anchor, true);
                ActivityHelper.setEnabled(anchor, false);
        }
    }
}
