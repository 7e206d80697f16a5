package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.splash.SplashTask
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity

/**
 * Kind 3: when the splash progress animation runs to its end, the splash moves on (SplashTask 0);
 * a cancelled animation (the splash is destroyed) moves nothing.
 */
class AnimationEndListener(private val activity: SplashActivity, private val kind: Int) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind == 3 && !cancelled) SplashTask(activity, 0).invoke()
    }
}
