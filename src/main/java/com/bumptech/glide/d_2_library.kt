/*
 * Holds static helpers in d_2's companion and an abstract set of instance members for subclasses.
 * The helpers parse a bounded int, read theme attributes, gather Vary header names, build a k7
 * configuration, run collected suspend blocks, check for nulls, find cursor columns, read a Bundle
 * entry and test mouse buttons. E is the one theme lookup that F and G build on; the other helpers
 * share no state and need no call order.
 */
package com.bumptech.glide

import androidx.activity.result.ActivityResult
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcelable
import android.provider.OpenableColumns
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.TreeSet
import localization.LocaleUtils
import compat.LocaleListHelper


// Library internals merged into d_2 that nothing in the app calls; kept out of the build.
abstract class d_2 {
    companion object {
        /**
         * The long read by n() must be within 0..Int.MAX_VALUE, and what q(Long.MAX_VALUE) returns
         * after it must be empty. So -1, 3000000000 or a value followed by anything else throws
         * IOException, with the value and the rest in the message.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun C(source: K7.t_2): Int {
            try {
                val longValue = source.n()
                val trailingChars = source.q(Long.MAX_VALUE)
                if (longValue < 0L || longValue > Int.MAX_VALUE || trailingChars.isNotEmpty()) {
                    throw IOException("expected an int but was \"$longValue$trailingChars\"")
                }
                return longValue.toInt()
            } catch (e: NumberFormatException) {
                throw IOException(e.message)
            }
        }


        @JvmStatic
        fun E(attrRes: Int, context: Context): TypedValue? {
            // resolveRefs is true, so a reference attribute is followed to its final value; a
            // theme without the attribute yields null.
            val resolvedAttribute = TypedValue()
            val resolved = context.theme.resolveAttribute(attrRes, resolvedAttribute, true)
            return if (resolved) resolvedAttribute else null
        }

        /**
         * @return A theme boolean value determined by the provided attributes, otherwise defaultValue.
         *
         */
        @JvmStatic
        fun F(context: Context, attributeResId: Int, defaultValue: Boolean): Boolean {
            val typedValue = E(attributeResId, context)
            // Only a boolean-typed value counts: a missing attribute or, say, an integer or color
            // value gives defaultValue, and any nonzero data means true.
            return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
                typedValue.data != 0
            } else {
                defaultValue
            }
        }

        @JvmStatic
        fun G(context: Context, attrId: Int, componentName: String): TypedValue {
            val value = E(attrId, context)
            // The message lambda runs only when the value is null, so getResourceName is called
            // just on failure; require throws IllegalArgumentException naming the component and
            // the attribute's full resource name.
            require(value != null) {
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    componentName,
                    context.resources.getResourceName(attrId)
                )
            }
            return value
        }


        @JvmStatic
        fun Q(headers: w7.s_2): Set<String> {
            var result: MutableSet<String>? = null
            val size = headers.size()
            for (index in 0 until size) {
                // Header names match case-insensitively, so "vary" and "VARY" both count, and
                // every Vary header present is merged.
                if (!"Vary".equals(headers.b(index), ignoreCase = true)) continue

                val value = headers.f(index)
                // The set is made on the first Vary header and ignores case, so "Accept" and
                // "accept" are kept once; without any Vary header the shared empty set is
                // returned.
                if (result == null) result = TreeSet(java.lang.String.CASE_INSENSITIVE_ORDER)
                // Each value is split on commas and trimmed, e.g. "Accept-Encoding, User-Agent"
                // adds two names.
                for (varyField in value.split(',')) {
                    result.add(varyField.trim())
                }
            }
            return result ?: emptySet()
        }

        @JvmStatic
        fun a(builderAction: k7.f_2.() -> Unit): k7.p_2 {
            val from = k7.b_2.d
            val builder = k7.f_2()
            val defaults = from.a
            builder.a = defaults.a
            builder.b = defaults.d
            builder.c = defaults.b
            builder.d = defaults.c
            builder.e = defaults.e
            // The indent is checked as it was before the builder action ran.
            val initialIndent = builder.e
            builder.f = defaults.f
            builder.g = defaults.g
            builder.h = from.b
            builder.builderAction()
            require(initialIndent == "    ") {
                "Indent should not be specified when default printing mode is used"
            }
            // The builder's b, c and d hold defaults d, b and c, and they are passed as c, d, b,
            // so an action that changes nothing gives h_2 the defaults in their order a, b, c, d.
            val conf = k7.h_2(builder.a, builder.c, builder.d, builder.b, builder.e, builder.f, builder.g)
            return k7.p_2(conf, builder.h)
        }

        @JvmStatic
        suspend fun b(list: List<*>, api: G0.D_2) {
            val failedWith = ArrayList<suspend () -> Unit>()
            // After api.a returns, each block left in failedWith runs in list order.
            api.a(G0.h_2(list, failedWith, null))
            var cause: Throwable? = null
            // Every block runs even after one fails; the first throwable is thrown at the end with
            // later ones attached as suppressed, e.g. failures A then B throw A carrying B.
            for (subtask in failedWith) {
                try {
                    subtask()
                } catch (e: Throwable) {
                    val first = cause
                    if (first == null) {
                        cause = e
                    } else {
                        first.addSuppressed(e)
                    }
                }
            }
            if (cause != null) {
                throw cause
            }
        }

        @JvmStatic
        fun f(size: Int, elements: Array<out Any?>) {
            // Only the first size elements are checked; the message gives the first null index
            // found.
            for (index in 0 until size) {
                if (elements[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        @JvmStatic
        fun g(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun <T : Enum<T>> k(entries: Array<T>): C6.b_2<T> = C6.b_2(entries)

        @JvmStatic
        fun m(
            cursor: Cursor,
            name: String
        ): Int {
            // check if `name` exists in the cursor as is
            var index = cursor.getColumnIndex(name)
            if (index < 0) {
                // check if column `name` exists
                index = cursor.getColumnIndex("`$name`")
                if (index < 0) {
                    index = -1
                    // On API 25 and below, match a column whose name ends with ".name" or ".name`".
                    if ((Build.VERSION.SDK_INT <= 25) && name.isNotEmpty()) {
                        val names = cursor.columnNames
                        val suffix = ".$name"
                        val quotedSuffix = ".$name`"
                        for ((i, columnName) in names.withIndex()) {
                            // The length test needs at least one character before the dot, e.g.
                            // name "id" matches "t.id" but not ".id"; a quoted column such as
                            // "`t.id`" must start with a backtick. The first match wins.
                            if (columnName.length >= name.length + 2 &&
                                (columnName.endsWith(suffix) ||
                                    columnName[0] == '`' && columnName.endsWith(quotedSuffix))
                            ) {
                                index = i
                                break
                            }
                        }
                    }
                }
            }
            if (index >= 0) {
                return index
            }

            // if we cannot find the column, include the columns we have.
            val availableColumns = try {
                val names = cursor.columnNames
                names.joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            // m returns a non-negative index or throws; -1 never leaves the method.
            throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun r(bundle: Bundle, key: String): Any? {
            // From API 34 the lookup passes the ActivityResult class to r0.d_2.a; below that, the
            // untyped getParcelable result is filtered by isInstance, so a missing key or another
            // Parcelable type gives null.
            if (Build.VERSION.SDK_INT >= 34) {
                return r0.d_2.a(bundle, key, ActivityResult::class.java)
            }
            val item = bundle.getParcelable<Parcelable?>(key)
            return if (ActivityResult::class.java.isInstance(item)) {
                item
            } else {
                null
            }
        }

        @JvmStatic
        fun v(event: MotionEvent, button: Int): Boolean {
            // A zero mask would match any state, since x and 0 equals 0; with several bits all
            // must be pressed, e.g. state 0b011 and button 0b010 is true.
            if (button == 0) {
                return false
            }
            return event.buttonState and button == button
        }

        /** MD5 hex digest of the url string. */
        @JvmStatic
        fun w(url: w7.u_2): String =
            U3.c_2.r(url.h).b("MD5").d()
    }

    /**
     * Subclasses may override this default, while every abstract member below must be implemented
     * by each concrete subclass.
     */
    open fun u(): Boolean {
        return false  // 默认永不启用
    }

    open fun y() {

    }

    abstract fun c(start: Z.g_2?, rangeEnd: Z.c_2?, rangeStart: Z.c_2?): Boolean

    abstract fun d(rangeStart: Z.g_2?, first: Any?, second: Any?): Boolean

    abstract fun e(rangeStart: Z.g_2?, subsetTextSourceBuilder: Z.f_2?, sourceStart: Z.f_2?): Boolean

    abstract fun A(srcRowRange: Z.f_2?, destRowRange: Z.f_2?)

    abstract fun z(requestCode: Int, data: KeyEvent?): Boolean

    abstract fun K()

    abstract fun h(): Boolean

    abstract fun H(pickerView: ColorDrawable?)

    abstract fun s(): Context?

    abstract fun B(outRect: Z.f_2?, arrayAdapter: Thread?)

    abstract fun I(removeComponent: Boolean)

    abstract fun J(isProgressVisible: Boolean)

    abstract fun L()

    abstract fun t()

    abstract fun M(disposePendingIntent: Boolean)

    abstract fun N(transition: CharSequence?)

    abstract fun j(previousValue: Boolean)

    abstract fun x()

    abstract fun n(): Int

    abstract fun O(info: e1.a_2?): l.a_2?
}
