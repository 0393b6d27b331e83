// Stand-in for the Firebase datatransport SQLite event store (database, clock, config, dropped
// counts, transactions), named by app.tasks.DispatchAdapter runDatabaseTask.
package eventstore

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import lambdas.LambdaGroup
import metrics.DropReason

fun interface StoreClock {
    fun getTime(): Long
}

class StoreConfig(@JvmField val cleanUpAge: Long)

fun interface CursorHandler {
    fun handle(cursor: Cursor): Any?
}

class EventDatabase(private val database: SQLiteDatabase, @JvmField val clock: StoreClock, @JvmField val config: StoreConfig) {
    fun getDatabase(): SQLiteDatabase = database

    /**
     * This stub always inserts a new row, unlike the datatransport store, which adds the count to
     * any existing row for the same source and reason.
     */
    fun recordDropped(count: Int, reason: DropReason, logSource: String) {
        val values = android.content.ContentValues()
        values.put("log_source", logSource)
        values.put("reason", reason.number)
        values.put("events_dropped_count", count)
        database.insert("log_event_dropped", null, values)
    }

    fun runInTransaction(step: LambdaGroup): Any? {
        database.beginTransaction()
        try {
            val result = step.apply(database)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    companion object {
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, handler: CursorHandler): Any? = cursor.use { handler.handle(it) }
    }
}
