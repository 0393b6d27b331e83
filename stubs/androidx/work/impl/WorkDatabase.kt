// Stand-in for the work scheduler's database (its preference table only), named by the job-id
// kind of app.callback.TypedCallback; the work library is not a dependency of this build.
package androidx.work.impl

import workmodel.PreferenceEntry

class WorkDatabase {
    class PreferenceDao {
        private val values = HashMap<String, Long?>()

        fun getLongValue(key: String): Long? = values[key]

        fun insertPreference(entry: PreferenceEntry) {
            values[entry.key] = entry.value
        }
    }

    private val dao = PreferenceDao()

    fun preferenceDao(): PreferenceDao = dao

    fun beginTransaction() {}

    fun setTransactionSuccessful() {}

    fun endTransaction() {}
}
