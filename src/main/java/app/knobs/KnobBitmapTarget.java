/*
 * Glide target for the knob light bar. It wraps each loaded bitmap in a BitmapShader, hands the
 * shader to the supplied callback, and then posts a redraw of the view. Clearing the load does
 * nothing.
 */
package app.knobs;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import callback.ValueCallback;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import lanrilor.sound.loud.speaker.booster.view.KnobLightBarView;

public final class KnobBitmapTarget extends CustomTarget<Bitmap> {
    public final ValueCallback callback;
    public final KnobLightBarView view;

    public KnobBitmapTarget(ValueCallback valueCallback, KnobLightBarView knobLightBarView) {
        this.callback = valueCallback;
        this.view = knobLightBarView;
    }

    @Override
    public final void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) obj;
        ValueCallback valueCallback = this.callback;
        // CLAMP on both axes repeats the bitmap's edge pixels past its bounds instead of tiling
        // it.
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
        valueCallback.invoke(bitmapShader);
        KnobLightBarView knobLightBarView = this.view;
        // The redraw is posted after the callback, so the next draw already uses the new shader.
        knobLightBarView.postInvalidate();
    }

    /**
     * The shader stays on the view after the load is cleared.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
