/*
 * Concrete ThemeConfig with a shared INSTANCE. Its overrides forward to the same AdUtils calls as
 * the interface defaults. It adds a lazily created ThemeManager and a flagged drawable loader.
 */
package theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import ads.util.AdUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

public final class ThemeConfigImpl implements ThemeConfig {
    /**
     * Created when the class loads; the implicit public constructor still allows other instances.
     */
    public static final ThemeConfigImpl INSTANCE = new ThemeConfigImpl();

    @Override
    public String getThemeTitle(Context context) {
        return AdUtils.getThemeName(context);
    }

    @Override
    public int getThemeColor(Context context) {
        return AdUtils.getThemeStyleResId(context);
    }

    /**
     * Double-checked creation: the unlocked read skips locking once ThemeManager.instance is set,
     * and the second read under the lock stops two racing callers from each creating one. The lock
     * is this object, so callers only exclude each other when they go through the same instance,
     * such as INSTANCE.
     */
    public ThemeManager getInstance() {
        ThemeManager x = ThemeManager.instance;
        if (x == null) {
            synchronized (this) {
                x = ThemeManager.instance;
                if (x == null) {
                    x = new ThemeManager();
                    ThemeManager.instance = x;
                }
            }
        }
        return x;
    }

    @Override
    public void applyTint(AppCompatImageView imageView, Activity activity, int resId, ColorStateList colorStateList) {
        AdUtils.loadTintedDrawable(imageView, activity, resId, colorStateList);
    }

    @Override
    public int getThemeStyle(int styleKind, Context context) {
        return AdUtils.resolveThemeResId(styleKind, context, this);
    }

    public void applyAnimation(View view, FragmentActivity animation,
                               int themeValueStyle, int defaultStyleResId) {
        // Forwards to the flagged loader with false as its last argument; the parameter named
        // animation is the activity passed through.
        AdUtils.loadThemedDrawableFlagged(this, view, animation, themeValueStyle, defaultStyleResId, false);
    }

    @Override
    public int getThemeValue(Context context, int styleKind, int styleResId) {
        return AdUtils.resolveThemeAttrOrDefault(this, context, styleKind, styleResId);
    }

    @Override
    public String getThemeCost1() {
        // Like every key getter here, runs the matching AdUtils refresh before returning a fixed
        // name, so repeated calls repeat the refresh.
        AdUtils.refreshThemeCache1();
        return "cost1";
    }

    @Override
    public String getThemeCost2() {
        AdUtils.refreshThemeCache2();
        return "cost2";
    }

    @Override
    public String getThemeCost3() {
        AdUtils.refreshThemeCache3();
        return "cost3";
    }

    @Override
    public String getThemeCost4() {
        AdUtils.refreshThemeCache4();
        return "cost4";
    }

    @Override
    public String getThemeCost5() {
        AdUtils.refreshThemeCache5();
        return "cost5";
    }

    @Override
    public String getThemeDefault() {
        AdUtils.refreshThemeCache6();
        return "default";
    }

    @Override
    public String getThemeFree1() {
        AdUtils.refreshThemeCache7();
        return "free1";
    }

    @Override
    public String getThemeFree2() {
        AdUtils.refreshThemeCache8();
        return "free2";
    }
}
