// Stand-in for androidx.viewbinding.ViewBinding (served only from Google's Maven repository,
// which this build cannot reach): the one interface that generated view bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
