package viewext;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.functions.Function1;

/** Click listener that ignores taps coming faster than a gap (the Kotlin extension's default form). */
public final class ViewClickKt {
    public static final long DEFAULT_GAP_MS = 600L;

    private ViewClickKt() {
    }

    /** Bit 0 of defaults set: the gap is left at DEFAULT_GAP_MS. */
    public static void setOnSafeClickListener$default(View view, long gap, final Function1<? super View, ?> onClick, int defaults) {
        final long minGap = (defaults & 1) != 0 ? DEFAULT_GAP_MS : gap;
        final long[] last = {0L};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - last[0] >= minGap) {
                last[0] = now;
                onClick.invoke(v);
            }
        });
    }
}
