package com.bumptech.glide

import android.view.View
import androidx.viewbinding.ViewBindings

// The app's view-binding lookup, called from the screens and dialogs.
abstract class c_2 {
    companion object {
        // The view with the given id inside rootView, or null (the bindings' lookup).
        @JvmStatic
        fun <T : View> l(id: Int, rootView: View): T? = ViewBindings.findChildViewById(rootView, id)
    }
}
