/*
 * Glide target that hands a loaded resource to one of two receivers chosen by kind. Kind 0 passes
 * a Drawable to a ValueCallback; any other kind stores a Bitmap as a GraduatedSeekBar thumb.
 */
package theme;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import callback.ValueCallback;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import lanrilor.sound.loud.speaker.booster.view.GraduatedSeekBar;

public final class BitmapLoadTarget<T> extends CustomTarget<T> {
    public final int kind;
    public final Object target;

    /**
     * Glide's no-argument CustomTarget constructor requests the resource at its original size.
     */
    public BitmapLoadTarget(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void discardDrawable(Drawable drawable) {}

    private final void discardPlaceholder(Drawable drawable) {}

    @Override
    public final void onResourceReady(T obj, Transition<? super T> transition) {
        switch (this.kind) {
            case 0:
                Drawable drawable = (Drawable) obj;
                ((ValueCallback) this.target).invoke(drawable);
                return;
            default:
                Bitmap bitmap = (Bitmap) obj;
                GraduatedSeekBar seekBar = (GraduatedSeekBar) this.target;
                seekBar.thumbBitmap = bitmap;
                // postInvalidate schedules a redraw so the new thumb is drawn, and it can be
                // called off the UI thread.
                seekBar.postInvalidate();
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        int kind = this.kind;
    }
}
