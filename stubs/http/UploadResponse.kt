// Stand-in for the Firebase datatransport upload response (code, redirect, wait), named by
// app.tasks.DispatchAdapter upload.
package http

import java.net.URL

class UploadResponse(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val nextRequestWaitMillis: Long)
