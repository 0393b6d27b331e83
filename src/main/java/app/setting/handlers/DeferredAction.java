/*
 * Runnable that holds up to two objects and a flag and, when run, dispatches on kind to one of
 * three actions. Kind 0 tints an image and refreshes the FAQ scroll indicators, kind 1 forwards to
 * ni.a, and any other kind applies a visibility state through MarqueeManager. All casts happen
 * inside run(), so a target or payload of the wrong type fails when the task runs, not when it is
 * built.
 */
package app.setting.handlers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.inmobi.media.Hi;
import com.inmobi.media.ni;
import com.inmobi.media.oi;

import faq.FaqBindings;
import app.marquee.MarqueeManager;
import ads.util.AdUtils;
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity;
import lanrilor.sound.loud.speaker.booster.R;

public final class DeferredAction implements Runnable {
    /**
     * 0 and 1 select their own cases; any other value, negatives included, takes the default
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final boolean flag;
    public DeferredAction(int kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }
    /**
     * Fixes kind to 0, so the image view is the target and the activity is the payload.
     */
    public DeferredAction(AppCompatImageView target, boolean flag, FaqActivity payload) {
        kind = 0; this.target = target; this.flag = flag; this.payload = payload;
    }
    @Override
    public final void run() {
        boolean state = flag;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {

            case 0: {
                int zero = FaqActivity.ZERO;
                FaqActivity act = (FaqActivity) payload;

                // the tint is cleared while the flag is set
                ColorStateList colorStateList = state ? null : act.getColorStateList(AdUtils.resolveThemeAttrOrDefault(act, act, 2130969151, R.color.accent_text));
                ((AppCompatImageView) target).setImageTintList(colorStateList);
                FaqBindings click = (FaqBindings) act.mainViews.getValue();
                act.updateScrollIndicators(click.scrollView, new View[]{click.pagerFrame, click.notInstalledLayout}, click.endIndicator, click.startIndicator);
                break;
            }
            case 1: {
                Hi ad = (Hi) payload;
                ni.a((oi) target, ad, state);
                break;
            }
            default:
                ((MarqueeManager) target).applyVisibility((Context) payload, state);
                break;
        }
    }
}
