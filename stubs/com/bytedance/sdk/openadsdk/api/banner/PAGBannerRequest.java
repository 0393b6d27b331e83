// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, PAG* API): only the members the app calls; no ad ever fills.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public final class PAGBannerRequest extends PAGRequest {
    private final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }

    public PAGBannerSize getSize() {
        return size;
    }
}
