package com.google.android.gms.internal.ads

import android.view.Window

// The app's outlined window call, placed in this package by the build that shrank it.
abstract class d_2 {
    companion object {
        /** Content is laid out under the system bars. */
        @JvmStatic
        fun r(window: Window) = window.setDecorFitsSystemWindows(false)
    }
}
