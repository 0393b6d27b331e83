// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, PAG* API): only the members the app calls; no ad ever fills.
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
