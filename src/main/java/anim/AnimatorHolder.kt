package anim

import android.animation.ValueAnimator

/** Holds the loading dialog's animator so the activity lifecycle can pause, resume and stop it. */
class AnimatorHolder(var animator: ValueAnimator?)
