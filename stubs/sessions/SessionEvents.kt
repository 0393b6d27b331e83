// Stand-in for the Firebase sessions event and its JSON encoder (app.tasks.DispatchAdapter kind 19).
package sessions

class SessionEvent(@JvmField val sessionId: String, @JvmField val eventType: Int)

fun interface SessionEncoder {
    fun encode(event: SessionEvent): String
}

object SessionEvents {
    @JvmField
    val SESSION_EVENT_ENCODER = SessionEncoder { event ->
        org.json.JSONObject().put("session_id", event.sessionId).put("event_type", event.eventType).toString()
    }
}
