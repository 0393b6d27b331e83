// Stand-in for Google Mobile Ads SDK (play-services-ads): a native ad's media content; only the
// type is named (app.library.CallbackHolder).
package com.google.android.gms.ads;

public interface MediaContent {
}
