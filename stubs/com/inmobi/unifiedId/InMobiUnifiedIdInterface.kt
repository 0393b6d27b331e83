// Stand-in for the InMobi SDK's unified-id listener (app.task.TaskRunnable kind 7).
package com.inmobi.unifiedId

import org.json.JSONObject

interface InMobiUnifiedIdInterface {
    fun onFetchCompleted(response: JSONObject?, error: Error?)
}
