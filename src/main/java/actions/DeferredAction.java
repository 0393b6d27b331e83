/*
 * Wraps a callback and a banner slot, both fixed at construction, in a Runnable so that handing
 * the slot over can be queued and done later on whichever thread runs it.
 */
package actions;

import banner.BannerAdSlot;

import adcallback.AdCallback;

// Hands the stored slot to the callback when run.
public final class DeferredAction implements Runnable {
    public final AdCallback target;
    public final BannerAdSlot argument;
    public final int kind;

    public DeferredAction(AdCallback callback, BannerAdSlot ad, int kind) {
        this.kind = kind;
        this.target = callback;
        this.argument = ad;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.handle(argument);
                break;
            default:
                target.handle(argument);
                break;
        }
    }
}
