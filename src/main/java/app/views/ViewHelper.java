package app.views;

import android.view.View;

import java.util.WeakHashMap;

/** Per-view state kept weakly, so entries go with their views (as ViewCompat keeps its animators). */
public final class ViewHelper {
    public static final WeakHashMap<View, Object> weakMap = new WeakHashMap<>();

    private ViewHelper() {
    }
}
