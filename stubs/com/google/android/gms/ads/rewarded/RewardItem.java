// Stand-in for Google Mobile Ads (not served here): no network; see MobileAds.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();

    /** Stand-in only: the reward a shown rewarded ad grants. */
    final class Granted implements RewardItem {
        private final int amount;
        private final String type;

        public Granted(int amount, String type) {
            this.amount = amount;
            this.type = type;
        }

        @Override
        public int getAmount() {
            return amount;
        }

        @Override
        public String getType() {
            return type;
        }
    }
}
