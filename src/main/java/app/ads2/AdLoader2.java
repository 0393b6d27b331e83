package app.ads2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import adlist.AdRequestList;
import app.ads.AdRequest2;
import app.callback.TypedCallback;
import app.library.CallbackHolder;
import app.tracking.ViewTracker;
import mediation.AdPresenter;
import mediation.BannerHost;

/**
 * Banner waterfall: steps through the banner requests in elements (size is the cursor) and loads
 * each through the BannerHost adapter its className names, with a CallbackHolder on this loader
 * as the adapter's listener. nextBanner is the adapter loading, currentBanner the one on screen
 * (CallbackHolder.showBannerAd swaps them). A failed step goes on with the next request; once the
 * list is used up it starts over after a growing pause. With the ad stand-ins nothing fills.
 */
public final class AdLoader2 extends ListBuilder {
    private static final long RETRY_BASE_MILLIS = 30_000L;
    private static final long RETRY_MAX_MILLIS = 8 * 60_000L;

    public FragmentActivity activity;
    public BannerHolder bannerHolder;
    public BannerHost currentBanner;
    public BannerHost nextBanner;
    /** The shown banner's view, taken off the screen when the next banner replaces it. */
    public View bannerView;
    /** Viewability of the shown banner; null once released, so a late load shows nothing. */
    public ViewTracker tracker = new ViewTracker();

    private int rounds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retry = this::loadNext;

    public AdLoader2(FragmentActivity activity, AdRequestList requests, BannerHolder holder) {
        this.activity = activity;
        this.elements = requests;
        this.bannerHolder = holder;
    }

    @Override
    public ListBuilder append(Object element) {
        // the requests come as one list
        throw new UnsupportedOperationException();
    }

    /** Loads the request at the cursor; the adapter reports through a CallbackHolder on this loader. */
    public void loadNext() {
        FragmentActivity host = activity;
        AdRequestList requests = (AdRequestList) elements;
        if (host == null || requests == null || requests.isEmpty() || isClickLimitReached(host)) {
            return;
        }
        CallbackHolder listener = new CallbackHolder(this);
        AdRequest2 request = size < requests.size() ? requests.get(size++) : null;
        if (request == null || request.className == null) {
            listener.handleAdFailure(host, new TypedCallback("load all request, but no ads return", 9));
            return;
        }
        try {
            BannerHost adapter = (BannerHost) Class.forName(request.className).newInstance();
            nextBanner = adapter;
            adapter.onLoadStarted(host);
            adapter.load(host, request, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.handleAdFailure(host, new TypedCallback("ad type or ad request config set error, please check.", 9));
        }
    }

    /** The next request at once; when the list is used up, the first again after a growing pause. */
    public long nextRetryDelay() {
        AdRequestList requests = (AdRequestList) elements;
        if (requests != null && size < requests.size()) {
            return 0L;
        }
        size = 0;
        rounds++;
        return Math.min(RETRY_BASE_MILLIS << Math.min(rounds - 1, 4), RETRY_MAX_MILLIS);
    }

    public void scheduleRetry(long delayMillis) {
        handler.removeCallbacks(retry);
        handler.postDelayed(retry, delayMillis);
    }

    /** A banner is on screen: no retry is pending and the pause starts small again. */
    public void cancelRetry() {
        handler.removeCallbacks(retry);
        rounds = 0;
    }

    /** The adapter whose banner is on screen. */
    public AdPresenter getPresenter() {
        return currentBanner;
    }

    /** The click handler's name for bannerHolder. */
    public BannerHolder getMediationParams() {
        return bannerHolder;
    }

    /** A click on the banner counts toward the daily click limit. */
    public void handleClick(Context context) {
        recordAdClick(context);
    }

    /** The banner opened an overlay: its view stops while the overlay is up. */
    public void prepare(Context context) {
        if (currentBanner != null) {
            currentBanner.pause();
        }
    }

    /** No retry while the banner's overlay is up. */
    public void reset() {
        handler.removeCallbacks(retry);
    }

    /** Ends the waterfall: no more loads or retries; the banner on screen stays with the host. */
    public void release() {
        handler.removeCallbacks(retry);
        if (nextBanner != null && nextBanner != currentBanner) {
            nextBanner.destroy(activity);
        }
        nextBanner = null;
        tracker = null;
        activity = null;
    }
}
