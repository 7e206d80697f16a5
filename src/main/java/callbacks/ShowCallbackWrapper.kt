package callbacks

import androidx.lifecycle.MutableLiveData
import app.ads.k
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/** Kind 10 hands the reward to a LiveData target; any other kind runs a () -> Unit target. */
class ShowCallbackWrapper(val target: Any?, val kind: Int) : OnUserEarnedRewardListener {
    @Suppress("UNCHECKED_CAST")
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (kind) {
            10 -> (target as MutableLiveData<Any?>?)?.k(rewardItem)
            else -> (target as (() -> Unit)?)?.invoke()
        }
    }
}
