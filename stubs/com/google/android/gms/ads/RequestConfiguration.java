// Stand-in for Google Mobile Ads SDK (play-services-ads): only the members the app calls; no ad ever fills.
package com.google.android.gms.ads;

public final class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    private final int tagForChildDirectedTreatment;
    private final int tagForUnderAgeOfConsent;

    private RequestConfiguration(int tag, int consentTag) {
        this.tagForChildDirectedTreatment = tag;
        this.tagForUnderAgeOfConsent = consentTag;
    }

    public int getTagForUnderAgeOfConsent() {
        return tagForUnderAgeOfConsent;
    }

    public int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent);
    }

    public static final class Builder {
        private int tag = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int consentTag = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;

        /**
         * The SDK ignores any tag other than its -1, 0 and 1 values; this stub stores any int, so
         * an out-of-range tag reaches the built configuration.
         */
        public Builder setTagForChildDirectedTreatment(int tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int consentTag) {
            this.consentTag = consentTag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tag, consentTag);
        }
    }
}
