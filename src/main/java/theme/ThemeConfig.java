package theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Theme lookups and per-theme keys; each key getter returns a fixed string for its theme slot.
 */
public interface ThemeConfig {
    String getThemeTitle(Context context);

    int getThemeColor(Context context);

    void applyTint(AppCompatImageView imageView, Activity activity, int drawableResId, ColorStateList tintList);
    int getThemeStyle(int styleResId, Context context);
    int getThemeValue(Context context, int attrResId, int defaultValue);

    /**
     * Callers use these return values as identifiers.
     */
    String getThemeCost1();
    String getThemeCost2();
    String getThemeCost3();
    String getThemeCost4();
    String getThemeCost5();
    String getThemeDefault();
    String getThemeFree1();
    String getThemeFree2();
}
