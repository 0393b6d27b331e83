/*
 * Looks up the current process name according to the API level and returns c0.b_2(true) on every
 * path.
 */
package app.session2

import android.app.Application
import android.os.Build
import android.os.Process
import com.google.android.gms.common.util.ProcessUtils

object ProcessNameHandler : (Z.a_2) -> c0.b_2 {
    override fun invoke(exception: Z.a_2): c0.b_2 {
        if (Build.VERSION.SDK_INT >= 33) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT < 28 || Application.getProcessName() == null) {
            ProcessUtils.a()
        }
        return c0.b_2(true)
    }
}
