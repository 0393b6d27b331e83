/*
 * Glide target that delivers a loaded bitmap to a KnobNeedleView. The index chosen at construction
 * picks the slot: 0 fills the main needle and any other value fills the second bitmap. Both paths
 * post a redraw, and clearing the load does nothing for either index.
 */
package app.knobs;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import lanrilor.sound.loud.speaker.booster.view.KnobNeedleView;

public final class KnobNeedleTarget extends CustomTarget<Bitmap> {
    /**
     * 0 selects the main needle bitmap; every other value selects the second bitmap.
     */
    public final int index;
    public final KnobNeedleView needleView;

    public KnobNeedleTarget(KnobNeedleView knobNeedleView, int index) {
        this.index = index;
        this.needleView = knobNeedleView;
    }

    private final void clearNeedle(Drawable drawable) {
    }

    private final void clearCenterNeedle(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        switch (this.index) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                KnobNeedleView knobNeedleView = this.needleView;
                knobNeedleView.setBitmap(bitmap);
                // The source rect covers the whole bitmap; for example, a 200x100 bitmap gives (0,
                // 0, 200, 100).
                knobNeedleView.setSourceRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()));
                // Only the main bitmap path recomputes the radius; setting the second bitmap does
                // not.
                knobNeedleView.updateRadius();
                knobNeedleView.postInvalidate();
                return;
            default:
                Bitmap bitmap2 = (Bitmap) obj;
                KnobNeedleView knobNeedleView2 = this.needleView;
                knobNeedleView2.setSecondBitmap(bitmap2);
                knobNeedleView2.postInvalidate();
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        switch (this.index) {
            case 0:
                return;
            default:
                return;
        }
    }
}
