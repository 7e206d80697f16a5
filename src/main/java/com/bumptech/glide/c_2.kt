package com.bumptech.glide

import android.view.View
import androidx.viewbinding.ViewBindings

// The app's view-binding and lazy helpers, called from the screens and PDFConvertorApp.
abstract class c_2 {
    companion object {
        // The view with the given id inside rootView, or null (the bindings' lookup).
        @JvmStatic
        fun <T : View> l(id: Int, rootView: View): T? = ViewBindings.findChildViewById(rootView, id)

        // A thread-safe lazy value computed once by initializer.
        @JvmStatic
        fun <T> G(initializer: () -> T): Lazy<T> = lazy(initializer)
    }
}
