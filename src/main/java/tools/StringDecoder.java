package tools;

import com.bumptech.glide.d_2;

/** The privacy screen's name for the app's hidden-string call (d_2.n). */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String cipher, String key) {
        return d_2.n(cipher, key);
    }
}
