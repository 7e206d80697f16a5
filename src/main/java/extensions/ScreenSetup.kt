package extensions

import android.app.Activity

/** Shows or hides the action bar's up arrow on screens opened from Home. */
fun Activity.branchHomeV51Setup(showHome: Boolean) {
    actionBar?.setDisplayHomeAsUpEnabled(showHome)
}
