// Stand-in for Play Billing's proxy activity (its result receiver d); named by
// app.session2.DelegatingListener; the manifest declares none.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver d;
}
