/*
 * Runnable that holds one untyped target and an integer kind; run casts the target to the type
 * that kind expects and performs one deferred action. Kinds 0 to 7 hand the target to static
 * methods, and the rest close a fullscreen ad, release an AdViewUtils, animate a banner, dismiss
 * an interstitial, destroy a WebView, drain a task scheduler, sample viewability, start SDK
 * auto-initialisation from manifest metadata, draw a star rating, hide a text view, relayout an
 * overlay or, by default, send a presenter event. The caller must pair each kind with a matching
 * target, or run throws ClassCastException. Every branch returns, so no case falls through.
 */
package app.ads.callbacks;

import ad.parser.AdCloseCallback;
import ad.parser.AdController;
import ad.parser.BannerViewHolder;
import ad.parser.AdViewUtils;
import ad.parser.BridgeListener;
import ad.parser.FullscreenAdHolder;
import ad.parser.ImpressionListener;
import ad.parser.InterstitialAd2;
import ad.parser.TaskScheduler;
import ad.parser.ViewabilityEntry;
import ad.parser.ViewabilityEvent;
import ad.parser.ViewabilityTracker;
import ad.parser.ViewabilityUtils;
import ad.parser.ViewGroupAnimator;
import ad.parser.WebViewHolder;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import app.media.util.AppUtils;
import ads.util.AdUtils;
import com.inmobi.media.F4_2;
import com.inmobi.media.O8_2;
import com.inmobi.media.S5_2;
import com.inmobi.media.W1_2;
import com.inmobi.media.Xn;
import com.inmobi.media.gi;
import com.inmobi.media.li;
import com.inmobi.media.ro;
import com.inmobi.media.z2_2;
import com.my.target.common.MyTargetContentProvider;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;

import startup.SdkInitializer;
import views.StarsRatingView;
import app.overlay.OverlayView;
import presenter.PresenterBase;
import presenter.PresenterEvent;

import lanrilor.sound.loud.speaker.booster.view.AutoHideTextView;

public final class TaskRunnable implements Runnable {
    /**
     * Any value outside 0 to 18, negatives included, reaches the default presenter branch.
     */
    public final int kind;

    /**
     * Typed only as Object; its real type is checked by the cast in the branch that kind selects.
     */
    public final Object target;

    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                F4_2.a((F4_2) this.target);
                return;
            case 1:
                // The target must be an S5_2 even though the static method called belongs to O8_2.
                O8_2.a((S5_2) this.target);
                return;
            case 2:
                W1_2.a((W1_2) this.target);
                return;
            case 3:
                Xn.c((Xn) this.target);
                return;
            case 4:
                gi.a((gi) this.target);
                return;
            case 5:
                li.a((li) this.target);
                return;
            case 6:
                ro.a((ro) this.target);
                return;
            case 7:
                z2_2.a((z2_2) this.target);
                return;
            case 8:
                // Fires the close callback at most once: it is cleared after onClose(true), so
                // running this task again does nothing until a new callback is set.
                FullscreenAdHolder holder = (FullscreenAdHolder) this.target;
                AdCloseCallback callback = holder.closeCallback;
                if (callback != null) {
                    callback.onClose(true);
                    holder.closeCallback = null;
                    return;
                }
                return;

            case 9:
                ((AdViewUtils) this.target).release();
                return;

            case 10:
                // Animates only while the animator is visible, passing 0 and a one-element array
                // holding the banner's content view.
                BannerViewHolder bannerViewHolder = (BannerViewHolder) this.target;
                View[] arrview = new View[]{bannerViewHolder.contentView};

                final ViewGroupAnimator viewGroupAnimator = bannerViewHolder.animator;
                if (viewGroupAnimator.getVisibility() == View.VISIBLE) {
                    viewGroupAnimator.animateViews(0, arrview);
                }
                return;

            case 11:
                InterstitialAd2 interstitialAd2 = (InterstitialAd2) this.target;
                // The pendingDismiss flag makes the dismissal happen once: timers stop, the
                // controller is made invisible and hidden, and the flag is cleared last so a
                // repeated run is a no-op.
                if (interstitialAd2.pendingDismiss) {
                    interstitialAd2.stopTimers();
                    AdController adController = interstitialAd2.adController;
                    adController.setVisible(false);
                    adController.hide();
                    interstitialAd2.pendingDismiss = false;
                    return;
                }
                return;

            case 12:
                // A null webView is skipped; any Throwable from destroy goes to
                // WebViewHolder.logError instead of escaping the runnable.
                WebView webView = ((WebViewHolder) this.target).webView;
                if (webView != null) {
                    try {
                        webView.destroy();
                        return;
                    } catch (Throwable th) {
                        WebViewHolder.logError(th);
                        return;
                    }
                }
                return;

            case 13:
                final TaskScheduler scheduler = (TaskScheduler) this.target;
                // Holds the scheduler's monitor for the whole pass, so other code that
                // synchronizes on the scheduler cannot change tasks mid-pass.
                synchronized (scheduler) {
                    // Runs a snapshot of the keys, so a task that adds or removes entries in tasks
                    // while running cannot break the loop with a ConcurrentModificationException.
                    ArrayList arrayList =
                            new ArrayList(scheduler.tasks.keySet());
                    int size = arrayList.size();
                    int i = 0;
                    while (i < size) {
                        Object obj = arrayList.get(i);
                        i++;
                        ((Runnable) obj).run();
                    }
                    // Counts tasks after the pass, so it reposts itself only while some remain;
                    // for example, if 3 tasks ran and one removed itself, 2 remain and runnable is
                    // posted again after delayMillis, while an empty map stops the cycle.
                    int size2 = scheduler.tasks.keySet().size();
                    Handler handler = TaskScheduler.handler;
                    if (size2 > 0) {
                        handler.postDelayed(scheduler.runnable,scheduler.delayMillis);
                    }
                }
                return;

            case 14:
                // Samples once per run: elapsed is seconds since startTime (1500 ms gives 1.5),
                // and percent stays 0 with no context when the view reference is null or the view
                // has been collected.
                ViewabilityTracker tracker = (ViewabilityTracker) this.target;
                float elapsed = (float) (SystemClock.elapsedRealtime() - tracker.startTime) / 1000f;
                double percent = 0;

                Context context = null;

                Reference viewRef = tracker.viewRef;
                if (viewRef != null) {
                    final View view = (View) viewRef.get();
                    if (view != null) {
                        percent = AdViewUtils.measureViewability(view);
                        context = view.getContext();
                    }
                }

                BridgeListener visibleEvents = tracker.visibleEvents;
                // With no events and no pending entries left, the tick does nothing.
                if (!((ArrayList) visibleEvents.host).isEmpty() || !((ArrayList) tracker.pendingEntries.host).isEmpty()) {
                    // Sending needs the view's context; when the view is gone, the else branch
                    // only resets every pending entry's streak to -1 and sends nothing.
                    if (context != null) {
                        ArrayList toSend = new ArrayList();
                        while (true) {
                            ArrayList events = (ArrayList) visibleEvents.host;
                            if (events.isEmpty()) break;

                            // Takes events from the end of the list while the last one is due,
                            // that is, compareWithTolerance(timeSec, elapsed) is not 1; the first
                            // event not yet due ends the loop and waits for a later tick. Each due
                            // event is removed whether or not it is sent.
                            int last = events.size() - 1;
                            if (AppUtils.compareWithTolerance(((ViewabilityEvent) events.get(last)).timeSec, elapsed) == 1)
                                break;

                            ViewabilityEvent event = (ViewabilityEvent) events.remove(last);
                            boolean isThreshold;


                            // A due event is sent only when visibility matches its mode:
                            // trackOnVisible with percent at or above its threshold, or not
                            // trackOnVisible with percent below it. Example: threshold 50 and
                            // percent 30 send only an event whose trackOnVisible is false.
                            if (event.percentThreshold <= percent) {
                                isThreshold = true;
                            } else {
                                isThreshold = false;
                            }

                            boolean onVisible = event.trackOnVisible;

                            if (isThreshold && onVisible || !isThreshold && !onVisible) {
                                toSend.add(event);
                            }
                        }

                        // A pending entry needs percent to stay at or above its threshold for
                        // durationSec in a row: dropping below resets lastElapsed to -1, the first
                        // qualifying tick records elapsed as the streak start, and a later tick
                        // completes the entry once elapsed minus that start is not less than
                        // durationSec. Example: start 2.0 and durationSec 1.0 wait at 2.5 and
                        // complete at 3.0. Completed entries are always removed, but only those
                        // with removeAfter set are sent.
                        Iterator iterator = ((ArrayList) tracker.pendingEntries.host).iterator();
                        while (iterator.hasNext()) {
                            ViewabilityEntry entry = (ViewabilityEntry) iterator.next();
                            int i3 = entry.percentThreshold;
                            float f3 = entry.lastElapsed;
                            // A negative lastElapsed marks an entry with no running streak.
                            boolean isLastElapsedNotSet = f3 < 0;
                            boolean underThreshold = percent < ((double) i3);
                            if (underThreshold) {
                                entry.lastElapsed = -1;
                            } else {
                                if (isLastElapsedNotSet) {
                                    entry.lastElapsed = elapsed;
                                } else {
                                    if (AppUtils.compareWithTolerance(
                                            elapsed - f3,
                                            entry.durationSec) == -1) continue;
                                    if (entry.removeAfter) {
                                        toSend.add(entry);
                                    }
                                    iterator.remove();
                                }
                            }
                        }
                        if (!toSend.isEmpty()) {
                            // Due events and completed entries go out together in one sendEvents
                            // call, with the listener held in visibleEvents.target and the view's
                            // context.
                            ViewabilityUtils.sender.sendEvents(toSend, null, (ImpressionListener) visibleEvents.target, 1, context);
                        }
                    } else {
                        Iterator iterator2 = ((ArrayList) tracker.pendingEntries.host).iterator();
                        while (iterator2.hasNext()) {
                            ((ViewabilityEntry) iterator2.next()).lastElapsed = -1;
                        }
                    }
                    return;
                }
                return;


            case 15:
                // Auto-initialisation starts when the metadata bundle or the
                // com.my.target.autoInitMode key is absent, or when the value is any integer other
                // than 0, so only an explicit 0 turns it off.
                MyTargetContentProvider contentProvider = (MyTargetContentProvider) this.target;
                try {
                    Context context2 = contentProvider.getContext();
                    ApplicationInfo applicationInfo = context2.getPackageManager().getApplicationInfo(context2.getPackageName(), PackageManager.GET_META_DATA);
                    // A non-Integer value throws here and is logged as a failed initialization.
                    Object autoInitValue = applicationInfo.metaData == null ? null : applicationInfo.metaData.get("com.my.target.autoInitMode");

                    if (autoInitValue == null || ((Integer) autoInitValue) != 0) {
                        AdUtils.logMessage(null, "Start autoinitialization");
                        SdkInitializer.initialize(context2);
                    }
                    return;
                } catch (Throwable th3) {
                    AdUtils.logMessage(null, "Autoinitialization failed - " + th3.getMessage());
                    return;
                }

            case 16:

                final StarsRatingView ratingView = (StarsRatingView) this.target;

                // Redraws only for a positive starSize; otherwise nothing is drawn and needsRedraw
                // keeps its value.
                int size = ratingView.starSize;
                if (size > 0) {
                    // Splits the rating into whole stars, grey slots and an optional partial star.
                    // Example: rating 3.6 gives full 3, empty ceil(1.4) = 2 and fraction 0.6, so a
                    // partial star is drawn; rating 3.1 has fraction 0.1, under 0.2, so no partial
                    // is drawn.
                    int full = (int) Math.floor((double) ratingView.rating);
                    int empty = (int) Math.ceil(5 - ratingView.rating);
                    boolean noPartial = (ratingView.rating - (float) full) < 0.2f;

                    try {
                        // The bitmap is five star-plus-spacing cells wide and one star high; on
                        // OutOfMemoryError the run logs and returns, leaving the previous bitmap
                        // and needsRedraw unchanged.
                        ratingView.ratingBitmap = Bitmap.createBitmap((int) ((float) (ratingView.starSize + ratingView.starSpacing) * 5f), ratingView.starSize, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError unused) {
                        AdUtils.logDebugIfEnabled(null, "StarsRatingView: Unable to create rating bitmap because of OOME");
                        return;
                    }

                    Canvas canvas = new Canvas(ratingView.ratingBitmap);
                    int x = 0;
                    int y = 0;
                    int starSize = ratingView.starSize;

                    Paint starPaint = StarsRatingView.starPaint;
                    starPaint.setColor(-552162);
                    // Full stars are drawn in one colour from x 0, then x advances by full cells
                    // and the empty stars follow in a second colour, so a partial star lands on
                    // the first empty slot.
                    canvas.drawPath(ratingView.buildStarPath(starSize >> 1, x, full), starPaint);
                    x = (int) (x + (ratingView.starSize + ratingView.starSpacing) * (float) full);
                    starPaint.setColor(-3355444);
                    canvas.drawPath(ratingView.buildStarPath(starSize >> 1, x, empty), starPaint);
                    if (!noPartial) {
                        starPaint.setColor(-552162);
                        // The partial star is one star path drawn into a bitmap only as wide as
                        // the fractional part of starSize, which crops it, then drawn into a rect
                        // of that width at x; starSize 40 and rating 3.6 give a 24-pixel strip.
                        Path hei = ratingView.buildStarPath(starSize >> 1, 0, 1);
                        Rect rect = new Rect(x, y, (int) ((float) x + ((float) starSize * (float) (ratingView.rating - Math.floor(ratingView.rating)))), starSize);

                        Bitmap createBitmap = Bitmap.createBitmap((int) (((float) starSize) * (float) (ratingView.rating - Math.floor(ratingView.rating))), starSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(createBitmap);
                        starPaint = StarsRatingView.starPaint;
                        canvas2.drawPath(hei, starPaint);
                        canvas.drawBitmap(createBitmap, (Rect) null, rect, starPaint);
                    }
                    // Clearing needsRedraw after invalidate records that the bitmap now matches
                    // the current rating.
                    ratingView.invalidate();
                    ratingView.needsRedraw = false;
                }
                return;

            case 17:
                // GONE also removes the view from layout, unlike INVISIBLE.
                int defaultValue = AutoHideTextView.DEFAULT_VALUE;
                ((AutoHideTextView) this.target).setVisibility(View.GONE);
                return;
            case 18:
                OverlayView overlayView = (OverlayView) this.target;
                // Updates the layout only while the overlay is marked attached; updateViewLayout
                // throws IllegalArgumentException for a view the window manager does not hold,
                // which is printed and ignored.
                if (overlayView.attached) {
                    try {
                        overlayView.windowManager.updateViewLayout(overlayView.overlayView, overlayView.layoutParams);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                // Sends a PresenterEvent of type 9 to the presenter's host with code 1028, then
                // calls eventQueue.flush after the send.
                PresenterBase presenter = (PresenterBase) this.target;
                PresenterEvent presenterEvent = new PresenterEvent(9);
                presenter.send(presenter.getHost(), 1028, presenterEvent);
                presenter.eventQueue.flush();
                return;
        }
    }


}
