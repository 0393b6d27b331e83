// Stand-in for the ad SDK's timing-report callback (elapsed-time events with an optional label).
package app.profile

interface InstallDiagnostics {
    fun zza(event: Int, startedAt: Long)
    fun zzb(event: Int, startedAt: Long, label: String?)
}
