// Stand-in for the library consumer that DecodeHelpers.dispatchWrapped hands a wrapped payload to.
package app.dispatch;

public interface PayloadSink {
    void accept(Object value);
}
