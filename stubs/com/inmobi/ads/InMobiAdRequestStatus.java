// Stand-in for the InMobi SDK (com.inmobi public API): only the members the app calls; no ad ever fills.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
        this.message = statusCode == StatusCode.NO_FILL ? "Ad request successful but no ad served." : statusCode.name();
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public enum StatusCode {
        NO_ERROR,
        NO_FILL,
        INTERNAL_ERROR,
        REQUEST_TIMED_OUT
    }
}
