// Stand-in for profileinstaller's delayed profile write step (app.tasks.SwitchTask kind 6).
package profile

import android.content.Context
import androidx.profileinstaller.ProfileInstaller

class ProfileWriteTask(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        ProfileInstaller.writeProfile(context)
    }
}
