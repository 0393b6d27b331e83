// Stand-in for the Firebase Sessions transport internals (datatransport, shrunk names) that
// app.session2.DelegatingListener.send names.
package L3;

import android.util.Log;

/** The transport factory: a(name, encoding, transformer) gives a transport that logs. */
public class o_2 implements I3.e_2 {
    public Transport a(String name, I3.b_2 encoding, Object transformer) {
        return new Transport(name);
    }

    public static class Transport {
        private final String name;

        Transport(String name) {
            this.name = name;
        }

        public void w(I3.a_2 event, Object callback) {
            Log.d("Transport", name + ": " + event.payload);
        }
    }
}
