/*
 * Runnable that carries an na instance and an AdMetaInfo and, when run, passes both to na.a for
 * kind 0 and to na.b for any other kind. The references are fixed at construction, so every run
 * uses the same pair.
 */
package app.ads.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.na;

public final class NaMetaRunnable implements Runnable {

    public final int kind;

    public final na target;
    public final AdMetaInfo adMeta;

    public NaMetaRunnable(na source, AdMetaInfo admetaInfo, int kind) {
        super();

        this.kind = kind;
        this.target = source;
        this.adMeta = admetaInfo;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                na.a(this.target, this.adMeta);
                return;
            }
            default: {
                na.b(this.target, this.adMeta);
            }
        }
    }
}
