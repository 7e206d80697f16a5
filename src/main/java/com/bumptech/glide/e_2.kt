package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import share.ShareUtils
import android.preference.PreferenceManager
import androidx.room.RoomDatabase
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.performBlocking
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import app.ads.AdHelper
import org.json.JSONObject
import paywall.PaywallVariant
import app.remoteconfig.RemoteConfig
import java.io.File
import kotlin.math.roundToInt

// The app's merged static helpers: Room calls of the generated database code, file names, the
// paywall display rules and the shown-ads counter.
abstract class e_2 {
    companion object {
        // Room: runs block on a connection of db, in a transaction when inTransaction is set.
        @JvmStatic
        fun <R> u(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
            performBlocking(db, readOnly, inTransaction, block)

        // Room: runs one SQL statement on the connection.
        @JvmStatic
        fun g(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)

        // Room: drops the FTS sync triggers before a migration.
        @JvmStatic
        fun f(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)

        // The file's name without its extension, shown as a PDF's title.
        @JvmStatic
        fun p(file: File): String = file.nameWithoutExtension

        @JvmStatic
        fun y(value: Float): Int = value.roundToInt()

        // The count of actions that may lead to the remove-ads offer (ads shown, files handled).
        @JvmStatic
        fun m(context: Context): Int = PreferenceManager.getDefaultSharedPreferences(context).getInt(ACTION_COUNT, 0)

        @JvmStatic
        fun E(count: Int, context: Context) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(ACTION_COUNT, count).apply()
        }

        // True when the remove-ads offer is due: no premium, and enough counted actions since it
        // last showed (the dialog resets the count).
        @JvmStatic
        fun B(context: Context): Boolean = !AdHelper.isPremiumUser(context) && m(context) >= OFFER_STEP

        /**
         * Decides whether the paywall placement [key] shows now and passes the answer to callback.
         * The remote value is {"isShow", "controlMode", "stepCounter"}: off when isShow is false,
         * always when controlMode is 0, otherwise once stepCounter skipped displays (F) have
         * passed. Premium users never see it.
         */
        @JvmStatic
        fun s(context: Context, key: String, variant: PaywallVariant, callback: (Boolean) -> Any?) {
            val config = runCatching { JSONObject(RemoteConfig.getInstance().getString(key)) }.getOrNull()
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            var show = config != null && config.optBoolean("isShow", false) && !AdHelper.isPremiumUser(context)
            if (show && config!!.optInt("controlMode", 0) != 0) {
                show = prefs.getInt(stepKey(key, variant), 0) >= config.optInt("stepCounter", 0)
            }
            if (show) prefs.edit().putInt(stepKey(key, variant), 0).apply()
            callback(show)
        }

        // Records that the placement was passed without showing.
        @JvmStatic
        fun F(context: Context, key: String, variant: PaywallVariant) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.edit().putInt(stepKey(key, variant), prefs.getInt(stepKey(key, variant), 0) + 1).apply()
        }

        private fun stepKey(key: String, variant: PaywallVariant) = "${key}_${variant.name}_steps"

        // Compression: re-encodes the document's images as JPEG at quality 0-100.
        @JvmStatic
        fun c(document: document.PdfDocument, quality: Int) = document.compressImages(quality)

        // Compression: writes the document to path, packing objects when compress is set.
        @JvmStatic
        fun z(context: Context, document: document.PdfDocument, path: String, compress: Boolean) = document.save(path, compress)

        // Opens the PDF file in an app that views PDFs, through the app's FileProvider.
        @JvmStatic
        fun A(activity: Activity, file: File) {
            val uri = FileProvider.getUriForFile(activity, ShareUtils.AUTHORITY, file)
            val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(view, file.name))
        }

        private const val ACTION_COUNT = "action_count"
        private const val OFFER_STEP = 3
    }
}
