/*
 * Text view that draws outlined, gradient-filled text unless it is in normal mode. In outline
 * mode, onDraw first draws the text with a stroke paint that copies the main paint's settings,
 * then draws the regular text on top. The main paint gets a vertical gradient from white through
 * light gray to black. onLayout sets it when the layout changes, and setNormal sets or removes it.
 * The mode, stroke color and stroke width come from styled attributes, and the text direction is
 * read once at construction.
 */
package lanrilor.sound.loud.speaker.booster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.media.session.p_2;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.content.ContextCompat;
import app.resources.ResourceIds;
import lanrilor.sound.loud.speaker.booster.R;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Despite the name, these colors build the fill gradient on the main paint, not the outline.
     */
    public final int[] strokeColors;
    /**
     * These place the three colors at the top, middle and bottom of the view's height.
     */
    public final float[] strokePositions;
    public final int strokeColor;
    public final float strokeWidth;
    public final TextPaint strokePaint;
    /**
     * This is read once in the constructor and decides where the outline text starts horizontally.
     */
    public final boolean isRtl;
    public boolean normal;

    public StrokeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.textViewStyle);
        int[] colorArray = new int[3];
        colorArray[0] = Color.parseColor("#FFFFFFFF");
        colorArray[1] = Color.parseColor("#FFE1E1E1");
        colorArray[2] = Color.parseColor("#FF000000");
        this.strokeColors = colorArray;
        this.strokePositions = new float[]{0.0f, 0.5f, 1.0f};
        this.strokePaint = new TextPaint();
        // Within this attribute set, index 0 is the stroke color, 1 the stroke width and 2 the
        // mode.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResourceIds.toolbarAttrs, android.R.attr.textViewStyle, 0);
        // A missing mode attribute defaults to 1, so outline mode is on unless the attribute is 0.
        this.normal = typedArray.getInteger(2, 1) == 0;
        this.strokeColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.text_stroke));
        this.strokeWidth = typedArray.getDimension(1, context.getResources().getDimension(R.dimen.size_10dp));
        // All reads happen before the recycle; the TypedArray must not be used afterwards.
        typedArray.recycle();
        this.isRtl = p_2.z(context);
    }

    @Override // android.widget.TextView, android.view.View
    public final void onDraw(Canvas canvas) {
        if (this.normal) {
            super.onDraw(canvas);
            return;
        }
        Paint mainPaint = getPaint();
        Paint strokePaint = this.strokePaint;
        // The outline copies the main paint's flags, alignment, size and typeface, so its glyphs
        // line up with the fill drawn by super.onDraw.
        strokePaint.setFlags(mainPaint.getFlags());
        strokePaint.setStyle(mainPaint.getStyle());
        strokePaint.setTextAlign(mainPaint.getTextAlign());
        strokePaint.setTextSize(mainPaint.getTextSize());
        strokePaint.setTypeface(mainPaint.getTypeface());
        // The copied style is overwritten, so the outline paint always strokes.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(this.strokeColor);
        strokePaint.setStrokeWidth(this.strokeWidth);
        String text = getText().toString();
        // In right-to-left text the outline is right-aligned: with a width of 300 and text
        // measuring 120, it starts at x = 180. It uses the same baseline as the regular text.
        canvas.drawText(text, this.isRtl ? getWidth() - strokePaint.measureText(text) : 0.0f, getBaseline(), strokePaint);
        // The fill is drawn last, over the stroke, so it covers the inner half of the outline.
        super.onDraw(canvas);
    }

    @Override // android.widget.TextView, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.normal) {
            getPaint().setShader(null);
        } else if (changed) {
            // The gradient spans getHeight(), so it is rebuilt only when the layout changed.
            getPaint().setShader(new LinearGradient(0.0f, 0.0f, 0.0f, getHeight(), this.strokeColors, this.strokePositions, Shader.TileMode.CLAMP));
        }
    }

    public void setNormal(boolean normal) {
        // No-op for an unchanged value; otherwise the fill's gradient is set or removed as in
        // onLayout and a redraw is posted.
        if (this.normal == normal) {
            return;
        }
        this.normal = normal;
        getPaint().setShader(normal ? null : new LinearGradient(0.0f, 0.0f, 0.0f, getHeight(), this.strokeColors, this.strokePositions, Shader.TileMode.CLAMP));
        postInvalidate();
    }
}
