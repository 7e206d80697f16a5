package homescreen

import android.view.View

// Takes clicks on the drawer panel, so they do not reach the screen behind it.
class ConsumeClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
