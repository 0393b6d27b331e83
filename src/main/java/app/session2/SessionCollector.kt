/*
 * Collects source.sessionFlow with an H7.p_2 collector and suspends until the flow ends.
 */
package app.session2

class SessionCollector(private val source: SessionSource) {
    suspend fun collectSessions() {
        source.sessionFlow.collect(H7.p_2(source, 2))
    }
}
