// Stand-in for media3's seek map and its unseekable form (app.tasks.SwitchTask kind 10).
package seek

interface SeekIndex {
    fun getDurationUs(): Long
    fun isSeekable(): Boolean
}

class UnseekableIndex(private val durationUs: Long) : SeekIndex {
    override fun getDurationUs(): Long = durationUs
    override fun isSeekable(): Boolean = false
}
