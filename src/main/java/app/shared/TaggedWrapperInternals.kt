/*
 * Packs many unrelated small roles into one class: each constructor sets an integer kind and
 * stores in value the object that role works on, and each method casts value to the type it needs.
 * The roles include camera session and device wrappers chosen by SDK level, a content provider
 * client for font queries, a cached settings file and its JSON parsing, a PDF token parser, SQL
 * argument binding, menu hover and mode callbacks, ad event forwarding, and task listeners that
 * count down a latch. A method used on an object built for another role throws ClassCastException
 * at its cast, unless value is null and the cast admits null. Companion helpers write big-endian
 * integers into a byte stream.
 */
package app.shared

import connection.TimeoutTracker

import quirk.QuirkSource

import futures.ResultCallback

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.fragment.app.Q_2

import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.internal.ads.g_2
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.vungle.ads.F_2
import com.vungle.ads.l0_2
import com.vungle.ads.q_2
import com.vungle.mediation.VungleInterstitialAdapter

import settingsjson.DefaultSettingsTransform
import settingsjson.V3SettingsTransform

import contentinfo.ContentInfoHolder

import pdf.PdfArray
import pdf.PdfDictionary
import pdf.PdfErrorObject
import pdf.PdfNames
import pdf.PdfNumber
import pdf.PdfObject
import pdf.PdfString
import pdf.PdfTokenizer

import entries.KeyedEntry

import menu.MenuBuilder
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuPresenterImpl
import menu.RunnableTask

import sqlquery.FieldVisitor
import sqlquery.FieldWriter

import menuview.MenuHoverListener

import org.json.JSONException
import org.json.JSONObject

import capture.CaptureSession
import capture.CaptureStates
import capture.SessionOpener

import cameracompat.CameraDeviceApi24
import cameracompat.CameraDeviceApi28
import cameracompat.HandlerExecutor
import cameracompat.SessionApi28

import legacy.LegacyCompat

import viewcompat.ContentBuilder
import viewcompat.ContentInfoWrapper
import viewcompat.MenuItemProvider

import fonts.ProviderWrapper

import callbacks.ViewCallbacks

import toolbar.MenuClickRelay

import quirks.QuirkRegistry

import loghelper.LogHelperHolder

import taskrunner.Defaults

import settings.SettingsResult
import settings.SettingsTransform

import request.RequestContext

import messages.ErrorMessages

import serialization.Serializer
import serialization.SerializerConfig

import streams.StreamUtils

import menutasks.MenuRunnable

import logging.Logger

import querydata.ColumnData

import storage.FileHolder

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Multi-purpose wrapper and callback; the role it plays, and what [value] holds,
 * is chosen by [kind].
 */
open class TaggedWrapper : FieldVisitor,
    MenuHoverListener, MenuCallback, ViewCallbacks, ProviderWrapper, F_2, ResultCallback<Any?>, ContentBuilder,
    OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener {
    /**
     * Picks the role; onFailure(Throwable), onSuccess, onMenuModeChange and onMenuItemSelected
     * branch on it (13, 14 and 8), while other methods rely only on what value holds.
     */
    @JvmField
    val kind: Int

    /**
     * Set once by a constructor; the kind-only and kind-with-flag constructors leave it as noted
     * there, and nothing in this class reassigns it later.
     */
    var value: Any? = null

    /**
     * Kind 21 gets a TimeoutTracker in minutes, 23 and 24 a quirk lookup that may be null, 25 a
     * one-count latch, and every other kind, 8, 13 and 14 included, a fresh ThreadLocal.
     */
    constructor(kind: Int) {
        value = if (kind == 21) {
            TimeoutTracker(Defaults.scheduler, TimeUnit.MINUTES)
        } else if (kind == 23) {
            QuirkRegistry.quirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
        } else if (kind == 24) {
            QuirkRegistry.quirks.get(ExtraCroppingQuirk::class.java)
        } else if (kind != 25) {
            ThreadLocal<Any>()
        } else {
            CountDownLatch(1)
        }
        this.kind = kind
    }

    /**
     * The flag is ignored; value stays null, so casts to nullable types (close, query,
     * hideKeyboard) act as no-ops until value is set.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    constructor(quirks: QuirkSource) {
        kind = 22
        // Null when the quirk is absent; otherwise the quirk's a member is stored as is.
        value = quirks.get(AeFpsRangeLegacyQuirk::class.java)?.a
    }

    constructor(data: ClipData, i: Int) {
        kind = 17
        value = g_2.k(data, i)
    }

    constructor(context: Context, uri: Uri) {
        kind = 11
        // The acquired client may be null; close and query both accept that, and close must be
        // called to release a non-null client.
        value = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(session: CameraCaptureSession, handler: Handler) {
        kind = 15
        // From API 28 no executor is passed; older levels wrap the handler so callbacks still run
        // on its thread.
        value = if (Build.VERSION.SDK_INT >= 28) SessionApi28(session, null) else LegacyCompat(
            session, HandlerExecutor(handler)
        )
    }

    constructor(device: CameraDevice, handler: Handler) {
        kind = 16
        val sdk = Build.VERSION.SDK_INT
        // Three tiers: API 28 and up requires a non-null device, 24 to 27 and below 24 pass the
        // handler wrapped as an executor.
        value = if (sdk >= 28) {
            CameraDeviceApi28(Objects.requireNonNull(device), null)
        } else if (sdk >= 24) {
            CameraDeviceApi24(device, HandlerExecutor(handler))
        } else {
            LegacyCompat(device, HandlerExecutor(handler))
        }
    }

    constructor(holder: FileHolder) {
        kind = 1
        // The file lives directly in the holder's root directory; readCache only reads it and
        // never creates it.
        value = File(holder.rootDir as File, "com.crashlytics.settings.json")
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        value = target
    }

    /**
     * Takes its formatting options from a SerializerConfig in value; an IOException is swallowed,
     * so the result is whatever text was written before the failure, possibly empty.
     */
    fun serialize(obj: Any?): String {
        val stringWriter = StringWriter()
        try {
            val wrapper = value as SerializerConfig
            val serializer = Serializer(
                stringWriter,
                wrapper.indentString,
                wrapper.relaxedStrings,
                wrapper.prefixTypes,
                wrapper.prefixGenerics
            )
            serializer.writeValue(obj)
            serializer.finish()
            serializer.out.flush()
        } catch (ignored: IOException) {
        }
        return stringWriter.toString()
    }

    /**
     * Value must be a ContentInfo.Builder, which the platform provides only from API 31;
     * setExtras, setFlags and setUri fill the same builder before this call.
     */
    override fun build(): ContentInfoWrapper {
        val builder = value as ContentInfo.Builder
        return ContentInfoWrapper(ContentInfoHolder(builder.build()))
    }

    /**
     * Safe to call when acquisition returned null; releasing twice is not guarded here.
     */
    override fun close() {
        val client = value as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    /**
     * Does nothing for a null view; otherwise asks the input method service to hide the keyboard
     * for that view's window with no flags.
     */
    fun hideKeyboard() {
        val view = value as View?
        if (view != null) {
            val inputMethodManager = (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Recursive descent over the tokenizer in value: scalars return at once, arrays and
     * dictionaries call back into this method for each element, and null means input ran out
     * before a token that is not type 4.
     */
    @Throws(IOException::class)
    fun parseValue(): PdfObject? {
        var valid = false
        // Skip tokens of type 4 until something else or the end of input is reached.
        while (true) {
            val tokenizer = value as PdfTokenizer
            if (!tokenizer.hasMore()) break
            if (tokenizer.type != 4) {
                valid = true
                break
            }
        }
        if (!valid) return null
        val tokenizer = value as PdfTokenizer
        val type = tokenizer.type
        // Dispatch is on the index CaptureStates gives for the token type, not on the raw type;
        // index 9 yields an error object tagged 200, and any unlisted index yields one tagged with
        // the negated index.
        when (CaptureStates.toIndex(type)) {
            0 -> return PdfNumber(tokenizer.text)
            1 -> {
                val pdfString = PdfString(tokenizer.text, null)
                pdfString.hexWriting = tokenizer.isHex
                return pdfString
            }

            2 -> return PdfNames(tokenizer.text, false)
            4 -> {
                val array = PdfArray()
                while (true) {
                    val obj = parseValue()
                    // The child's type is negated before matching, so a child whose type is -5
                    // ends the array (it is not added) and one of -7 aborts it.
                    when (-obj!!.type) {
                        5 -> return array
                        7 -> throw IOException(ErrorMessages.compose("unexpected.gt.gt"))
                        else -> array.add(obj)
                    }
                }
            }

            6 -> {
                val dictionary = PdfDictionary()
                // Each pass reads one key: type 8 closes the dictionary, a type 10 token with text
                // def is skipped, and any other non-name key aborts, so a key must be type 3
                // before its value is parsed.
                while (true) {
                    val tokenizer2 = value as PdfTokenizer
                    if (!tokenizer2.hasMore()) throw IOException(ErrorMessages.compose("unexpected.end.of.file"))
                    if (tokenizer2.type == 4) continue
                    if (tokenizer.type == 8) return dictionary
                    if (tokenizer.type == 10 && "def" == tokenizer.text) continue
                    if (tokenizer.type != 3) throw IOException(
                        ErrorMessages.compose(
                            "dictionary.key.1.is.not.a.name",
                            tokenizer.text
                        )
                    )
                    val names = PdfNames(tokenizer.text, false)
                    val obj = parseValue()
                    // Same negated-type test as for arrays, but here both terminators are errors
                    // because a value must follow every key.
                    when (-obj!!.type) {
                        7 -> throw IOException(ErrorMessages.compose("unexpected.gt.gt"))
                        5 -> throw IOException(ErrorMessages.compose("unexpected.close.bracket"))
                        else -> dictionary.put(names, obj)
                    }
                }
            }

            9 -> return PdfErrorObject(200, tokenizer.text)
        }
        return PdfErrorObject(-CaptureStates.toIndex(type), tokenizer.text)
    }

    /**
     * The selection is fixed to one placeholder, so ss1 should hold exactly one argument; a
     * missing client or a RemoteException both yield null rather than an exception.
     */
    override fun query(uri: Uri, ss: Array<String>, ss1: Array<String>): Cursor? {
        val providerClient = value as ContentProviderClient? ?: return null
        return try {
            providerClient.query(uri, ss, "query = ?", ss1, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    /**
     * Returns null both when the file is missing and on any read or JSON error, so callers cannot
     * tell the cases apart; the finally block closes the stream even on parse failure, with fis
     * still null if the file was absent.
     */
    fun readCache(): JSONObject? {
        var fis: FileInputStream? = null
        try {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
            }
            val file2 = value as File
            return if (!file2.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                null
            } else {
                fis = FileInputStream(file2)
                val json = StreamUtils.readFully(fis)
                JSONObject(json)
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            StreamUtils.close(fis, "Error while closing settings cache file.")
        }
    }

    /**
     * Keyed by the entry's key in a TreeMap, so a duplicate key replaces the earlier entry and
     * iteration follows key order.
     */
    fun addSetting(name: KeyedEntry) {
        (value as TreeMap<Any?, KeyedEntry>)[name.key] = name
    }

    override fun name(): String {
        return (value as ColumnData).sql
    }

    /**
     * A missing or non-integer settings_version throws JSONException from getInt; any version
     * other than 3, for example 2 or 4, is logged and parsed with the default transform.
     */
    @Throws(JSONException::class)
    fun parseSettings(jsonObject: JSONObject): SettingsResult {
        val instance = jsonObject.getInt("settings_version")
        val transform: SettingsTransform = if (instance != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $instance. Using default settings values.",
                null
            )
            DefaultSettingsTransform()
        } else {
            V3SettingsTransform()
        }
        return transform.parse(value as RequestContext, jsonObject)
    }

    override fun setExtras(bundle: Bundle?) {
        val builder = value as ContentInfo.Builder
        g_2.x(builder, bundle)
    }

    override fun setFlags(i: Int) {
        val builder = value as ContentInfo.Builder
        g_2.v(builder, i)
    }

    override fun setUri(uri: Uri?) {
        val builder = value as ContentInfo.Builder
        g_2.w(builder, uri)
    }

    /**
     * Kind 13 handles a capture session open failure; other kinds tear down the SessionOpener in
     * value together with the openers listed before it in the repository snapshot, then drop it
     * from the pending set under the repository lock.
     */
    override fun onFailure(exception: Throwable) {
        if (kind == 13) {
            handleOpenFailure(exception)
        } else {
            val opener = value as SessionOpener
            opener.close()
            opener.sessionState.reset()
            val managed = opener.repository
            // The walk stops on reaching this opener, so only the openers ahead of it are closed;
            // if it is absent from the snapshot, every listed opener is closed.
            for (other in managed.snapshot() as ArrayList<SessionOpener>) {
                if (other === opener) break
                other.close()
                other.sessionState.reset()
            }
            synchronized(managed.lock) {
                (managed.pending as LinkedHashSet<SessionOpener>).remove(opener)
            }
        }
    }

    /**
     * Pending requests are cancelled on every failure, but the session is logged and released only
     * when its state index is 3, 5 or 6 and the failure is not a cancellation.
     */
    private fun handleOpenFailure(f: Throwable) {
        val session = value as CaptureSession
        synchronized(session.lock) {
            session.requests.cancelPending()
            if (CaptureStates.toIndex(session.state).let { it == 3 || it == 5 || it == 6 } && f !is CancellationException) {
                Logger.error(
                    "CaptureSession",
                    "Opening session with fail ${CaptureStates.toString(session.state)}",
                    f
                )
                session.release()
            }
        }
    }

    /**
     * Kinds 13 and 14 ignore success; every other kind expects the latch from the kind 25
     * constructor, and a ThreadLocal value from the other kind constructor would fail the cast.
     */
    override fun onSuccess(obj: Any?) {
        when (kind) {
            13 -> {
            }

            14 -> {
                return
            }
            else -> (value as CountDownLatch).countDown()
        }
    }

    /**
     * Kind 8 forwards to the action menu view's callback when one is set; otherwise the toolbar
     * path notifies each registered provider, but only while no overflow menu is showing.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        if (kind == 8) {
            val callback = (value as ActionMenuView).u
            if (callback != null) {
                callback.onMenuModeChange(menu)
            }
            return
        }
        val toolbar = value as Toolbar
        val presenter = toolbar.a.t
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            for (provider in toolbar.G.b as CopyOnWriteArrayList<MenuItemProvider>) {
                (provider as Q_2).a.s(menu)
            }
        }
    }

    /**
     * For any kind other than 8, the cast only checks that value is a Toolbar and the item is
     * never handled here.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        if (kind == 8) {
            val listener = (value as ActionMenuView).z
            return listener != null && ((listener as MenuClickRelay).target as Toolbar).G.a(item)
        }
        value as Toolbar
        return false
    }

    /**
     * Removes only the callbacks posted with this menu as token, so a pending hover step for
     * another menu survives.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuEntry) {
        (value as MenuPresenterImpl).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Clears every pending callback, then schedules the hover step 200 ms later with the menu as
     * token so onItemHoverExit can cancel it; a menu not in shownMenus schedules nothing, and the
     * last menu gets a null next entry.
     */
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuEntry) {
        val presenter = value as MenuPresenterImpl
        presenter.handler.removeCallbacksAndMessages(null)
        val list = presenter.shownMenus as ArrayList<RunnableTask>
        val index = list.indexOfFirst { it.menu === menu }
        if (index == -1) return
        val nextItem: RunnableTask? = if (index + 1 < list.size) list.get(index + 1) else null
        val menuRunnable = MenuRunnable(this, nextItem, item, menu, 1)
        presenter.handler.postAtTime(menuRunnable, menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Each ad callback looks up the adapter's listener and forwards only when it is non-null; load
     * and play failures convert the error and log it first.
     */
    override fun onAdClicked(ad: q_2) {
        val mediationInterstitialListener = VungleInterstitialAdapter.k(value as VungleInterstitialAdapter)
        mediationInterstitialListener?.onAdClicked(value as VungleInterstitialAdapter)
    }

    override fun onAdEnd(ad: q_2) {
        val mediationInterstitialListener = VungleInterstitialAdapter.k(value as VungleInterstitialAdapter)
        mediationInterstitialListener?.onAdClosed(value as VungleInterstitialAdapter)
    }

    override fun onAdFailedToLoad(ad: q_2, error: l0_2) {
        val adError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val mediationInterstitialListener = VungleInterstitialAdapter.k(value as VungleInterstitialAdapter)
        mediationInterstitialListener?.onAdFailedToLoad(value as VungleInterstitialAdapter, adError)
    }

    override fun onAdFailedToPlay(ad: q_2, error: l0_2) {
        val adError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    override fun onAdImpression(ad: q_2) {
        /* no-op */
    }

    override fun onAdLeftApplication(ad: q_2) {
        val mediationInterstitialListener = VungleInterstitialAdapter.k(value as VungleInterstitialAdapter)
        mediationInterstitialListener?.onAdLeftApplication(value as VungleInterstitialAdapter)
    }

    override fun onAdLoaded(ad: q_2) {
        val mediationInterstitialListener = VungleInterstitialAdapter.k(value as VungleInterstitialAdapter)
        mediationInterstitialListener?.onAdLoaded(value as VungleInterstitialAdapter)
    }

    override fun onAdStart(ad: q_2) {
        val mediationInterstitialListener = VungleInterstitialAdapter.k(value as VungleInterstitialAdapter)
        mediationInterstitialListener?.onAdOpened(value as VungleInterstitialAdapter)
    }

    /**
     * Cancellation, task failure and (for most kinds) success each count the one-count latch down,
     * so whichever comes first releases waiters and later calls change nothing.
     */
    override fun onCanceled() {
        (value as CountDownLatch).countDown()
    }

    /**
     * A caller holding an Exception statically selects this overload, not the Throwable one, so
     * kinds 13 and other session openers are bypassed.
     */
    override fun onFailure(exception: Exception) {
        (value as CountDownLatch).countDown()
    }

    /**
     * Binding indices are 1-based, so slot 0 of the arrays is never read; tags outside 1 to 5 are
     * skipped. Example: bindingTypes [0, 3, 1] binds a string at 1 and a long at 2.
     */
    override fun writeTo(writer: FieldWriter) {
        val columnData = value as ColumnData
        val tags = columnData.bindingTypes
        val size = tags.size
        for (i in 1 until size) {
            when (tags[i]) {
                1 -> writer.bindLong(i, columnData.longBindings[i])
                2 -> writer.bindDouble(i, columnData.doubleBindings[i])
                3 -> {
                    // A string or blob tag with a null entry throws here, so the arrays must be
                    // filled for every such tag.
                    val text = columnData.stringBindings[i]!!
                    writer.bindString(i, text)
                }

                4 -> {
                    val bytes = columnData.blobBindings[i]!!
                    writer.bindBlob(i, bytes)
                }

                5 -> writer.bindNull(i)
            }
        }
    }

    companion object {
        // Each of the following repeats the call once per registered logger.
        @JvmStatic
        fun info(vararg args: Any?) {
            for (logger in LogHelperHolder.loggers) {
                info(*args)
            }
        }

        @JvmStatic
        fun flush() {
            for (logger in LogHelperHolder.loggers) {
                flush()
            }
        }

        @JvmStatic
        fun log(vararg args: Any?) {
            for (logger in LogHelperHolder.loggers) {
                log(*args)
            }
        }

        @JvmStatic
        fun message(vararg args: Any?) {
            for (logger in LogHelperHolder.loggers) {
                message(*args)
            }
        }

        @JvmStatic
        fun trace(vararg args: Any?) {
            for (logger in LogHelperHolder.loggers) {
                trace(*args)
            }
        }

        @JvmStatic
        fun verbose(vararg args: Any?) {
            for (logger in LogHelperHolder.loggers) {
                verbose(*args)
            }
        }

        @JvmStatic
        fun warning(vararg args: Any?) {
            for (logger in LogHelperHolder.loggers) {
                warning(*args)
            }
        }

        /**
         * Writes the four bytes high first; 258 gives 0, 0, 1, 2 and -1 gives 255 four times.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeInt(i: Int, byteArrayOutputStream: ByteArrayOutputStream) {
            byteArrayOutputStream.write(i shr 24 and 255)
            byteArrayOutputStream.write(i shr 16 and 255)
            byteArrayOutputStream.write(i shr 8 and 255)
            byteArrayOutputStream.write(255 and i)
        }

        /**
         * Keeps only the low 16 bits, high byte first: 258 gives 1, 2 and 65537 gives 0, 1.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeShort(i: Int, byteArrayOutputStream: ByteArrayOutputStream) {
            byteArrayOutputStream.write(i shr 8 and 255)
            byteArrayOutputStream.write(255 and i)
        }
    }
}
