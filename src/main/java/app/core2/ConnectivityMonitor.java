/*
 * Holds a network state for listeners and, through its other constructors, builds a
 * NativeViewsHolder for native ad views; its untyped fields take a different role depending on
 * which constructor filled them. The Context constructor makes the shared instance returned by
 * getInstance: a main-looper Handler, a copy-on-write list of weak listener references, a lock
 * object and state 0, and it registers a receiver for connectivity-change broadcasts. notifyState
 * writes the state under the lock and then calls the listeners, and getState reads it under the
 * same lock.
 */
package app.core2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ads.util.AdUtils;

import ad.parser.AdLabelView;
import ad.parser.NativeViewsHolder;

import adviews.AdIconView;
import adviews.AdMediaView;

import app.tasks.ForwardingReceiver;

import network.NetworkTypeListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConnectivityMonitor {
    /**
     * Set once by getInstance, which guards it with the class lock.
     */
    public static ConnectivityMonitor instance;
    public Object handler;
    public Object listeners;
    public Object lock;
    /**
     * For the monitor, the last value passed to notifyState; in buildHolder, 1 means handler holds
     * the root view, and getFlags maps 2 and 3 to flags.
     */
    public int state;

    // Collects the leaf views of the tree; icon and media ad views are taken whole.
    public static ArrayList findViews(ViewGroup viewGroup) {
        // A root holding a TextView and a FrameLayout with an ImageView yields [TextView,
        // ImageView], depth first in child order; an empty group adds nothing.
        ArrayList views = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Tested before the ViewGroup branch, so an icon or media view is kept whole even if
            // it is a container, and its children never reach the holder.
            if (child instanceof AdIconView) {
                views.add(child);
            } else if (child instanceof AdMediaView) {
                views.add(child);
            } else if (child instanceof ViewGroup) {
                views.addAll(findViews((ViewGroup) child));
            } else {
                views.add(child);
            }
        }
        return views;
    }

    /**
     * Lazily creates the single monitor under the class lock; only the first call's Context
     * registers the receiver, and later arguments are ignored.
     */
    public static synchronized ConnectivityMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityMonitor(context);
        }
        return instance;
    }

    /**
     * Reads lock as the list of clickable views, handler as the root ViewGroup and listeners as an
     * explicitly chosen media view; holder slots with no match stay null.
     */
    public NativeViewsHolder buildHolder() {
        NativeViewsHolder holder = new NativeViewsHolder();
        if (((List) this.lock) != null) {
            holder.clickableViews = new ArrayList();
            for (View view : (List<View>) this.lock) {
                // Null entries are skipped, and any AdMediaView among the clickable views sets
                // hasMediaView.
                if (view == null) {
                    continue;
                } else {
                    holder.clickableViews.add(new WeakReference(view));
                    if (view instanceof AdMediaView) {
                        holder.hasMediaView = true;
                    }
                }
            }
        }
        // State 0 returns only the clickable views; any state other than 1 finds no root, logs,
        // and returns the same partial holder.
        if (this.state != 0) {
            ViewGroup root = this.state == 1 ? (ViewGroup) this.handler : null;
            if (root == null) {
                AdUtils.logMessage(null, "NativeViewsHolderBuilder: can't init root ad view");
                return holder;
            }
            holder.rootView = new WeakReference(root);
            ArrayList views = findViews(root);
            if (this.state == 1) {
                // The explicit media view is set first, so it wins over any AdMediaView found in
                // the tree, which is used only while mediaView is still null.
                if (((AdMediaView) this.listeners) != null) {
                    holder.mediaView = new WeakReference((AdMediaView) this.listeners);
                }
                // Icon, label and id slots are overwritten on each match, so the last such view in
                // findViews order wins; type checks run before any id check.
                Iterator it = views.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    if (view instanceof AdIconView) {
                        holder.iconView = new WeakReference((AdIconView) view);
                    } else if (view instanceof AdLabelView) {
                        holder.labelView = new WeakReference(view);
                    } else if (view instanceof AdMediaView) {
                        if (holder.mediaView == null) {
                            holder.mediaView = new WeakReference((AdMediaView) view);
                        }
                    } else if (2131362469 == view.getId()) {
                        holder.assetView469 = new WeakReference(view);
                    } else if (2131362478 != view.getId()) {
                        if (2131362472 == view.getId()) {
                            holder.assetView472 = new WeakReference(view);
                        } else if (2131362477 == view.getId()) {
                            holder.assetView477 = new WeakReference(view);
                        } else if (2131362474 == view.getId()) {
                            holder.assetView474 = new WeakReference(view);
                        } else if (2131362470 == view.getId()) {
                            holder.assetView470 = new WeakReference(view);
                        } else if (2131362473 == view.getId()) {
                            holder.assetView473 = new WeakReference(view);
                        } else if (2131362471 == view.getId()) {
                            holder.actionButton = new WeakReference<>((Button) view);
                        } else if (2131362479 == view.getId()) {
                            holder.assetView479 = new WeakReference(view);
                        } else {
                            // Views with no recognised type or id are kept in otherViews, in tree
                            // order.
                            holder.otherViews.add(new WeakReference(view));
                        }
                    } else {
                        holder.assetView478 = new WeakReference(view);
                    }
                }
            }
        }
        return holder;
    }

    /**
     * Maps state 2 to 2048, state 3 to 512 and every other state to 0.
     */
    public final int getFlags() {
        int i = this.state;
        if (i == 2) {
            return 2048;
        }
        return i != 3 ? 0 : 512;
    }

    /**
     * Reads under the same monitor that notifyState writes under, so a caller sees either the old
     * or the new state, never a torn update.
     */
    public final int getState() {
        int i;
        synchronized (this.lock) {
            i = this.state;
        }
        return i;
    }

    /**
     * The ForwardingReceiver is handed this monitor and kind 7.
     */
    public ConnectivityMonitor(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new CopyOnWriteArrayList();
        this.lock = new Object();
        this.state = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new ForwardingReceiver(this, 7), intentFilter);
    }

    /**
     * Fills the fields with holder data: label in handler, an unmodifiable view of items (an empty
     * list for null) in listeners, payload in lock; kind is not stored.
     */
    public ConnectivityMonitor(int kind, String label, int state, ArrayList items, byte[] payload) {
        this.handler = label;
        this.state = state;
        this.listeners = items == null ? Collections.emptyList() : Collections.unmodifiableList(items);
        this.lock = payload;
    }

    // Stores the new state and tells the live listeners, dropping those already collected.
    public static void notifyState(int newState, ConnectivityMonitor monitor) {
        // A repeated state returns early, so listeners hear only changes; they are called after
        // the lock is released, so a slow listener does not hold up getState.
        Object lock = monitor.lock;
        synchronized (lock) {
            if (monitor.state == newState) {
                return;
            }
            monitor.state = newState;
        }
        // The copy-on-write iterator walks a snapshot, so removing a cleared reference mid-loop is
        // allowed and every entry present at the start is still visited.
        Iterator iterator = ((CopyOnWriteArrayList) monitor.listeners).iterator();
        while (iterator.hasNext()) {
            Reference reference = (WeakReference) iterator.next();
            NetworkTypeListener listener = (NetworkTypeListener) reference.get();
            if (listener != null) {
                listener.onNetworkTypeChanged(newState);
                continue;
            }
            ((CopyOnWriteArrayList) monitor.listeners).remove(reference);
        }
    }

    /**
     * Leaves handler, listeners and lock null; only state is set.
     */
    public ConnectivityMonitor() {
        this.state = 0;
    }
}
