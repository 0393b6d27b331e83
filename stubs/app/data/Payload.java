// Stand-in for the library payload type that DecodeHelpers.dispatchWrapped names.
package app.data;

public interface Payload {
}
