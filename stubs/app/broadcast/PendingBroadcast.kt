// Stand-in for LocalBroadcastManager's pending-broadcast record (an intent with the receivers it
// goes to) that app.audio.MessageHandler's type 6 names. Nothing constructs that type.
package app.broadcast

import android.content.Intent
import app.receiver.ReceiverRecord

class PendingBroadcast(@JvmField val intent: Intent, @JvmField val receivers: ArrayList<ReceiverRecord>)
