/*
 * Callback that applies a BitmapShader passed to invoke to one of the knob light bar view's two
 * paints, chosen by the index fixed at construction. It returns Unit.INSTANCE as the ValueCallback
 * result.
 */
package app.knobs;

import android.graphics.BitmapShader;

import callback.ValueCallback;
import kotlin.Unit;

import lanrilor.sound.loud.speaker.booster.view.KnobLightBarView;

public final class KnobShaderCallback implements ValueCallback {
    /**
     * Any int is accepted; values outside 0 to 5 take the default branch.
     */
    public final int index;
    public final KnobLightBarView view;

    public KnobShaderCallback(KnobLightBarView knobLightBarView, int index) {
        this.index = index;
        this.view = knobLightBarView;
    }

    @Override // ValueCallback
    public final Object invoke(Object obj) {
        int index = this.index;
        KnobLightBarView knobLightBarView = this.view;
        // The cast throws ClassCastException when the argument is not a BitmapShader.
        BitmapShader bitmapShader = (BitmapShader) obj;
        // Index 4 targets the stroke paint, every other index the fill paint
        switch (index) {
            case 0:
                // Nothing here redraws the view; KnobBitmapTarget posts an invalidate after
                // invoking its callback.
                knobLightBarView.fillPaint.setShader(bitmapShader);
                break;
            case 1:
                knobLightBarView.fillPaint.setShader(bitmapShader);
                break;
            case 2:
                knobLightBarView.fillPaint.setShader(bitmapShader);
                break;
            case 3:
                knobLightBarView.fillPaint.setShader(bitmapShader);
                break;
            case 4:
                knobLightBarView.strokePaint.setShader(bitmapShader);
                break;
            case 5:
                knobLightBarView.fillPaint.setShader(bitmapShader);
                break;
            default:
                knobLightBarView.fillPaint.setShader(bitmapShader);
                break;
        }
        // The result carries no value; it only satisfies the ValueCallback return type.
        return Unit.INSTANCE;
    }
}
