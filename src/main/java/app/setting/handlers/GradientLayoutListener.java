/*
 * One-shot layout listener that, once its view has a positive width, paints a text view's glyphs
 * with a horizontal two-color gradient across that width. The value returned by p_2.z decides the
 * gradient's direction.
 */
package app.setting.handlers;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity;

public final class GradientLayoutListener implements View.OnLayoutChangeListener {
    public final NotificationStyleActivity activity;
    public final AppCompatTextView textView;
    public final int startColor;
    public final int endColor;
    public GradientLayoutListener(NotificationStyleActivity activity, AppCompatTextView textView, int startColor, int endColor) {
        this.activity = activity;
        this.textView = textView;
        this.startColor = startColor;
        this.endColor = endColor;
    }
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is removed first, so if the width is zero here the text stays unshaded and
        // no later layout retries.
        v.removeOnLayoutChangeListener(this);
        float width = v.getWidth();
        Float widthOrNull = (width > 0.0f) ? width : null;
        if (widthOrNull != null) {
            float floatValue = widthOrNull;
            boolean isRtl = android.support.v4.media.session.p_2.z(activity);
            // For a width of 300 with p_2.z returning true, startColor sits at x=300 and endColor
            // at x=0; with false the ends are reversed. CLAMP repeats the end colors beyond those
            // points.
            float startX = isRtl ? floatValue : 0.0f;
            float endX = isRtl ? 0.0f : floatValue;
            AppCompatTextView label = textView;
            Paint paint = label.getPaint();
            paint.setShader(new LinearGradient(startX, 0.0f, endX, 0.0f, startColor, endColor, Shader.TileMode.CLAMP));
            // The shader is set on the Paint, so a redraw is requested for the gradient to appear.
            label.invalidate();
        }
    }
}
