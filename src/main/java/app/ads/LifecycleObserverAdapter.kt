/*
 * Ties UI cleanup to a LifecycleOwner's events, in two modes picked by kind, and sends the events
 * a mode does not use to no-op helpers. In kind 0, destroy clears the container and unregisters
 * the observer held in the ref from the owner's lifecycle. In kind 1 it pauses and resumes the
 * held animator along with the owner. On destroy it also clears the activity's ad-showing flag,
 * drops the animator's update listeners and dismisses the dialog held in the ref. Refs are read
 * when each event arrives, so their elements may be filled in after registration.
 */
package app.ads

import android.app.Dialog
import android.widget.FrameLayout
import anim.AnimatorHolder
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import host.HostActivity
import kotlin.jvm.internal.Ref

/**
 * Two observers share this class, chosen by kind. In kind 0, context holds an observer and handler
 * holds a container. In kind 1, context holds an animator and handler holds a dialog ref for
 * lifecycleOwner, which must be a HostActivity.
 */
class LifecycleObserverAdapter private constructor(
    val context: Ref.ObjectRef<Any?>,
    val handler: Any?,
    val lifecycleOwner: LifecycleOwner,
    val kind: Int
) : DefaultLifecycleObserver {

    constructor(
        container: FrameLayout?,
        observerRef: Ref.ObjectRef<Any?>,
        owner: LifecycleOwner
    ) : this(observerRef, container, owner, 0)

    constructor(
        animatorRef: Ref.ObjectRef<Any?>,
        dialogRef: Ref.ObjectRef<Any?>,
        activity: HostActivity
    ) : this(animatorRef, dialogRef, activity, 1)

    override fun onCreate(owner: LifecycleOwner) {
        when (kind) {
            0 -> ignoreResumeLocal(owner)
            else -> ignoreSave(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        when (kind) {
            // A null container or an empty ref is skipped, so destroy works whatever has been
            // filled in by then.
            0 -> {
                (handler as FrameLayout?)?.removeAllViews()
                (context.element as DefaultLifecycleObserver?)?.let {
                    lifecycleOwner
                        .lifecycle
                        .removeObserver(it)
                }
            }
            else -> {
                // This cast holds because the kind 1 constructor only accepts a HostActivity.
                ActivityHelper.setAdShowing(lifecycleOwner as HostActivity, false)

                (context.element as AnimatorHolder?)?.apply {
                    animator?.removeAllUpdateListeners()
                }

                val dialogRef = handler as Ref.ObjectRef<Any?>
                logDebug("doneClick: onDestroy.show(): ${dialogRef.element}")

                (dialogRef.element as Dialog?)?.dismiss()
                // Clearing the ref drops the dismissed dialog, so later reads of the element see
                // null.
                dialogRef.element = null
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        when (kind) {
            0 -> ignoreStop(owner)
            else -> {

                (context.element as AnimatorHolder?)?.apply {
                    // Pausing here and resuming in onResume keeps the animation in step with the
                    // screen; a null holder or animator is skipped.
                    animator?.pause()
                }
                logDebug("doneClick: onPause.show(): ${(handler as Ref.ObjectRef<*>).element}")
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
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

    override fun onStart(owner: LifecycleOwner) {
        when (kind) {
            0 -> ignoreAttach(owner)
            else -> ignoreDestroyLocal(owner)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        when (kind) {
            0 -> ignoreStop(owner)
            else -> ignoreDestroyLocal(owner)
        }
    }

    // ---------- Ignore helpers ----------

    private fun ignoreCreate(owner: LifecycleOwner) = Unit
    private fun ignoreSave(owner: LifecycleOwner) = Unit
    private fun ignoreAttach(owner: LifecycleOwner) = Unit
    private fun ignoreResumeLocal(owner: LifecycleOwner) = Unit

    private fun ignoreDetach(owner: LifecycleOwner) = Unit
    private fun ignoreStop(owner: LifecycleOwner) = Unit
    private fun ignoreRestore(owner: LifecycleOwner) = Unit

    private fun ignoreDestroyLocal(owner: LifecycleOwner) = Unit
}
