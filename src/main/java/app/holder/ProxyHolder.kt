/*
 * Packs many unrelated roles into one class: the constructor fixes `kind` and stores in `target`
 * the object that role needs, and each method casts `target` to the type its role expects before
 * working on it. The roles include Glide-style fetcher and loader factories, big-endian stream
 * reading and skipping, billing and ad SDK callbacks, crash handling, a Room-style statement
 * binder, table version counters kept in a value stream, and a WebView message listener. Most
 * callbacks only forward to the wrapped object. A method therefore works only on an instance built
 * with the matching `target`; any other type fails at the cast.
 */
package app.holder

import adcache.AdCache
import adload.AdLoadContext
import adrequest.AdLoadListener
import adrequest.AdRequestInfo
import adunits.LoadedAd
import adunits.RewardedAdUnit

import analytics.EventLoggerImpl

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import android.widget.EditText

import app.data.pdfdata.PdfDataDaoImpl
import app.di.provider.InstanceProvider
import app.di.provider.ScopedProvider
import app.shared.BillingManager

import billing.DetailsResponseListener
import billing.DetailsResult
import billing.ProductQuery
import billing.ResponseResult

import callbacks.HandlerCallback

import collectionutils.ArrayJoins

import collectors.ForwardingCollector

import com.bumptech.glide.load.data.a_2
import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.j_2
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.ads.mediation.facebook.rtb.FacebookRtbNativeAd
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter
import com.google.ads.mediation.pangle.renderer.PangleNativeAd
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zzai
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.InitListener

import crash.CrashController
import crash.TaskAwaiter
import crash.UncaughtExceptionTask

import crashevents.AppExceptionEventSink

import edittext.EditTextHelper

import eventstore.EventDatabaseHelper

import flowinternal.AbortStreamException

import flows.SharedStream
import flows.Stream
import flows.StreamCollector
import flows.ValueStream
import flows.ValueStreamImpl
import flows.ValueStreams

import futures.FutureCompleter
import futures.FutureResolver

import imageheader.ByteReader
import imageheader.EndOfStreamException

import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.util.ArrayDeque
import java.util.concurrent.TimeoutException

import jobs.CompletableResultImpl

import loaders.AssetLoader
import loaders.AssetPathFetcherSource
import loaders.FactoryBackedLoader
import loaders.Loader
import loaders.LoaderFactory
import loaders.MultiLoaderFactory
import loaders.SizedModelCache
import loaders.UriFetcherSource

import net.ConnectionRoute

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData

import peers.PeerFactory

import pool.HeaderParser

import reflection.ActivityHelperKt

import settings.SettingsSource

import sqlite.BoundStatement

import tracking.ActiveCountTracker

import webmessages.MessageListener
import webmessages.WebMessageData

import webports.WebPortAdapter

class ProxyHolder : WebMessageListenerBoundaryInterface,
    FutureResolver,
    MediaViewListener,
    DetailsResponseListener,
    InitListener,
    BiddingTokenCallback,
    PAGNativeAdInteractionListener,
    AppExceptionEventSink,
    UriFetcherSource,
    AssetPathFetcherSource,
    LoaderFactory,
    Stream,
    ValueStream,
    AdLoadListener,
    ByteReader,
    OnUserEarnedRewardListener,
    ScopedProvider {

    // Selects which of the merged roles this instance plays.
    @JvmField
    val kind: Int

    /**
     * Holds the role's backing object and is chosen by the constructor. validateAndSetProducts
     * also replaces it, and the byte/int constructor can build a main-looper Handler whose
     * callback points back at this holder.
     */
    @JvmField
    var target: Any? = null

    /**
     * For kind 4 the target is a bare lock object, and a main-looper Handler is built with a
     * HandlerCallback bound to this holder. Kind 17 gets a size-bounded cache of 500, and kind 29
     * gets an empty deque used as the pool in release. Every other kind gets an insertion-ordered
     * set, which removeRoute edits.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            4   -> {
                target = Any()
                Handler(Looper.getMainLooper(), HandlerCallback(this, 0))
            }
            17  -> target = SizedModelCache(500L)
            29  -> target = ArrayDeque<Any?>(0)
            else -> target = LinkedHashSet<Any?>()
        }
    }

    /**
     * Sets only `kind` and leaves `target` null, so only methods that never read `target`
     * (getSupportedFeatures, fetcherFor with an asset path) work on such an instance.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /**
     * Makes kind 27 with one zeroed counter per index from 0 to graphId - 1.
     * incrementTableVersions bumps these counters, and value and collect expose them.
     */
    constructor(graphId: Int) {
        kind = 27
        target = ValueStreams.create(IntArray(graphId))
    }

    /**
     * The function is stored as-is and called on each attach.
     */
    constructor(metaData: (FutureCompleter) -> Any?) {
        kind = 6
        target = metaData
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, which loads the manifest meta-data. When the app
     * declares none, Bundle.EMPTY is used, so isSessionsEnabled then returns null instead of
     * failing.
     */
    constructor(context: Context) {
        kind = 5
        val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
        target = metaData ?: Bundle.EMPTY
    }

    constructor(text: EditText) {
        kind = 8
        target = EditTextHelper(text)
    }

    /**
     * Generic form used when the caller already has the role object and picks the kind itself.
     */
    constructor(value: Any, kind: Int) {
        this.kind = kind
        target = value
    }

    override fun fetcherFor(assets: AssetManager, assetPath: String): e_2 {
        return j_2(assets, assetPath, 1)
    }

    /**
     * Only kind 16 builds an AssetLoader over the AssetManager target, with this holder as the
     * fetcher source; every other kind wraps this holder in a FactoryBackedLoader.
     */
    override fun build(x: MultiLoaderFactory) : Loader{
        when(kind)
        {
            0x10->{
                return AssetLoader(0, target as AssetManager, this)
            }
        }
        return FactoryBackedLoader(this)
    }

    /**
     * Both arguments are force-unwrapped, so a null result or details list throws before the
     * pending result is completed.
     */
    override fun onDetailsResponse(result: ResponseResult?, details: MutableList<Any?>?) {
        (target as CompletableResultImpl).complete(DetailsResult(result!!, details!!))
    }

    /**
     * Reads big-endian, and Kotlin evaluates the left operand first, so the first byte becomes the
     * high one: bytes 0x12 then 0x34 give 0x1234 = 4660.
     */
    override fun readUInt16(): Int {
        return (readUInt8().toInt() shl 8) or readUInt8().toInt()
    }

    /**
     * Binds one PDFData row into the seven statement parameters. Name, the joined image URIs and
     * the path get explicit nulls when missing. isNew is stored as 1 or 0, and the id fills both
     * parameter 5 and parameter 7.
     */
    fun bind(statement: BoundStatement, entity: Any) {
        val data = entity as PDFData
        val name = data.name
        if (name == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, name)
        }
        val converters = (target as PdfDataDaoImpl).converters
        val imageUris = data.imageUris
        // The URI list is flattened into one string for a single column; if the join gives null
        // the column is bound to NULL.
        val joinedUris = ArrayJoins.joinWithDefaults(62, imageUris.toTypedArray())
        if (joinedUris == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, joinedUris)
        }
        statement.bindLong(3, data.dateCreated.toLong())
        val path = data.path
        if (path == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, path)
        }
        statement.bindLong(5, data.id.toLong())
        statement.bindLong(6, if (data.isNew) 1L else 0L)
        statement.bindLong(7, data.id.toLong())
    }

    /**
     * Kind 19 collects the billing manager's shared update stream through a forwarding collector.
     * Every other kind delegates to the ValueStreamImpl target.
     */
    override suspend fun collect(collector: StreamCollector) {
        when(kind)
        {
            0x13->{
                val ref = kotlin.jvm.internal.x_2()
                try {
                    val manager = target as BillingManager
                    (manager.updates as SharedStream).collect(ForwardingCollector(ref, collector))
                } catch (abort: AbortStreamException) {
                    // Only swallow the abort raised for this collector.
                    if (abort.owner !== collector) {
                        throw abort
                    }
                }
            }
            else->{
                (target as ValueStreamImpl).collect(collector)
            }
        }
    }

    /**
     * A single InputStream.read may return fewer bytes than asked, so the loop keeps reading until
     * the count is met or -1 appears. Asking for 10 bytes from a stream holding 4 returns 4. Only
     * an EOF with nothing read throws, and a request for 0 bytes returns 0 without touching the
     * stream.
     */
    override fun readInto(numberOfBytes: Int, buffer : ByteArray): Int {
        var totalBytesRead = 0
        var bytesRead:Int

        bytesRead = 0
        while (totalBytesRead < numberOfBytes) {
            bytesRead = (target as InputStream).read(buffer,totalBytesRead,numberOfBytes - totalBytesRead)
            if (bytesRead==-1)break
            totalBytesRead += bytesRead
        }
        if (totalBytesRead == 0 && bytesRead == -1) {
            throw EndOfStreamException()
        }
        return totalBytesRead
    }

   /**
    * Returns the byte as 0–255 in a Short; end of stream (-1) throws instead of leaking -1 to
    * callers.
    */
   override fun readUInt8(): Short {
        val read = (target as InputStream).read()
        if (read == -1)throw EndOfStreamException()
        return read.toShort()
    }

    /**
     * Locks this holder, not the set, so every edit of the set must also go through this holder's
     * monitor.
     */
    @Synchronized
    fun removeRoute(route: ConnectionRoute) {
        (target as LinkedHashSet<ConnectionRoute>).remove(route)
    }

    /**
     * Returns null when the key is absent, so a caller can tell "not configured" apart from an
     * explicit false.
     */
    fun isSessionsEnabled(): Boolean? =
        (target as android.os.Bundle).let { bundle ->
            if (bundle.containsKey("firebase_sessions_enabled"))
                bundle.getBoolean("firebase_sessions_enabled")
            else
                null
        }

    /**
     * Builds a fresh database helper on each call, using the Context from the wrapped instance
     * provider.
     */
    override fun get(): Any {
        val ctx = (target as InstanceProvider).instance as Context
        return EventDatabaseHelper(ctx, "com.google.android.datatransport.events", EventDatabaseHelper.DATABASE_VERSION)
    }

    /**
     * Advertises the WebView features this listener accepts; onPostMessage handles array-buffer
     * payloads only when the payload feature is supported.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }
    override val value: Any?
        get() = (target as ValueStreamImpl).value

    /**
     * Updates the counters without a lock: each attempt reads the current array, builds a new copy
     * and publishes it by compareAndSet, retrying if another writer got in first. The current
     * array is never changed in place. With [3,0,7] and tables {0,2} the result is [4,0,8], and
     * indexes beyond the array are ignored. An empty set returns before any copy is published.
     */
    fun incrementTableVersions(tablesUpdated: Set<Int>) {
        if (tablesUpdated.isEmpty()) {
            return
        }

        var currentVersions: IntArray
        var updatedVersions: IntArray
        do {
            currentVersions = (target as ValueStreamImpl).value as IntArray
            updatedVersions = IntArray(currentVersions.size)
            for (i in currentVersions.indices) {
                updatedVersions[i] = if (tablesUpdated.contains(i)) {
                    currentVersions[i] + 1
                } else {
                    currentVersions[i]
                }
            }
        } while (!(target as ValueStreamImpl).compareAndSet(currentVersions, updatedVersions))
    }

    override fun attach(completer: FutureCompleter): Any? {
        return (target as (FutureCompleter) -> Any?).invoke(completer)
    }

    /**
     * Runs under the controller's monitor, so concurrent uncaught exceptions are handled one at a
     * time. Level 3 is Log.DEBUG. The report task is submitted to the controller's worker and
     * awaited. A timeout or any other failure is only logged and never rethrown from the handler.
     */
    fun handleUncaughtException(settingsDataProvider: SettingsSource, thread: Thread, ex: Throwable) {
        (target as CrashController).run {
            synchronized(this) {
                val message = "Handling uncaught exception \"$ex\" from thread ${thread.name}"
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null)
                }
                val timestampMillis = System.currentTimeMillis()
                val handleUncaughtExceptionTask = worker.submit(UncaughtExceptionTask(this, timestampMillis, ex, thread, settingsDataProvider))

                try {
                    TaskAwaiter.await(handleUncaughtExceptionTask)
                } catch (timeout: TimeoutException) {
                    Log.e(
                        "FirebaseCrashlytics",
                        "Cannot send reports. Timed out while fetching settings.",
                        null
                    )
                } catch (e2: Exception) {
                    Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e2)
                }
            }
        }
    }

    /**
     * Forwards the crash-event bundle unchanged to the event logger.
     */
    override fun logAppException(bundle: Bundle){
        (target as EventLoggerImpl).logEvent("clx", "_ae", bundle)
    }


    // Acquires and immediately releases the target's monitor.
    fun synchronizeOnTarget() {
        // Blocks until any thread inside a block synchronized on the same target has left it, so
        // it works as a barrier; a null target throws.
        synchronized(target!!) { }
    }


    /**
     * Clears data and header before the node goes back into the pool, so a pooled parser keeps no
     * buffers alive; the lock is this holder's monitor.
     */
    @Synchronized
    fun release(node: HeaderParser) {
        node.data = null
        node.header = null
        (target as ArrayDeque<HeaderParser>).offer(node)
    }
    /**
     * "play_pass_subs" products are left out of the type check, so they may be mixed with exactly
     * one other type. The types {subs, play_pass_subs} pass, {inapp, subs} throw, and a null entry
     * throws on the unwrap. Only a valid list replaces `target`.
     */
    fun validateAndSetProducts( productList: ArrayList<ProductQuery?>) {
        if (productList.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }

        val productTypes = HashSet<String?>()
        for (product in productList) {
            if (!"play_pass_subs".equals(product!!.productType)) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }


        target = zzai.zzj(productList)
    }

    /**
     * A null `f` on the native ad drops the click report silently; onAdShowed handles impressions
     * the same way.
     */
    override fun onAdClicked() {
        (target as PangleNativeAd).let { thisAd ->
            thisAd.f?.reportAdClicked()
        }

    }

    override fun onAdDismissed() {


    }

    /**
     * Stores the just-loaded ad in the cache's loadedAds, keyed by the originating request's key.
     */
    override fun onAdLoaded() {
        (target as AdLoadContext).let { data ->
            (data.cache as AdCache).loadedAds.put(
                (data.request as AdRequestInfo).key, data.ad as LoadedAd
            )
        }
    }

    override fun onAdShowed() {
        (target as PangleNativeAd).let {thisAd->
            thisAd.f?.reportAdImpression()
        }

    }

    /**
     * Passes the token through as-is, including null.
     */
    override fun onBiddingTokenCollected(token: String?) {
        (target  as SignalCallbacks).onSuccess(token)
    }

    /**
     * Reports video completion only when the ad's `d` listener is set.
     */
    override fun onComplete(view: MediaView?) {
        (target as FacebookRtbNativeAd).let {thisAd->
            thisAd.d?.onVideoComplete()
        }
    }

    override fun onEnterFullscreen(view: MediaView?) {

    }

    override fun onExitFullscreen(view: MediaView?) {

    }

    override fun onFullscreenBackground(view: MediaView?) {

    }

    override fun onFullscreenForeground(view: MediaView?) {

    }

    /**
     * Passes only the error message on to the mediation callback.
     */
    override fun onInitFailed(ironSourceError: IronSourceError) {
        (target as InitializationCompleteCallback).onInitializationFailed(ironSourceError.errorMessage)
    }

    /**
     * Sets the adapter-wide flag before notifying success, so code reacting to the callback
     * already sees initialization as done.
     */
    override fun onInitSuccess() {
        IronSourceMediationAdapter.a.set(true)
        (target as InitializationCompleteCallback).onInitializationSucceeded()
    }

    override fun onPause(view: MediaView?) {

    }

    override fun onPlay(view: MediaView?) {

    }

    /**
     * Turns the raw boundary message into a WebMessageData and hands it to the MessageListener
     * target. Every port is wrapped in its own adapter in the same order. With payload support,
     * type 0 carries a string and type 1 an array buffer. Any other type leaves the message null,
     * and then the listener is not called.
     */
    override fun onPostMessage(
        webView: WebView, message: InvocationHandler, sourceOrigin: Uri,
        isMainFrame: Boolean, replyProxy: InvocationHandler
    ) {
        val adaptedMessage = ActivityHelperKt.castBoundary(
            WebMessageBoundaryInterface::class.java, message
        ) as WebMessageBoundaryInterface
        val adaptedPorts = adaptedMessage.ports
        val webMessagePorts = arrayOfNulls<WebPortAdapter>(adaptedPorts.size)

        var i = 0
        while (i < adaptedPorts.size) {
            val adaptedPort = adaptedPorts[i]
            val webMessagePort = WebPortAdapter(28, false)
            webMessagePort.boundary = (ActivityHelperKt.castBoundary(
                WebMessagePortBoundaryInterface::class.java,
                adaptedPort
            ) as WebMessagePortBoundaryInterface)
            webMessagePorts[i] = webMessagePort
            ++i
        }

        var webMessage: WebMessageData? = null
        if (WebFeatures.messagePayloadFeature.isSupported()) {
            val adaptedPayload = ActivityHelperKt.castBoundary(
                WebMessagePayloadBoundaryInterface::class.java,
                adaptedMessage.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            val payloadType = adaptedPayload.type
            if (payloadType == 0) {
                webMessage = WebMessageData(adaptedPayload.asString, webMessagePorts)
            } else if (payloadType == 1) {
                webMessage = WebMessageData(adaptedPayload.asArrayBuffer, webMessagePorts)
            }
        } else {
            // Without payload support only the plain string data is available.
            webMessage = WebMessageData(adaptedMessage.data, webMessagePorts)
        }

        if (webMessage != null) {
            val jsReplyProxyBoundaryInterface = ActivityHelperKt.castBoundary(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            // getOrCreatePeer is given a PeerFactory, so the listener receives a JsReplyPeer for
            // this reply proxy.
            val replyPeer = jsReplyProxyBoundaryInterface.getOrCreatePeer(PeerFactory(jsReplyProxyBoundaryInterface,4)) as JsReplyPeer
            (target as MessageListener).onPostMessage(webView, webMessage, sourceOrigin, isMainFrame, replyPeer)
        }
    }
    /**
     * Only tells the ad unit's callback that a reward was earned; the reward item's type and
     * amount are not forwarded.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        (target as RewardedAdUnit).callback.onUserEarnedReward()
    }

    override fun onVolumeChange(view: MediaView?, volume: Float) {

    }
    /**
     * getAndSet(null) consumes the pending count, so each pending value triggers at most one
     * dispatch. Pending 2 with an active count of 3 dispatches, pending 3 with 3 does not, and no
     * pending value does nothing. All of this runs under pendingCount's monitor.
     */
    fun checkAndFlush() {
        (target as ActiveCountTracker).run {
            synchronized(pendingCount) {
                val lastProcessedActiveCount =
                    pendingCount.getAndSet(null) as Int?

                if (lastProcessedActiveCount != null &&
                    lastProcessedActiveCount != activeCount()
                ) {
                    dispatchChange()
                }
            }
        }
    }

    /**
     * InputStream.skip may skip fewer bytes than asked or none at all, so it is called in a loop.
     * Asking for 10 when skip returns 6, then 0, then one byte is read and EOF follows returns 7.
     * A negative n returns 0.
     */
    override fun skip(n: Long): Long {
        if (n < 0L) {
            return 0L;
        }

        var remaining = n
        while (remaining > 0L) {
            val inputStream = target as InputStream
            val bytesActuallySkipped = inputStream.skip(remaining)
            if (bytesActuallySkipped > 0L) {
                // Subtract the number of bytes that were successfully skipped
                remaining -= bytesActuallySkipped
            } else {
                // skip() made no progress: read one byte to tell EOF apart from a stall.
                if (inputStream.read() == -1) {
                    break // EOF reached
                }
                remaining -= 1L
            }
        }

        return n - remaining
    }

    companion object {
        /**
         * A shared nullable slot for one holder; it starts null.
         */
        @JvmField
        var instance: ProxyHolder? = null
    }

    /**
     * Builds the fetcher for a content URI through the ContentResolver held in `target`.
     */
    override fun fetcherFor(uri: Uri): e_2 {
        return a_2(target as ContentResolver, uri, 1)
    }

}
