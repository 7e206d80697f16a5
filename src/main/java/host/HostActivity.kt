package host

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

/**
 * The app's base activity: an AppCompatActivity, base of BaseLocaleActivity and of the screens.
 */
open class HostActivity : AppCompatActivity() {

    fun obtainFragmentManager(): FragmentManager = supportFragmentManager
}
