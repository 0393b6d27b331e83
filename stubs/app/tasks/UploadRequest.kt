// Stand-in for the Firebase datatransport CCT upload request (url, api key, batch), named by
// app.tasks.DispatchAdapter upload.
package app.tasks

import java.net.URL

class UploadRequest(@JvmField val url: URL, @JvmField val payload: Any?, @JvmField val apiKey: String?)
