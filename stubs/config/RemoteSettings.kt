// Stand-in for the remote settings service (no server here): answers the app's defaults.
package config

class RemoteSettings private constructor() {
    /** Default: ads are on. */
    fun isAdEnabled(): Boolean = true

    companion object {
        private val shared by lazy { RemoteSettings() }

        fun getInstance(): RemoteSettings = shared
    }
}
