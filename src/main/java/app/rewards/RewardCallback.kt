package app.rewards

import android.app.AlertDialog
import android.app.Dialog
import app.common.CompressConfirmCallback
import app.common.CompressionLevel
import app.convertor.tasks.CompressDialogViews
import app.ui.viewer.ItemBinder
import com.google.android.gms.ads.rewarded.RewardItem
import kotlin.jvm.internal.Ref

/**
 * The rewarded video's result for the HIGH compression unlock: an earned reward (a RewardItem;
 * false when the ad could not show) lets compression go on at the level chosen, as
 * CompressConfirmCallback does for the rewarded interstitial.
 */
class RewardCallback(
    private val unlockDialog: Ref.ObjectRef<Dialog?>,
    private val dialog: AlertDialog,
    private val dialogViews: CompressDialogViews,
    private val dialogHelper: ItemBinder,
    private val selectedQuality: Ref.ObjectRef<CompressionLevel?>
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result !is RewardItem) return
        CompressConfirmCallback(unlockDialog, dialog, dialogViews, dialogHelper, selectedQuality).invoke()
    }
}
