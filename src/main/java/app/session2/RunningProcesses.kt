/*
 * Lists the running processes that share the app's uid, each as a ProcessDetails with its name,
 * pid, importance and whether it is the app's main process. A missing ActivityManager or process
 * list gives an empty list.
 */
package app.session2

import android.app.ActivityManager
import android.content.Context

abstract class RunningProcesses {
    companion object {
        val sessionIdKey = c0.e_2<String>("session_id")

        fun listSameUidProcesses(context: Context): ArrayList<ProcessDetails> {
            val myUid = context.applicationInfo.uid
            val myProcess = context.applicationInfo.processName

            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val running = am?.runningAppProcesses.orEmpty().filterNotNull()

            val sameUid = running.filter { it.uid == myUid }
            return ArrayList(sameUid.map { ri ->
                ProcessDetails(ri.processName, ri.pid, ri.importance, ri.processName == myProcess)
            })
        }
    }
}
