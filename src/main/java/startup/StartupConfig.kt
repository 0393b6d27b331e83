package startup

/** Start-up switches: [enabled] lets [StartupInit] record the launch (the Application turns it on). */
class StartupConfig private constructor() {
    @JvmField
    @Volatile
    var enabled = false

    companion object {
        private val instance = StartupConfig()

        @JvmStatic
        fun getInstance(): StartupConfig = instance
    }
}
