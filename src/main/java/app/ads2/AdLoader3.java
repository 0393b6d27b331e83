/*
 * Loads ads one request at a time from a request list, using the inherited ListBuilder state:
 * elements holds an AdRequestList and size is the cursor to the next request. A caller takes a
 * request with nextAd or nextRequest and passes it to load, loadAd or loadSplashAd. These check
 * the activity, the daily click limit and the package name, then create the adapter class the
 * request names by reflection and start its load with listener as the callback. Every failure goes
 * through release, which resets the owning controller chosen by adType and clears adHolder and
 * activity, so a new activity must be set before the next load.
 */
package app.ads2;

import mediation.AdPresenter;

import adlist.AdRequestList;
import adlistener.AdLoadListener;

import app.ads.AdRequest2;
import app.ads.timing.AdCacheEntry;
import app.ads.timing.AdConfigHolder;
import app.callback.TypedCallback;

import ads2.InterstitialAdController;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ad.parser.ChangeCallback;

import mediation.AdapterBase;
import mediation.MediationAdapter;
import mediation.MediationParams;

import lanrilor.sound.loud.speaker.booster.splash.SplashActivity;

public final class AdLoader3 extends ListBuilder {

    /**
     * Handed to adapters as their callback; the splash path casts it to TypedCallback and the
     * normal path to ChangeCallback, and a failed cast is caught inside the try and ends in
     * release.
     */
    public MediationParams listener;
    /**
     * Chooses the holder type in release: 0 means adHolder is an AdConfigHolder, any other value
     * means an AdCacheEntry.
     */
    public final int adType ;
    /**
     * The adapter made by the last load, an AdapterBase after loadSplashAd or a MediationAdapter
     * after loadAd; it is destroyed before a new load replaces it.
     */
    public AdPresenter currentAd;
    /** The full-screen ad's overlay host (overlay.FullScreenAdHost) while one is on screen. */
    public Object overlay;

    /**
     * Must match adType, since release casts it without checking and then resets the controller it
     * holds.
     */
    public AdLoadListener adHolder;
    /**
     * Cleared by release, after which every load fails at its null check; loadSplashAd also casts
     * it to SplashActivity.
     */
    public FragmentActivity activity;
    public AdLoader3(int adType){
        this.adType = adType;
    }

    // The rewarded chain (handler2.ActionDispatcher 18) names the loader's parts so.
    /** The load's time-out listener. */
    public Object timeoutTask;
    /** The loaded ad is on screen. */
    public boolean isShowing;

    public AdPresenter getAdapter() {
        return currentAd;
    }

    /**
     * size here is the position of the next request in the list, not a count of stored items.
     */
    public int getIndex() {
        return size;
    }

    public void setIndex(int index) {
        size = index;
    }

    public Object getRequestList() {
        return elements;
    }

    public void setRequestList(Object requestList) {
        elements = requestList;
    }

    public AdRequest2 nextRequest() {
        return nextAd();
    }

    public void load(AdRequest2 ad) {
        // a controller-owned listener reports its failures back to this loader
        if (listener instanceof ChangeCallback) {
            ((ChangeCallback) listener).bind(this);
        }
        loadAd(ad);
    }

    public void onError(TypedCallback error) {
        release(error);
    }

    /**
     * addAllFrom falls back to append for lists that are not an ArrayBackedCollection, so on this
     * loader that path throws.
     */
    @Override
    public ListBuilder append(Object element) {
        // adding single elements is not supported by this loader
        throw new UnsupportedOperationException();
    }


    public void loadSplashAd(AdRequest2 ad) {
        if(activity == null) {
            release(new TypedCallback( "Context/Activity == null", 9));
            return;
        }
        Context context = activity.getApplicationContext();
        // isClickLimitReached returns false unless the inherited shared flag is set, so the daily
        // cap applies only then.
        if(ad == null || isClickLimitReached(context)){
             release(new TypedCallback( "load all request, but no ads return", 9));
            return;
        }
        // the app's package name must match the configured one
        if (!context.getPackageName().equals(context.getString(2131886501))) {
            release(new TypedCallback( "ad config error, please check.", 9));
            // release runs first so the controller is reset before the exception leaves the
            // method.
            throw new RuntimeException("Ad config error, please check package name.");
        }
        String adType =  ad.className;
        // A request without a class name ends the call without release, so the controller is not
        // told.
        if (adType != null) {
            try {
                if (currentAd != null) {
                    currentAd.destroy((SplashActivity) activity);
                }
                // A missing class, a failed no-argument construction or a class that is not an
                // AdapterBase all throw inside the try and end in release.
                Class<?> aClass = Class.forName(adType+"");
                AdapterBase adapter = (AdapterBase) aClass.newInstance();
                currentAd = adapter;
                adapter.loadSplashAd((SplashActivity) activity,ad, (TypedCallback) listener);
                if (currentAd != null) {
                    currentAd.onLoadStarted(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                release(new TypedCallback( "ad type or ad request config set error, please check.", 9));
            }
        }
    }

    /**
     * Same steps as loadSplashAd, but the class must be a MediationAdapter, the old adapter is
     * destroyed with the plain activity and listener goes in as a ChangeCallback.
     */
    public  void loadAd(AdRequest2 ad) {
        if(activity == null) {
            release(new TypedCallback( "Context/Activity == null", 9));
            return;
        }
        Context context = activity.getApplicationContext();
        if(ad == null || isClickLimitReached(context)){
            release(new TypedCallback( "load all request, but no ads return", 9));
            return;
        }

        // the app's package name must match the configured one
        if (!context.getPackageName().equals(context.getString(2131886501))) {
            release(new TypedCallback( "ad config error, please check.", 9));
            throw new RuntimeException("Ad config error, please check package name.");
        }
        String adType =  ad.className;
        if (adType != null) {
            try {
                if (currentAd != null) {
                    currentAd.destroy(activity);
                }
                Class<?> aClass = Class.forName(adType+"");
                MediationAdapter adapter = (MediationAdapter) aClass.newInstance();
                currentAd = adapter;
                adapter.loadAd(activity,ad, (ChangeCallback) listener);
                if (currentAd != null) {
                    currentAd.onLoadStarted(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                release(new TypedCallback( "ad type or ad request config set error, please check.", 9));
            }
        }
    }

    /**
     * Returns the request at the cursor and advances it: with three requests and size 0 it returns
     * item 0 and sets size to 1; once size reaches 3 it returns null without moving. A null or
     * empty list also gives null.
     */
    public AdRequest2 nextAd() {
        AdRequest2 ad = null;
        if(elements != null   && ((AdRequestList) elements).size() >0 && size < ((AdRequestList) elements).size()) {
            ad = (AdRequest2) ((AdRequestList) elements).get(size);
            size ++;
        }
        return ad;
    }
    /**
     * Same lookup and advance as nextAd, on the same cursor.
     */
    public AdRequest2 nextAdInList() {
        AdRequest2 ad = null;
        if(elements != null   && ((AdRequestList) elements).size() >0 && size < ((AdRequestList) elements).size()) {
            ad = (AdRequest2) ((AdRequestList) elements).get(size);
            size ++;
        }
        return ad;
    }



    /**
     * Resets the controller after a failed load: it clears the loading flag and the loader link,
     * reports the failure and finishes the load; for adType 0 it also clears pendingShow. adHolder
     * and activity are cleared even when no holder was set.
     */
    public final void release(TypedCallback typedCallback) {
        switch (adType) {
            case 0: {
                AdConfigHolder adHolder = (AdConfigHolder) this.adHolder;
                if (adHolder != null) {
                    InterstitialAdController adConfig = adHolder.controller;
                    adConfig.isLoading = false;
                    adConfig.adLoader = null;
                    typedCallback.toString();
                    adConfig.onLoadFailed();
                    adConfig.finishLoad();
                    adConfig.pendingShow = false;
                }
                this.adHolder = null;
                this.activity = null;
                break;
            }
            default: {
                AdCacheEntry adHolder1 = (AdCacheEntry) this.adHolder;
                if(adHolder1 !=null) {
                    InterstitialAdController adConfig = adHolder1.controller;
                    adConfig.isLoading = false;
                    typedCallback.toString();
                    adConfig.onLoadFailed();
                    adConfig.adLoader = null;
                    adConfig.finishLoad();
                }
                this.adHolder = null;
                this.activity = null;
            }
        }
    }
}
