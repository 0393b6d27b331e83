package dexloader

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Secondary-dex install at attachBaseContext (MultiDex's role). The runtimes this build targets
 * (ART, VM version 2.x) load every classes*.dex of the APK themselves, so install only checks
 * the APK and the data folder and records that the process is ready.
 */
object DexInstaller {
    @JvmStatic
    @Volatile
    var isInstalled = false
        private set

    @JvmStatic
    fun install(context: Context, sourceApk: File, dataDir: File) {
        if (isInstalled) return
        val vm = System.getProperty("java.vm.version") ?: ""
        val major = vm.substringBefore('.').toIntOrNull() ?: 0
        if (major < 2) {
            throw IOException("this runtime (VM $vm) needs secondary dex extraction, which this build does not carry")
        }
        if (!sourceApk.exists() && !dataDir.exists()) {
            throw IOException("neither ${sourceApk.path} nor ${dataDir.path} exists for ${context.packageName}")
        }
        isInstalled = true
    }
}
