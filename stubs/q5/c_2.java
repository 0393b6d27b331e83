// Stand-in for the Firebase analytics connector (shrunk name) that Crashlytics logs through.
package q5;

import android.os.Bundle;
import android.util.Log;

public class c_2 {
    public void a(String origin, String name, Bundle params) {
        Log.d("FA", origin + " " + name + " " + params);
    }
}
