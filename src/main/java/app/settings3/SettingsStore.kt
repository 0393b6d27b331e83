/*
 * Holds the app's settings as lazily cached values over two preference stores, and hands out a
 * single shared instance. Each getter checks a nullable backing field. On the first call it reads
 * the stored value with a fixed default, and after that it returns the cached value, so later
 * writes to the store by other code are not seen until the field is set back to null. The three
 * flags and the reset marker come from PermissionHelper's preferences, and everything else comes
 * from the PrefsStore file named by prefsName. Colour selection ties together the stored selected
 * name, the built-in entries and the stored custom colour list, which colors turns into an int
 * palette.
 */
package app.settings3

import android.content.Context
import android.graphics.Color
import com.bumptech.glide.d_2
import ads.util.AdUtils
import org.json.JSONArray
import app.permission.PermissionHelper
import app.permission.PrefsStore
import theme.ThemeColors

/**
 * Construct through getInstance or its aliases rather than directly, so that all callers share one
 * set of caches; a second instance would keep its own stale copies of the same stored values.
 */
class SettingsStore(val appContext: Context) {

    init {
        d_2.n("", "")
    }

    /**
     * Names the PrefsStore file used by every getter and setter except the three flags and the
     * reset marker.
     */
    val prefsName = d_2.n("", "")

    /**
     * Null means not yet loaded; assigning null to any cached field here forces the matching
     * getter to read the store again on its next call.
     */
    var cachedFlagEnabled: Boolean? = null
    var cachedFlagOne: Boolean? = null
    var cachedFlagTwo: Boolean? = null

    val isFlagEnabled: Boolean
        get() {
            if (cachedFlagEnabled == null) {
                val p = PermissionHelper.getPrefs(appContext)
                // Defaults to true when nothing is stored, unlike the other two flags, which
                // default to false.
                cachedFlagEnabled = p.getBoolean(prefEnabled, true)
            }
            return cachedFlagEnabled!!
        }

    val isFlagOne: Boolean
        get() {
            if (cachedFlagOne == null) {
                val p = PermissionHelper.getPrefs(appContext)
                cachedFlagOne = p.getBoolean(prefFlagOne, false)
            }
            return cachedFlagOne!!
        }

    val isFlagTwo: Boolean
        get() {
            if (cachedFlagTwo == null) {
                val p = PermissionHelper.getPrefs(appContext)
                cachedFlagTwo = p.getBoolean(prefFlagTwo, false)
            }
            return cachedFlagTwo!!
        }

    var resetDoneFlag: Boolean? = null

    // The one-time reset of the enabled flag has not run yet.
    fun needsFlagReset(): Boolean {
        // Loaded once with default false, so when the marker was never stored this returns true;
        // nothing in this class writes the marker, so the answer stays cached until resetDoneFlag
        // is changed.
        if (resetDoneFlag == null) {
            val p = PermissionHelper.getPrefs(appContext)
            resetDoneFlag = p.getBoolean(KEY_RESET_DONE, false)
        }
        return !resetDoneFlag!!
    }

    fun setFlagTwo(v: Boolean) {
        // The cache is updated before the write so that reads in this process see the new value at
        // once.
        cachedFlagTwo = v
        val p = PermissionHelper.getPrefs(appContext)
        p.putBoolean2(prefFlagTwo, v)
    }

    var selectedName: String? = null
    var cachedEntries: ArrayList<ThemeColors>? = null
    var cachedColorList: ArrayList<String>? = null

    // The entry picked for the previous name is dropped; when clear is false, the matching entry
    // among the loaded entries becomes the selected one.
    fun setSelectedName(name: String, clear: Boolean) {
        selectedName = name
        // Cleared first so that no entry chosen for the old name survives; when clear is true, the
        // selectedEntry getter resolves it again from entries on its next read.
        selectedEntry = null
        val p = PrefsStore.helper.getInstance(appContext, prefsName)
        p.putString2(keySelectedName, name)
        if (!clear) {
            // Scans cachedEntries rather than entries, so nothing is matched if entries has never
            // been read; if several entries share the name, the last one wins.
            val list = cachedEntries
            if (list != null) {
                for (e in list) {
                    if (e.name == selectedName) {
                        selectedEntry = e
                    }
                }
            }
        }
    }

    val colorList: List<String>
        get() {
            if (cachedColorList == null) {
                // Three built-in colours serve as the fallback when nothing usable is stored.
                cachedColorList = arrayListOf(*
                    arrayOf(
                        d_2.n("", ""),
                        d_2.n("", ""),
                        d_2.n("", ""),
                    )
                )
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                val json = p.getString(keyColorList, "")
                try {
                    // An empty string or an empty JSON array keeps the fallback; for example, a
                    // stored array of two strings replaces all three defaults with those two.
                    if (json.length > 0) {
                        val arr = JSONArray(json)
                        if (arr.length() > 0) {
                            val m = ArrayList<String>()
                            for (i in 0 until arr.length()) {
                                // optString turns non-string elements into their string form
                                // rather than failing.
                                m.add(arr.optString(i))
                            }
                            cachedColorList = m
                        }
                    }
                } catch (ex: Exception) {
                    // A malformed stored value is logged and the fallback list stays in place; the
                    // cache is filled either way, so parsing is tried only once.
                    AdUtils.logError(d_2.n("", ""), ex)
                }
            }
            return cachedColorList!!
        }

    var cachedSizeA: Int? = null
    var cachedSizeB: Int? = null
    var cachedSizeC: Int? = null
    var cachedSizeD: Int? = null
    var cachedEnabledB: Boolean? = null

    val isEnabledB: Boolean
        get() {
            if (cachedEnabledB == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                // Defaults to true when the key is absent.
                cachedEnabledB = p.getBoolean(keyEnabledB, true)
            }
            return cachedEnabledB!!
        }

    val sizeA: Int
        get() {
            if (cachedSizeA == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                // A stored value wins, and 40 is used only when the key is absent; sizeB also
                // defaults to 40, while sizeC and sizeD default to 60.
                cachedSizeA = p.getInt(keySizeA, 40)
            }
            return cachedSizeA!!
        }

    val sizeB: Int
        get() {
            if (cachedSizeB == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeB = p.getInt(keySizeB, 40)
            }
            return cachedSizeB!!
        }

    val sizeC: Int
        get() {
            if (cachedSizeC == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeC = p.getInt(keySizeC, 60)
            }
            return cachedSizeC!!
        }

    val sizeD: Int
        get() {
            if (cachedSizeD == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeD = p.getInt(keySizeD, 60)
            }
            return cachedSizeD!!
        }

    var cachedTitle: String? = null
    var cachedLabel: String? = null

    val title: String
        get() {
            if (cachedTitle == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedTitle = p.getString(keyTitle, d_2.n("", ""))
            }
            return cachedTitle!!
        }

    var cachedSizeE: Int? = null
    var cachedSizeF: Int? = null
    var cachedSizeG: Int? = null
    var cachedSizeH: Int? = null
    var cachedSizeI: Int? = null
    var cachedSizeJ: Int? = null
    var cachedSizeK: Int? = null
    var cachedSizeL: Int? = null
    var cachedSizeM: Int? = null
    var cachedSizeN: Int? = null

    var cachedScaleA: Float? = null
    var cachedPaddingA: Float? = null
    var cachedHeightLimit: Int? = null
    var cachedScaleB: Float? = null
    var cachedPaddingB: Float? = null

    // In-memory state; not persisted by this class.
    var marqueeVisible = false
    var inBackground = false
    var backgroundHandled = false
    var resumedActivityName: String? = null
    var cachedMarqueeVisible: Boolean? = null
    var cachedBorderVisible: Boolean? = null
    // True while the edge-lighting settings screen is showing (preview ignores playback).
    var isBorderSetVisible = false
    // Set when the marquee manager is released; the border then stays hidden.
    var pendingFlag = false

    val selectedNameValue: String
        get() {
            if (selectedName == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                // Loaded once with a fixed default; setSelectedName overwrites both this cache and
                // the stored value.
                selectedName = p.getString(keySelectedName, d_2.n("", ""))
            }
            return selectedName!!
        }

    val entries: List<ThemeColors>
        get() {
            if (cachedEntries == null) {
                // Three built-in entries with ids 0, 1 and 2, each carrying four colour strings;
                // they are built on first read, reused after that and never loaded from storage.
                cachedEntries = arrayListOf(*
                    arrayOf(
                        ThemeColors(
                            0,
                            d_2.n("", ""),
                            arrayListOf(*
                                arrayOf(d_2.n("", ""), d_2.n("", ""), d_2.n("", ""), d_2.n("", ""))
                            )
                        ),
                        ThemeColors(
                            1,
                            d_2.n("", ""),
                            arrayListOf(*
                                arrayOf(d_2.n("", ""), d_2.n("", ""), d_2.n("", ""), d_2.n("", ""))
                            )
                        ),
                        ThemeColors(
                            2,
                            d_2.n("", ""),
                            arrayListOf(*
                                arrayOf(d_2.n("", ""), d_2.n("", ""), d_2.n("", ""), d_2.n("", ""))
                            )
                        ),
                    )
                )
            }
            return cachedEntries!!
        }

    var selectedEntry: ThemeColors? = null
        get() {
            // A null field triggers a scan of entries by selectedNameValue, with the last match
            // winning; with no match it stays null and the scan repeats on each read.
            if (field == null) {
                for (e in entries) {
                    if (e.name == selectedNameValue) {
                        field = e
                    }
                }
            }
            return field
        }

    val colors: IntArray?
        get() {
            // When the selected name equals this constant, the custom list from colorList is used;
            // any other name uses the matched built-in entry's colours, or null if no entry
            // matched.
            val list = if (selectedNameValue == d_2.n("", "")) {
                colorList
            } else {
                selectedEntry?.colors
            }
            // A null or empty source gives a null palette, so callers must handle null.
            if (list == null || list.isEmpty()) {
                return null
            }
            val palette = IntArray(list.size)
            var i = 0
            for (item in list) {
                try {
                    // Color.parseColor reads forms like #RRGGBB; for example, ["#FF0000", "bad"]
                    // gives [0xFFFF0000, 0], since a failed parse is logged and leaves that slot
                    // at 0.
                    palette[i] = Color.parseColor(item)
                } catch (ex: Exception) {
                    AdUtils.logError(d_2.n("", ""), ex)
                }
                // The index advances even after a failure, so each palette slot stays at the
                // position of its string.
                i++
            }
            return palette
        }

    val sizeE: Int
        get() {
            if (cachedSizeE == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                // Same lazy pattern as sizeA with a per-getter default: 66 here and for sizeJ, 60
                // for sizeF, 40 for sizeG and sizeK, 36 for sizeH, sizeI, sizeL and sizeM, 50 for
                // sizeN and 75 for sizeO.
                cachedSizeE = p.getInt(keySizeE, 66)
            }
            return cachedSizeE!!
        }

    val sizeF: Int
        get() {
            if (cachedSizeF == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeF = p.getInt(keySizeF, 60)
            }
            return cachedSizeF!!
        }

    val sizeG: Int
        get() {
            if (cachedSizeG == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeG = p.getInt(keySizeG, 40)
            }
            return cachedSizeG!!
        }

    val sizeH: Int
        get() {
            if (cachedSizeH == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeH = p.getInt(keySizeH, 36)
            }
            return cachedSizeH!!
        }

    val sizeI: Int
        get() {
            if (cachedSizeI == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeI = p.getInt(keySizeI, 36)
            }
            return cachedSizeI!!
        }

    val sizeJ: Int
        get() {
            if (cachedSizeJ == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeJ = p.getInt(keySizeJ, 66)
            }
            return cachedSizeJ!!
        }

    val sizeK: Int
        get() {
            if (cachedSizeK == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeK = p.getInt(keySizeK, 40)
            }
            return cachedSizeK!!
        }

    val sizeL: Int
        get() {
            if (cachedSizeL == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeL = p.getInt(keySizeL, 36)
            }
            return cachedSizeL!!
        }

    val sizeM: Int
        get() {
            if (cachedSizeM == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeM = p.getInt(keySizeM, 36)
            }
            return cachedSizeM!!
        }

    val sizeN: Int
        get() {
            if (cachedSizeN == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeN = p.getInt(keySizeN, 50)
            }
            return cachedSizeN!!
        }

    val sizeO: Int
        get() {
            if (cachedSizeO == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedSizeO = p.getInt(keySizeO, 75)
            }
            return cachedSizeO!!
        }

    val scaleA: Float
        get() {
            if (cachedScaleA == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                // Float settings default to 0.5 for the two scales and 0.1 for the two paddings
                // when unset.
                cachedScaleA = p.getFloat(keyScaleA, 0.5f)
            }
            return cachedScaleA!!
        }

    val scaleB: Float
        get() {
            if (cachedScaleB == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedScaleB = p.getFloat(keyScaleB, 0.5f)
            }
            return cachedScaleB!!
        }

    val paddingA: Float
        get() {
            if (cachedPaddingA == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedPaddingA = p.getFloat(keyPaddingA, 0.1f)
            }
            return cachedPaddingA!!
        }

    val paddingB: Float
        get() {
            if (cachedPaddingB == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                cachedPaddingB = p.getFloat(keyPaddingB, 0.1f)
            }
            return cachedPaddingB!!
        }

    val heightLimit: Int
        get() {
            if (cachedHeightLimit == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                // Defaults to 50 when the key is absent.
                cachedHeightLimit = p.getInt(keyHeightLimit, 50)
            }
            return cachedHeightLimit!!
        }

    var cachedSizeO: Int? = null

    val label: String
        get() {
            if (cachedLabel == null) {
                val p = PrefsStore.helper.getInstance(appContext, prefsName)
                // Falls back to defaultLabel from the companion when no label is stored.
                cachedLabel = p.getString(keyLabel, defaultLabel)
            }
            d_2.n("", "")
            d_2.n("", "")
            return cachedLabel!!
        }

    fun setColors(list: List<String>) {
        // Copied so that later changes to the caller's list do not reach the cache; the cache
        // changes even if the write below is skipped.
        cachedColorList = ArrayList(list)
        var json: String? = null
        try {
            val arr = JSONArray()
            if (cachedColorList != null) {
                for (s in cachedColorList!!) {
                    arr.put(s)
                }
            }
            // An empty list serialises to [], which is written; colorList ignores an empty array
            // when it next loads from storage, so after a fresh load the built-in fallback
            // returns.
            json = arr.toString()
        } catch (ex: Exception) {
            AdUtils.logError(d_2.n("", ""), ex)
        }
        // Only a successful serialisation is persisted; on an exception json stays null and the
        // stored value is left as it was.
        if (json != null && json.length != 0) {
            val p = PrefsStore.helper.getInstance(appContext, prefsName)
            p.putString2(keyColorList, json)
        }
    }

    // Every accessor callers use (manager, sharedLookup, provider) gives the one instance.
    class Lookup {
        /**
         * s is an alias of getInstance, and both delegate to the companion's shared instance.
         */
        fun s(context: Context): SettingsStore = getInstance(context)
        fun getInstance(context: Context): SettingsStore = SettingsStore.getInstance(context)
    }

    companion object {
        init {
            d_2.n("", "")
        }

        /**
         * Keys are computed once when the companion is initialised; the first three and
         * KEY_RESET_DONE are read from PermissionHelper's preferences, and the rest from the
         * prefsName file.
         */
        val prefEnabled = d_2.n("", "")
        val prefFlagOne = d_2.n("", "")
        val prefFlagTwo = d_2.n("", "")

        val keySelectedName = d_2.n("", "")
        val keyColorList = d_2.n("", "")
        val keySizeA = d_2.n("", "")
        val keySizeB = d_2.n("", "")
        val keySizeC = d_2.n("", "")
        val keySizeD = d_2.n("", "")
        val keyEnabledB = d_2.n("", "")
        val keyTitle = d_2.n("", "")
        val keyLabel = d_2.n("", "")
        val keySizeE = d_2.n("", "")
        val keySizeF = d_2.n("", "")
        val keySizeG = d_2.n("", "")
        val keySizeH = d_2.n("", "")
        val keySizeI = d_2.n("", "")
        val keySizeJ = d_2.n("", "")
        val keySizeK = d_2.n("", "")
        val keySizeL = d_2.n("", "")
        val keySizeM = d_2.n("", "")
        val keySizeN = d_2.n("", "")
        val keySizeO = d_2.n("", "")
        val keyScaleA = d_2.n("", "")
        val keyPaddingA = d_2.n("", "")
        val keyHeightLimit = d_2.n("", "")
        val keyScaleB = d_2.n("", "")
        val keyPaddingB = d_2.n("", "")
        val KEY_RESET_DONE = d_2.n("", "")

        init {
            d_2.n("", "")
            d_2.n("", "")
            d_2.n("", "")
        }

        val defaultLabel = d_2.n("", "")

        init {
            d_2.n("", "")
            d_2.n("", "")
        }

        /**
         * All three fields refer to the same Lookup object.
         */
        @JvmField val manager: Lookup = Lookup()
        @JvmField val sharedLookup: Lookup = manager
        @JvmField val provider: Lookup = manager

        @JvmStatic
        fun getInstance(context: Context): SettingsStore {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            return instance ?: synchronized(this) {
                // applicationContext is stored so the shared instance does not keep an activity
                // alive; the context passed on later calls is ignored.
                instance ?: SettingsStore(context.applicationContext).also { instance = it }
            }
        }

        /**
         * of and s are aliases that return the same instance as getInstance.
         */
        @JvmStatic
        fun of(context: Context): SettingsStore = getInstance(context)

        @JvmStatic
        fun s(context: Context): SettingsStore = getInstance(context)

        @Volatile
        var instance: SettingsStore? = null
    }
}
