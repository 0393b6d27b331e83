/*
 * Packages one of two deferred static calls as an Action: the constructor used picks the call, and
 * invoke runs it with the stored values and returns its result.
 */
package ads.bridge;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;
import com.inmobi.media.Kl;

import org.xmlpull.v1.XmlPullParser;

import callback.Action;

public final class DelegatingCallable implements Action {
    /**
     * 0 when built from a banner, 1 when built from a parser; invoke sends 0 to the banner call
     * and any other value to the Kl call.
     */
    public final int kind;
    public final Object subject;
    public final Object argument;
    public final boolean flag;

    public DelegatingCallable(InMobiBanner subject, PublisherCallbacks argument, boolean flag) {
        this.kind = 0;
        this.subject = subject;
        this.argument = argument;
        this.flag = flag;
    }

    public DelegatingCallable(XmlPullParser subject, boolean flag, Kl argument) {
        this.kind = 1;
        this.subject = subject;
        this.flag = flag;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return InMobiBanner.a((InMobiBanner) this.subject, (PublisherCallbacks) this.argument, this.flag);
            default:
                return Kl.a((XmlPullParser) this.subject, this.flag, (Kl) this.argument);
        }
    }
}
