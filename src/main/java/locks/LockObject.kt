package locks

import android.content.Context
import app.adsettings.ConfigCache

/** Guards and hands out the one ConfigCache (ad debug settings) of the process. */
class LockObject {
    fun getInstance(context: Context): ConfigCache {
        ConfigCache.instance?.let { return it }
        synchronized(this) {
            return ConfigCache.instance ?: ConfigCache(context.applicationContext).also { ConfigCache.instance = it }
        }
    }

    fun getConfig(context: Context): ConfigCache = getInstance(context)
}
