// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, PAG* API): only the members the app calls; no ad ever fills.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGAppOpenAdLoadListener extends PAGLoadListener<PAGAppOpenAd> {
}
