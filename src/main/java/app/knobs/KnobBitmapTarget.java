package app.knobs;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import callback.ValueCallback;
import app.targets.ImageTarget;

import lanrilor.sound.loud.speaker.booster.view.KnobLightBarView;

public final class KnobBitmapTarget extends ImageTarget {
    public final ValueCallback callback;
    public final KnobLightBarView view;

    public KnobBitmapTarget(ValueCallback valueCallback, KnobLightBarView knobLightBarView) {
        this.callback = valueCallback;
        this.view = knobLightBarView;
    }

    @Override
    public final void onLoaded(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        ValueCallback valueCallback = this.callback;
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
        valueCallback.invoke(bitmapShader);
        KnobLightBarView knobLightBarView = this.view;
        knobLightBarView.postInvalidate();
    }

    @Override
    public final void onCleared(Drawable drawable) {
    }
}
