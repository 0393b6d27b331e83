// Stand-in for a library message sink (app.tasks.SwitchTask kind 11): a sink that buffers the
// messages it is given.
package messaging

import common.Empty

class Message(@JvmField val payload: Any?)

interface MessageSink

class BufferedSink : MessageSink {
    private val messages = ArrayList<Message>()

    fun deliver(message: Message, marker: Empty) {
        messages.add(message)
    }
}
