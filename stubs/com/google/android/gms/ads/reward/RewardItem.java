// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardItem (SDK not served here).
package com.google.android.gms.ads.reward;

/**
 * Has no members here; the SDK's RewardItem offers getType and getAmount.
 */
public interface RewardItem {
}
