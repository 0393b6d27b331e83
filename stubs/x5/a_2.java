// Stand-in for Firebase Crashlytics' analytics event receiver (shrunk name).
package x5;

import android.os.Bundle;

public interface a_2 {
    void f(Bundle params);
}
