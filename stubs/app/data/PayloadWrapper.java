// Stand-in for the library payload wrapper that DecodeHelpers.dispatchWrapped builds.
package app.data;

public final class PayloadWrapper {
    public final Payload payload;

    public PayloadWrapper(Payload payload) {
        this.payload = payload;
    }
}
