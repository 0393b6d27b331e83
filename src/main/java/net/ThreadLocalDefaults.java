/*
 * Gives each thread its own copy of an object, with kind choosing which one initialValue creates
 * on that thread's first get(): a strict UTC date formatter, Boolean.FALSE, 0L, a PathMeasure, a
 * Path, a float[4] buffer or a Random. Each thread gets its own instance, so objects that are not
 * thread-safe, such as SimpleDateFormat, can be reused without locking.
 */
package net;

import headers.HeaderFormatter;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

// kind selects the per-thread initial value.
public final class ThreadLocalDefaults extends ThreadLocal {
    public final int kind;

    public ThreadLocalDefaults(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0: {
                // Setting lenient to false makes parsing reject out-of-range fields instead of
                // rolling them over, and Locale.US keeps day and month names in English whatever
                // the device locale is.
                DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                format.setLenient(false);
                format.setTimeZone(HeaderFormatter.utc);
                return format;
            }
            case 1:
                return Boolean.FALSE;
            case 2:
                return 0L;
            case 3:
                return new PathMeasure();
            case 4:
                return new Path();
            case 5:
                return new Path();
            case 6:
                return new float[4];
            // Any kind outside 0 to 6 produces a new Random for the thread.
            default:
                return new Random();
        }
    }
}
