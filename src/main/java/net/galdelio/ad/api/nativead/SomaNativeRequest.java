/*
 * Requests a native ad, parses the JSON into SomaNativeAdBean and wraps it in a SomaNativeResponse
 * kept for later tracking calls. The HTTP call returns on a background thread, and each result is
 * posted to the main looper before the listener is called. The report methods act on the last
 * loaded response and do nothing until a load has succeeded.
 */
package net.galdelio.ad.api.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.galdelio.ad.api.SomaSdk;
import net.galdelio.ad.api.listener.NativeAdListener;
import net.galdelio.ad.api.listener.NetRequestListener;
import net.galdelio.ad.api.model.SomaNativeAdBean;
import net.galdelio.ad.api.utils.SomaHttpFunction;

public class SomaNativeRequest {

    /**
     * SomaHttpFunction calls back on its own worker thread, so this main-looper handler moves
     * parsing and the listener calls onto the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /**
     * Set only after a successful parse. Each new successful load replaces the previous response.
     */
    private SomaNativeResponse nativeResponse;

    /**
     * For example, adSpaceId "123" gives
     * "adspace=123&format=native&dimension=full_320x480&googlednt=false" followed by the common
     * SDK parameters.
     */
    private String getRequestParams(Context context, String adSpaceId) {
        return "adspace=" + adSpaceId + "&format=native&dimension=full_320x480&googlednt=false" +
                SomaSdk.getCommonRequestParams(context);
    }

    public void reportClickTrackers() {
        if (nativeResponse == null) {
            return;
        }
        // Opens the landing page with the context from the last request, then sends the click
        // tracker reports.
        nativeResponse.jumpToLandingPage(mContext);
        nativeResponse.reportClickTrackers();
    }

    public void reportImpressTrackers() {
        if (nativeResponse == null) {
            return;
        }
        nativeResponse.reportImpressTrackers();
    }

    public void requestNativeAd(Context context, String adSpaceId, final NativeAdListener listener) {
        // Stored so that reportClickTrackers can open the landing page later.
        mContext = context;
        SomaHttpFunction.request(context, getRequestParams(context, adSpaceId), new NetRequestListener() {
            @Override
            public void onSuccess(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SomaNativeAdBean nativeAdBean;
                        try {
                            nativeAdBean = new Gson().fromJson(result, SomaNativeAdBean.class);
                        } catch (JsonParseException e) {
                            if (listener != null) {
                                listener.onNativeAdFailed(e.getMessage());
                            }
                            return;
                        }
                        nativeResponse = new SomaNativeResponse(nativeAdBean);
                        if (listener != null) {
                            listener.onNativeAdLoaded(nativeResponse);
                        }
                    }
                });

            }

            @Override
            public void onError(final String errorMessage) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onNativeAdFailed(errorMessage);
                        }
                    }
                });
            }
        });
    }
}
