/*
 * Glide target that paints a loaded bitmap through the ProgressView's imagePaint. It installs the
 * bitmap as a clamped BitmapShader, stretches it with a local matrix to the target width and
 * height given at construction, and posts a redraw. Clearing the load leaves the shader in place.
 */
package app.knobs;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import lanrilor.sound.loud.speaker.booster.view.ProgressView;

public final class ProgressBitmapTarget extends CustomTarget<Bitmap> {
    /**
     * This field and the next hold the size the bitmap is stretched to in the shader's
     * coordinates.
     */
    public final int $targetHeight;
    public final int $targetWidth;
    public final ProgressView progressView;

    public ProgressBitmapTarget(ProgressView progressView, int targetWidth, int targetHeight) {
        this.progressView = progressView;
        this.$targetWidth = targetWidth;
        this.$targetHeight = targetHeight;
    }

    @Override
    public final void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) obj;
        ProgressView progressView = this.progressView;
        Paint paint = progressView.imagePaint;
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
        paint.setShader(bitmapShader);
        Matrix matrix = new Matrix();
        // The shader read back from the paint is the one set just above; the matrix is applied to
        // it.
        Shader shader = progressView.imagePaint.getShader();
        // Scale the bitmap to the requested target size
        matrix.setScale((float) this.$targetWidth / bitmap.getWidth(), (float) this.$targetHeight / bitmap.getHeight());
        // For example, a 100x50 bitmap with a 300x300 target scales by 3 horizontally and 6
        // vertically, so the aspect ratio is not kept.
        shader.setLocalMatrix(matrix);
        ProgressView progressView2 = this.progressView;
        progressView2.postInvalidate();
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
