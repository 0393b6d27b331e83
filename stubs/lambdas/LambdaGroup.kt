// Stand-in for the Firebase datatransport store's transaction step (app.tasks.DispatchAdapter): the
// step by its kind; 22 lists the transport contexts that have events.
package lambdas

import android.database.sqlite.SQLiteDatabase
import delivery.DeliveryContext

class LambdaGroup(private val kind: Int) {
    fun apply(db: SQLiteDatabase): Any? {
        val contexts = ArrayList<DeliveryContext>()
        db.rawQuery("SELECT distinct backend_name FROM transport_contexts", arrayOf()).use { cursor ->
            while (cursor.moveToNext()) contexts.add(DeliveryContext(cursor.getString(0)))
        }
        return contexts
    }
}
