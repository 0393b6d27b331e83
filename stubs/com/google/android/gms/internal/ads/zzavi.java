// Stand-in for a Google Mobile Ads SDK internal that a dead branch of the app names (AdLoadTask): its named members only; it sends nothing.
package com.google.android.gms.internal.ads;

/** An ad-signals request: the SDK version and whether the caller is enabled. */
public class zzavi {
    public final boolean enabled;
    public final String version;

    private zzavi(Builder builder) {
        this.enabled = builder.enabled;
        this.version = builder.version;
    }

    public static Builder zze() {
        return new Builder();
    }

    public static final class Builder {
        private boolean enabled;
        private String version;

        public Builder zzb(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder zza(String version) {
            this.version = version;
            return this;
        }

        public Object zzbm() {
            return new zzavi(this);
        }
    }
}
