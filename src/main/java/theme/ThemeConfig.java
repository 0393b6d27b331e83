/*
 * Defines theme name constants and default theme operations that forward to AdUtils. Each key
 * getter runs its own AdUtils refresh method first, so every call repeats that side effect even
 * though the returned name never changes.
 */
package theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatImageView;

import ads.util.AdUtils;

/**
 * Theme lookups and per-theme keys; each key getter returns a fixed string for its theme slot.
 * The defaults forward to AdUtils as ThemeConfigImpl does; most implementers override only part.
 */
public interface ThemeConfig {
    // Theme names; also what the key getters return
    String themeCost1 = "cost1";
    String themeCost2 = "cost2";
    String themeCost3 = "cost3";
    String themeCost4 = "cost4";
    String themeCost5 = "cost5";
    String themeDefault = "default";
    String themeFree1 = "free1";
    String themeFree2 = "free2";

    default String getThemeTitle(Context context) {
        return AdUtils.getThemeName(context);
    }

    /**
     * Despite the name, this returns AdUtils.getThemeStyleResId, so the int is whatever that style
     * lookup yields.
     */
    default int getThemeColor(Context context) {
        return AdUtils.getThemeStyleResId(context);
    }

    default void applyTint(AppCompatImageView imageView, Activity activity, int drawableResId, ColorStateList tintList) {
        AdUtils.loadTintedDrawable(imageView, activity, drawableResId, tintList);
    }

    /**
     * This method and getThemeValue hand the implementing object to AdUtils, as the last and the
     * first argument respectively.
     */
    default int getThemeStyle(int styleResId, Context context) {
        return AdUtils.resolveThemeResId(styleResId, context, this);
    }

    default int getThemeValue(Context context, int attrResId, int defaultValue) {
        return AdUtils.resolveThemeAttrOrDefault(this, context, attrResId, defaultValue);
    }

    /**
     * Returns the literal rather than themeCost1, so renaming a constant does not change what the
     * getters return; the same holds for each key getter below.
     */
    default String getThemeCost1() {
        AdUtils.refreshThemeCache1();
        return "cost1";
    }

    default String getThemeCost2() {
        AdUtils.refreshThemeCache2();
        return "cost2";
    }

    default String getThemeCost3() {
        AdUtils.refreshThemeCache3();
        return "cost3";
    }

    default String getThemeCost4() {
        AdUtils.refreshThemeCache4();
        return "cost4";
    }

    default String getThemeCost5() {
        AdUtils.refreshThemeCache5();
        return "cost5";
    }

    default String getThemeDefault() {
        AdUtils.refreshThemeCache6();
        return "default";
    }

    default String getThemeFree1() {
        AdUtils.refreshThemeCache7();
        return "free1";
    }

    default String getThemeFree2() {
        AdUtils.refreshThemeCache8();
        return "free2";
    }
}
