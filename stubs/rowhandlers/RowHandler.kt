// Stand-in for the Firebase datatransport dropped-events row reader (app.tasks.DispatchAdapter
// kind 8): collects the rows into the builder and returns the snapshot.
package rowhandlers

import android.database.Cursor
import builders.RecordBuilder
import eventstore.CursorHandler
import eventstore.EventDatabase
import metrics.MetricsSnapshot

class RowHandler(
    private val store: EventDatabase,
    private val ids: HashMap<String, Long>,
    private val builder: RecordBuilder,
    private val kind: Int
) : CursorHandler {
    override fun handle(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            val source = cursor.getString(0)
            ids[source] = (ids[source] ?: 0L) + cursor.getLong(2)
        }
        builder.entries = ArrayList(ids.entries.map { it.key to it.value })
        return MetricsSnapshot(builder.entries)
    }
}
