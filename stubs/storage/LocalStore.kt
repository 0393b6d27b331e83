// Stand-in for the services SDK's local key-value store, kept in private shared preferences.
package storage

import android.content.Context

class LocalStore(context: Context) {
    val prefs = context.getSharedPreferences("local_store", Context.MODE_PRIVATE)
}
