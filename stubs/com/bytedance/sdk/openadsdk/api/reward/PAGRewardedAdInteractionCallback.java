// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, PAG* API): only the members the app calls; no ad ever fills.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdInteractionCallback extends PAGRewardedAdInteractionListener {
    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(int code, String message);
}
