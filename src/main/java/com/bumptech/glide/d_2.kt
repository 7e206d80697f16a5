/*
 * Copies the content behind a Uri into a file in the app cache, and applies the locale kept by
 * LocaleUtils to configurations, contexts and resources. l opens the Uri, finds a display name,
 * creates a temp file, renames it through D, and streams the bytes in. o is the core of the locale
 * path. It reads the stored locale, storing the app locale first if none exists. It compares that
 * locale with the configuration's own and returns a localized copy plus a changed flag. p and q
 * build on o and share its companion-field caches. The file suppression lets P see Kotlin's
 * internal Result.Failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

/**
 * Holds only static members; the companion fields are shared by every caller of o and q.
 */
abstract class d_2 {
    companion object {
        // Cached locale list, configuration and resources, each keyed by the locale string.
        @JvmField
        var a: LocaleList? = null
        @JvmField
        var b: String? = null
        @JvmField
        var c: Configuration? = null
        @JvmField
        var d: String? = null
        @JvmField
        var e: Resources? = null
        @JvmField
        var f: String? = null

        /**
         * Renames file to the given name inside the same directory, replacing any existing file of
         * that name, and returns the renamed path.
         */
        @JvmStatic
        fun D(file: File, nameWithoutExt: String): File {
            val newFile = File(file.parent, "$nameWithoutExt")
            // Canonical parents differ when the name holds separators or "..", for example "../x";
            // such names are refused and the original file is returned.
            if (newFile.canonicalFile.parentFile != file.canonicalFile.parentFile) {
                return file
            }
            if (newFile != file) {
                // Clears the target first so the rename does not collide with an existing file.
                if (newFile.exists() && newFile.delete()) {
                    Log.d("FileUtil", "Delete old $nameWithoutExt.pdf file")
                }
                if (file.renameTo(newFile)) {
                    Log.d("FileUtil", "Rename file to $nameWithoutExt.pdf")
                }
            }
            return newFile
        }

        // Kotlin's throwOnFailure and createFailure for the coroutine bodies written in Java.
        @JvmStatic
        fun P(value: Any?) {
            // A successful value passes through untouched; only a boxed failure is rethrown, with
            // its original exception.
            if (value is Result.Failure) throw value.exception
        }

        /**
         * Boxes the exception so that a later P call on the returned value rethrows it.
         */
        @JvmStatic
        fun i(exception: Throwable): Any =
            kotlin.createFailure(exception)

        /**
         * Returns a cache-directory file named after the Uri's display name, holding the Uri's
         * bytes and marked for deletion when the VM exits.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun l(context: Context, uri: Uri): File {
            val inputStream = context.contentResolver.openInputStream(uri)
            var fileName: String? = null
            // Only content Uris are queried for a display name; other schemes go straight to the
            // path fallback.
            if (uri.scheme == "content") {
                val cursor =
                    context.contentResolver.query(uri, null, null, null, null)
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName =
                            cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }

                } catch (e: Exception) {
                    // Any exception while reading the name is printed and leaves fileName null, so
                    // the path is used instead.
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                }
            }
            if (fileName == null) {
                // Throws a NullPointerException when the Uri has no path.
                fileName = uri.path!!
            }
            // Keeps only the last segment, e.g. "/docs/a.b.pdf" becomes "a.b.pdf".
            val cut = fileName.lastIndexOf(File.separator)
            if (cut != -1) {
                fileName = fileName.substring(cut + 1)
            }

            // Splits at the last dot: "a.b.pdf" gives "a.b" and ".pdf", with the dot kept as the
            // temp-file suffix.
            val suffixCutIndex = fileName.lastIndexOf(".")
            val nameWithoutExtension: String
            val extension: String
            if (suffixCutIndex != -1) {
                nameWithoutExtension = fileName.substring(0, suffixCutIndex)
                extension = fileName.substring(suffixCutIndex)
            } else {
                nameWithoutExtension = fileName
                extension = ""
            }

            // createTempFile rejects prefixes shorter than three characters, hence "tmp". Its
            // generated name has extra digits, so D renames it to the full fileName, e.g.
            // "ab.pdf".
            val file =
                D(File.createTempFile(if (nameWithoutExtension.length < 3) "tmp" else nameWithoutExtension, extension, context.cacheDir), fileName)
            file.deleteOnExit()
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
            } catch (e1: FileNotFoundException) {
                e1.printStackTrace()
            }
            try {
                if (inputStream != null) {
                    // Copies in 4096-byte chunks; n is the byte count of each read, and -1 ends
                    // the loop.
                    val buff = 1024 * 4
                    val buffer = ByteArray(buff)
                    var n = 0
                    while (-1 != inputStream.read(buffer).also { n = it }) {
                        fos!!.write(buffer, 0, n)
                    }
                }
            } finally {
                // Both streams are closed even if the copy throws.
                inputStream?.close()
                fos?.close()
            }
            return file
        }

        /**
         * Returns the configuration unchanged with false when its locale already matches the
         * stored one. Otherwise it returns a copy set to the stored locale with true.
         */
        @JvmStatic
        fun o(
            baseContext: Context,
            currentConfiguration: Configuration
        ): Pair<Configuration, Boolean> {
            val appLocale = LocaleUtils.getAppLocale(baseContext)
            val storedLocale = LocaleUtils.getStoredLocale(baseContext)

            // On the first call no locale is stored yet, so the app locale is saved to keep later
            // calls consistent.
            val currentLocale = if (storedLocale != null) {
                storedLocale
            } else {
                LocaleUtils.storeLocale(baseContext, appLocale)
                appLocale
            }

            @Suppress("DEPRECATION")
            val configLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Falls back to the default locale when the helper finds no first locale.
                LocaleListHelper.getFirstLocale(currentConfiguration.locales)
                    ?: Locale.getDefault()
            } else {
                currentConfiguration.locale
            }

            // The comparison ignores case, so "en_US" and "en_us" count as equal.
            if (configLocale.toString().equals(currentLocale.toString(), ignoreCase = true)) {
                return Pair(currentConfiguration, false)
            }

            val localeString = currentLocale.toString()
            val cached = c

            // A configuration built earlier for the same locale string is returned as is.
            if (cached != null && d == localeString) {
                return Pair(cached, true)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The LocaleList is rebuilt only when the locale string changed, clearing the
                // helper's cache first; otherwise the cached list is reused.
                val cachedLocalesInstance = a
                val targetLocales =
                    if (cachedLocalesInstance == null || b != localeString) {
                        LocaleListHelper.clearCache()
                        val newLocales = LocaleListHelper.createLocaleList(arrayOf(currentLocale))
                        a = newLocales
                        b = localeString
                        newLocales
                    } else {
                        cachedLocalesInstance
                    }

                // This changes the process-wide default LocaleList, not only the returned
                // configuration.
                LocaleList.setDefault(targetLocales)

                // Works on a copy so the caller's configuration object is not modified.
                val configuration = Configuration(currentConfiguration)
                configuration.setLocale(currentLocale)
                configuration.setLocales(targetLocales)
                c = configuration
                d = localeString
                return Pair(configuration, true)
            } else {
                // Before API 26 only the single locale is set, and no LocaleList is cached.
                val configuration =
                    Configuration(currentConfiguration).apply { setLocale(currentLocale) }
                c = configuration
                d = localeString

                return Pair(configuration, true)
            }
        }

        @JvmStatic
        fun p(context: Context): Context {
            val currentConfiguration = context.resources.configuration
            val localeConfig = o(context, currentConfiguration)
            val (configuration, localeChanged) = localeConfig

            return if (localeChanged) {
                context.createConfigurationContext(configuration)
            } else {
                if (localeChanged) {
                    @Suppress("DEPRECATION")
                    context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
                }
                context
            }
        }

        @JvmStatic
        fun q(baseContext: Context, originalResources: Resources): Resources {
            val appLocale = LocaleUtils.getAppLocale(baseContext)
            val storedLocale = LocaleUtils.getStoredLocale(baseContext)

            val currentLocale = if (storedLocale != null) {
                storedLocale
            } else {
                LocaleUtils.storeLocale(baseContext, appLocale)
                appLocale
            }

            val localeString = currentLocale.toString()
            val cached = e

            // A cache hit skips o entirely.
            if (cached != null && f == localeString) {
                return cached
            }

            // 使用原始资源创建配置
            val currentConfiguration = originalResources.configuration
            // o may itself return a configuration cached from an earlier call.
            val localeConfig = o(baseContext, currentConfiguration)
            val (configuration, localeChanged) = localeConfig

            // Only changed-locale resources are cached. When the locale already matches, the
            // original resources are returned uncached, so the next call runs o again.
            val localizedResources = if (localeChanged) {
                // 如果locale改变了，创建新配置
                val localizedContext = baseContext.createConfigurationContext(configuration)
                val resources = localizedContext.resources

                // 更新缓存
                e = resources
                f = localeString
                resources
            } else if (localeChanged) {
                val displayMetrics = baseContext.resources.displayMetrics
                @Suppress("DEPRECATION")
                val resources = Resources(baseContext.assets, displayMetrics, configuration)
                e = resources
                f = localeString
                resources
            } else {
                // 使用传入的原始资源
                originalResources
            }

            return localizedResources
        }
    }
}
