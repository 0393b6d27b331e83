// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, PAG* API): only the members the app calls; no ad ever fills.
package com.bytedance.sdk.openadsdk.api;

public class PAGRequest {
    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
