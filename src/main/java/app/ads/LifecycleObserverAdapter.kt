package app.ads

import android.app.Dialog
import android.widget.FrameLayout
import anim.AnimatorHolder
import androidx.lifecycle.DefaultLifecycleObserver as e_2
import androidx.lifecycle.LifecycleOwner as w_2
import host.HostActivity
import kotlin.jvm.internal.Ref

/**
 * Two observers share this class, chosen by kind. In kind 0, context holds an observer and handler
 * holds a container. In kind 1, context holds an animator and handler holds a dialog ref for
 * lifecycleListener, which must be a HostActivity.
 */
class LifecycleObserverAdapter private constructor(
    val context: Ref.ObjectRef<Any?>,
    val handler: Any?,
    val lifecycleListener: w_2,
    val kind: Int
) : e_2 {

    constructor(
        container: FrameLayout?,
        observerRef: Ref.ObjectRef<Any?>,
        owner: w_2
    ) : this(observerRef, container, owner, 0)

    constructor(
        animatorRef: Ref.ObjectRef<Any?>,
        dialogRef: Ref.ObjectRef<Any?>,
        activity: HostActivity
    ) : this(animatorRef, dialogRef, activity, 1)

    /**
     * Any event with no work for the current kind is a no-op.
     */
    override fun onCreate(owner: w_2) {
        when (kind) {
            0 -> ignoreResumeLocal(owner)
            else -> ignoreSave(owner)
        }
    }

    override fun onDestroy(owner: w_2) {
        when (kind) {
            // Empties the container and passes any stored observer to the owner lifecycle's b.
            0 -> {
                (handler as FrameLayout?)?.removeAllViews()
                (context.element as e_2?)?.let {
                    lifecycleListener
                        .lifecycle
                        .removeObserver(it)
                }
            }
            else -> {
                // Clears the ad-showing flag and removes animator listeners so that none fire
                // after destroy.
                ActivityHelper.setAdShowing(lifecycleListener as HostActivity, false)

                (context.element as AnimatorHolder?)?.apply {
                    animator?.removeAllUpdateListeners()
                }

                val dialogRef = handler as Ref.ObjectRef<Any?>
                logDebug("doneClick: onDestroy.show(): ${dialogRef.element}")

                (dialogRef.element as Dialog?)?.dismiss()
                // Nulled after dismissing so the destroyed dialog is not kept or dismissed again.
                dialogRef.element = null
            }
        }
    }

    override fun onPause(owner: w_2) {
        when (kind) {
            // Kind 0 does nothing on pause or stop.
            0 -> ignoreStop(owner)
            else -> {

                (context.element as AnimatorHolder?)?.apply {
                    // The animator is paused here and resumed in onResume, so it does not run
                    // while the activity is paused.
                    animator?.pause()
                }
                logDebug("doneClick: onPause.show(): ${(handler as Ref.ObjectRef<*>).element}")
            }
        }
    }

    override fun onResume(owner: w_2) {
        when (kind) {
            0 -> ignoreDetach(owner)
            else -> {
                logDebug("doneClick: onResume.show(): ${(handler as Ref.ObjectRef<*>).element}")
                (context.element as AnimatorHolder?)?.apply {
                    animator?.resume()
                }
            }
        }
    }

    override fun onStart(owner: w_2) {
        when (kind) {
            0 -> ignoreAttach(owner)
            else -> ignoreDestroyLocal(owner)
        }
    }

    override fun onStop(owner: w_2) {
        when (kind) {
            0 -> ignoreStop(owner)
            else -> ignoreDestroyLocal(owner)
        }
    }

    // ---------- Ignore helpers ----------

    private fun ignoreCreate(owner: w_2) = Unit
    private fun ignoreSave(owner: w_2) = Unit
    private fun ignoreAttach(owner: w_2) = Unit
    private fun ignoreResumeLocal(owner: w_2) = Unit

    private fun ignoreDetach(owner: w_2) = Unit
    private fun ignoreStop(owner: w_2) = Unit
    private fun ignoreRestore(owner: w_2) = Unit

    private fun ignoreDestroyLocal(owner: w_2) = Unit
}
