package result

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

// The launcher of an activity started for its result, as the screens register it.
typealias IntentLauncher = ActivityResultLauncher<Intent>
