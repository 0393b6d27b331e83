/*
 * Holds a nullable session id; toString prints a fixed label instead of the class name.
 */
package app.session2

data class SessionData(val sessionId: String?) {
    override fun toString(): String = "FirebaseSessionsData(sessionId=$sessionId)"
}
