package container

/** What the Application hands the update service: [callback] set at start, read back as [component]. */
class AnalyticsContainer {
    @JvmField
    var callback: Any? = null

    val component: Any? get() = callback
}
