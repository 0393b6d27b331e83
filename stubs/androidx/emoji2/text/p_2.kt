// Stand-in for emoji2's font-request metadata loader internals (context, lock, callback, font
// fetch and cleanup under their shrunk names), named by app.tasks.DispatchRunnable kind 21.
package androidx.emoji2.text

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat

interface RepoCallback {
    fun onLoaded(repo: Any)
    fun onFailed(error: Throwable?)
}

class p_2(@JvmField val a: Context, private val request: FontRequest) {
    @JvmField val d = Any()
    @JvmField var h: RepoCallback? = null

    /** Fetches the font: the first result of the request. */
    fun c(): FontsContractCompat.FontInfo {
        val result = FontsContractCompat.fetchFonts(a, null, request)
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (${result.statusCode})")
        }
        return result.fonts.firstOrNull() ?: throw RuntimeException("fetchFonts failed (empty result)")
    }

    /** Drops the callback once the load ended. */
    fun b() {
        synchronized(d) { h = null }
    }
}
