/*
 * Keeps the equalizer preset list, the selected position and the custom-levels switch, and mirrors
 * each change into AppSettings fields and PrefsStore entries. getInstance builds one shared
 * manager and runs init. When no list is stored, init builds one from bundled raw presets, puts
 * any legacy custom presets in front, and saves it so later launches take the restore path.
 * Callers change equalizerModelList and then call saveModels, while selectModel and
 * setCustomEnabled persist their own value. loadModels turns the current state into the band
 * levels to apply, preferring stored custom levels when useCustom is set.
 */
package app.equalizer

import android.content.Context
import android.annotation.DrawableRes
import android.annotation.StringRes
import app.equalizer2.EqualizerModel
import app.settings.AppSettings
import jsonutil.loadModelList
import jsonutil.parseModelList
import jsonutil.readString
import jsonutil.secretKey
import jsonutil.toJson
import ads.util.AdUtils as ErrorLogger
import org.json.JSONArray
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.R

class EqDataManager {
    /**
     * When true, loadModels tries the stored custom levels before any preset, and init sets the
     * selection to -1.
     */
    var useCustom: Boolean = false
    var selectedIndex: Int = 0
    /**
     * Read once at construction; it picks 10-band or 5-band defaults, the raw resources used on
     * first run, and whether scaleLevels multiplies.
     */
    val isSupported: Boolean = AppSettings.newEqualizer
    /**
     * Assigned only by init; reading it on an instance that has not run init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var equalizerModelList: ArrayList<EqualizerModel>
    /**
     * Keeps the last model selectModel found in range; an out-of-range selection leaves it
     * unchanged.
     */
    var selectedModel: EqualizerModel? = null
    companion object {
        @Volatile
        var instance: EqDataManager? = null
        val defaultEqBandLevels: ArrayList<Int> = if (AppSettings.newEqualizer) arrayListOf(12, 10, 8, 6, 3, 0, -2, -3, -4, -6) else arrayListOf(1000, 800, 200, 0, 0)
        /**
         * Both icon arrays and eqPresetNameRes hold 38 entries; the alternate array reuses the
         * plain drawable wherever no _alt variant is listed.
         */
        @DrawableRes val eqBandIconRes: Array<Int> = arrayOf(R.drawable.eq_preset_icon_01, R.drawable.eq_preset_icon_02, R.drawable.eq_preset_icon_03, R.drawable.eq_preset_icon_04, R.drawable.eq_preset_icon_05, R.drawable.eq_preset_icon_06, R.drawable.eq_preset_icon_07, R.drawable.eq_preset_icon_08, R.drawable.eq_preset_icon_09, R.drawable.eq_preset_icon_10, R.drawable.eq_preset_icon_11, R.drawable.eq_preset_icon_12, R.drawable.eq_preset_icon_13, R.drawable.eq_preset_icon_14, R.drawable.eq_preset_icon_15, R.drawable.eq_preset_icon_16, R.drawable.eq_preset_icon_17, R.drawable.eq_preset_icon_18, R.drawable.eq_preset_icon_19, R.drawable.eq_preset_icon_20, R.drawable.eq_preset_icon_21, R.drawable.eq_preset_icon_22, R.drawable.eq_preset_icon_23, R.drawable.eq_preset_icon_24, R.drawable.eq_preset_icon_25, R.drawable.eq_preset_icon_26, R.drawable.eq_preset_icon_27, R.drawable.eq_preset_icon_28, R.drawable.eq_preset_icon_29, R.drawable.eq_preset_icon_30, R.drawable.eq_preset_icon_31, R.drawable.eq_preset_icon_32, R.drawable.eq_preset_icon_33, R.drawable.eq_preset_icon_34, R.drawable.eq_preset_icon_35, R.drawable.eq_preset_icon_36, R.drawable.eq_preset_icon_37, R.drawable.eq_preset_icon_38)
        @DrawableRes val eqBandIconAltRes: Array<Int> = arrayOf(R.drawable.eq_preset_icon_01_alt, R.drawable.eq_preset_icon_02, R.drawable.eq_preset_icon_03_alt, R.drawable.eq_preset_icon_04, R.drawable.eq_preset_icon_05, R.drawable.eq_preset_icon_06_alt, R.drawable.eq_preset_icon_07_alt, R.drawable.eq_preset_icon_08, R.drawable.eq_preset_icon_09_alt, R.drawable.eq_preset_icon_10_alt, R.drawable.eq_preset_icon_11, R.drawable.eq_preset_icon_12_alt, R.drawable.eq_preset_icon_13, R.drawable.eq_preset_icon_14_alt, R.drawable.eq_preset_icon_15_alt, R.drawable.eq_preset_icon_16_alt, R.drawable.eq_preset_icon_17, R.drawable.eq_preset_icon_18, R.drawable.eq_preset_icon_19_alt, R.drawable.eq_preset_icon_20, R.drawable.eq_preset_icon_21_alt, R.drawable.eq_preset_icon_22_alt, R.drawable.eq_preset_icon_23_alt, R.drawable.eq_preset_icon_24, R.drawable.eq_preset_icon_25, R.drawable.eq_preset_icon_26_alt, R.drawable.eq_preset_icon_27_alt, R.drawable.eq_preset_icon_28_alt, R.drawable.eq_preset_icon_29, R.drawable.eq_preset_icon_30_alt, R.drawable.eq_preset_icon_31_alt, R.drawable.eq_preset_icon_32, R.drawable.eq_preset_icon_33, R.drawable.eq_preset_icon_34_alt, R.drawable.eq_preset_icon_35_alt, R.drawable.eq_preset_icon_36_alt, R.drawable.eq_preset_icon_37, R.drawable.eq_preset_icon_38)
        /** The shared store, loaded on first use. */
        fun getInstance(context: Context): EqDataManager {
            // Lock-free fast path; @Volatile makes the manager assigned after init visible to
            // other threads.
            instance?.let { return it }
            synchronized(this) {
                // Checked again under the lock so two threads racing past the first check do not
                // both run init.
                instance?.let { return it }
                val manager = EqDataManager()
                // The application context is passed when present so the shared manager does not
                // hold on to an Activity.
                manager.init(context.applicationContext ?: context)
                instance = manager
                return manager
            }
        }

        /** Whether the equalizer is switched on. */
        fun isEnabled(context: Context): Boolean = AppSettings.getInstance(context).isEqEnabled()

        /** Display name: a custom preset keeps its own name, a built-in one takes its string resource. */
        fun getPresetName(context: Context, model: EqualizerModel): String {
            // A preset number outside the 38 name resources, such as the -1 given to migrated
            // custom presets, also shows the stored name.
            if (model.custom || model.preset !in eqPresetNameRes.indices) return model.presetName
            // The built-in names are resources this build may lack: then the stored name is shown.
            return try {
                context.getString(eqPresetNameRes[model.preset])
            } catch (e: android.content.res.Resources.NotFoundException) {
                model.presetName
            }
        }

        /** Once [seen], clears the "new" badge of the presets the user has opened and saves the list. */
        fun updateNewFlag(context: Context, seen: Boolean) {
            if (!seen) return
            val manager = getInstance(context)
            // Only presets that are both new and modified lose the flag; the list is saved even
            // when nothing changed.
            for (model in manager.equalizerModelList) if (model.isNew && model.modified) model.isNew = false
            manager.saveModels(context)
        }

        @StringRes val eqPresetNameRes: IntArray = intArrayOf(R.string.eq_preset_01, R.string.eq_preset_02, R.string.eq_preset_03, R.string.eq_preset_04, R.string.eq_preset_05, R.string.eq_preset_06, R.string.eq_preset_07, R.string.eq_preset_08, R.string.eq_preset_09, R.string.eq_preset_10, R.string.eq_preset_11, R.string.eq_preset_12, R.string.eq_preset_13, R.string.eq_preset_14, R.string.eq_preset_15, R.string.eq_preset_16, R.string.eq_preset_17, R.string.eq_preset_18, R.string.eq_preset_19, R.string.eq_preset_20, R.string.eq_preset_21, R.string.eq_preset_22, R.string.eq_preset_23, R.string.eq_preset_24, R.string.eq_preset_25, R.string.eq_preset_26, R.string.eq_preset_27, R.string.eq_preset_28, R.string.eq_preset_29, R.string.eq_preset_30, R.string.eq_preset_31, R.string.eq_preset_32, R.string.eq_preset_33, R.string.eq_preset_34, R.string.eq_preset_35, R.string.eq_preset_36, R.string.eq_preset_37, R.string.eq_preset_38)
    }

    fun isEnabled(context: Context): Boolean {
        return AppSettings.getInstance(context).isEqEnabled()
    }

    fun setEqEnabled(context: Context, enabled: Boolean) {
        val prefs = AppSettings.getInstance(context)
        // The cached field is set as well as the stored entry, so later reads through AppSettings
        // see the value without reloading it.
        prefs.eqEnabled = enabled
        PrefsStore.getInstance(prefs.context).putBoolean(AppSettings.KEY_EQ_ENABLED, enabled)
    }

    fun saveEqString(context: Context, value: String?) {
        val prefs = AppSettings.getInstance(context)
        prefs.eqCustomData = value
        PrefsStore.getInstance(prefs.context).putString(AppSettings.KEY_EQ_CUSTOM_DATA, value)
    }

    fun getModel(index: Int): EqualizerModel? {
        // A selection of -1, as init sets in custom mode, returns null here.
        if (index < 0 || index >= equalizerModelList.size) return null
        return runCatching { equalizerModelList[index] }.getOrNull()
    }

    /**
     * Returns the custom presets in list order; built-in ones are left out.
     */
    fun getSelectedModels(): ArrayList<EqualizerModel> {
        val result: ArrayList<EqualizerModel> = ArrayList()
        for (model: EqualizerModel in equalizerModelList) {
            if (model.custom) result.add(model)
        }
        return result
    }

    fun loadModels(context: Context): ArrayList<Int> {
        var result: MutableList<Int>? = null
        if (useCustom) {
            val prefs = AppSettings.getInstance(context)
            if (prefs.eqCustomData == null) {
                // The cached string is filled from the store only once; the empty default means a
                // missing entry reads as no data.
                prefs.eqCustomData = PrefsStore.getInstance(prefs.context).getString(AppSettings.KEY_EQ_CUSTOM_DATA, "")
            }
            val mainEqData = prefs.eqCustomData!!
            // Malformed JSON counts the same as no data and leads to the backup entry.
            val parsedMain = if (mainEqData.isNotEmpty()) {
                try {
                    parseModelList(JSONArray(mainEqData))
                } catch (e: Exception) {
                    null
                }
            } else null
            result = if (parsedMain != null) {
                parsedMain
            } else {
                // The backup entry is read once and cleared; valid data moves to the main entry.
                val backupContext = AppSettings.getInstance(context).context
                val backupEqData: String = PrefsStore.getInstance(backupContext).getString(AppSettings.KEY_EQ_CUSTOM_DATA_BACKUP, "")
                // Cleared before parsing, so a bad backup is also dropped and not retried.
                PrefsStore.getInstance(backupContext).putString(AppSettings.KEY_EQ_CUSTOM_DATA_BACKUP, "")
                val parsedBackup = if (backupEqData.isNotEmpty()) {
                    try {
                        parseModelList(JSONArray(backupEqData))
                    } catch (e: Exception) {
                        null
                    }
                } else null
                if (parsedBackup != null) {
                    // Backup levels are scaled on the way in; with the legacy equalizer [3, -2]
                    // becomes [300, -200], and the new equalizer keeps them as they are.
                    val scaled = scaleLevels(parsedBackup)
                    val jsonArray = JSONArray()
                    for (level: Int in scaled) {
                        jsonArray.put(level)
                    }
                    val jsonString = jsonArray.toString()
                    // Saved as the main entry so the next call parses it directly.
                    saveEqString(context, jsonString)
                    scaled.toMutableList()
                } else {
                    null
                }
            }
            if (result != null) {
                result.toString()
                return ArrayList(result)
            }
        }
        // Reached when custom mode is off or no custom levels could be read; an out-of-range
        // selection such as -1 falls back to the first preset, which needs a non-empty list.
        var model = getModel(selectedIndex)
        if (model == null) model = equalizerModelList[0]
        // Each band is read as a Number and converted to Int, whatever numeric type the model
        // holds.
        return ArrayList(model.bands.map { (it as Number).toInt() })
    }

    fun init(context: Context) {
        val prefs = AppSettings.getInstance(context)
        // Null means not yet cached; the stored value, false by default, is read once.
        if (prefs.useCustomEq == null) {
            prefs.useCustomEq = PrefsStore.getInstance(prefs.context).getBoolean(AppSettings.KEY_USE_CUSTOM_EQ, false)
        }
        useCustom = prefs.useCustomEq!!
        // Passed to loadModelList with the stored list, and used directly when the bundled presets
        // load empty.
        val defaultModels: ArrayList<EqualizerModel> = if (isSupported) arrayListOf(EqualizerModel(0, "Normal", arrayListOf(2, 0, 0, 0, 0, 0, 0, 0, -1, 1))) else arrayListOf(EqualizerModel(0, "Normal", arrayListOf(300, 0, 0, 0, 300)))
        if (prefs.eqModelListJson == null) {
            prefs.eqModelListJson = PrefsStore.getInstance(prefs.context).getString(AppSettings.KEY_EQ_MODEL_LIST, "")
        }
        val modelDataPref = prefs.eqModelListJson!!
        // A stored list means init already ran on an earlier launch: it is restored with its saved
        // selection, and nothing is migrated or saved.
        if (modelDataPref.isNotEmpty()) {
            equalizerModelList = loadModelList(context, modelDataPref, defaultModels)
            selectedIndex = prefs.loadEqSelectedIndex()

            equalizerModelList.toString()

        }
        else {val defaultDataJson = readString(if (isSupported) R.raw.eq_presets_dynamics else R.raw.eq_presets_legacy, context)
        val mainModels = loadModelList(context, defaultDataJson, ArrayList())
        // With no bundled presets the single Normal default is used and nothing is saved, so the
        // next launch runs this first-run path again.
        if (mainModels.isEmpty()) {
            equalizerModelList = defaultModels
            selectedIndex = 0

            defaultModels.toString()

            return
        }
        // Custom presets from the legacy entry (or the bundled ones) go in front of the defaults.
        val backupModels = PrefsStore.getInstance(prefs.context).getString(AppSettings.KEY_EQ_LEGACY_MODEL_LIST, "")
        // The legacy entry is cleared right after reading, so its custom presets are migrated only
        // once.
        PrefsStore.getInstance(prefs.context).putString(AppSettings.KEY_EQ_LEGACY_MODEL_LIST, "")
        val modelsData = if (backupModels.isNotEmpty()) loadModelList(context, backupModels, ArrayList()) else loadModelList(context, readString(if (isSupported) R.raw.eq_custom_dynamics else R.raw.eq_custom_legacy, context), ArrayList())
        val customModels: ArrayList<EqualizerModel> = ArrayList()
        for (model: EqualizerModel in modelsData) {
            if (model.custom) customModels.add(model)
        }
        for (model: EqualizerModel in customModels) {
            // Preset -1 makes getPresetName show the stored name, and the bands are converted to
            // Int and scaled to this equalizer's range.
            model.preset = -1
            model.bands = ArrayList(scaleLevels(model.bands.map { (it as Number).toInt() }))}
        // Custom presets take the first positions, pushing each bundled preset down by their
        // count.
        mainModels.addAll(0, customModels)
        equalizerModelList = mainModels
        if (useCustom) selectedIndex = -1
        else {
            // The saved index refers to the legacy list, so it is mapped to a position in the
            // merged list by matching custom flag and preset name.
            val level = prefs.loadEqSelectedIndex()
            val eqModels = equalizerModelList
            modelsData.toString()
            eqModels.toString()
            // Default when the saved index is out of range or no merged entry matches.
            selectedIndex = 0
            // E.g. saved index 2 names modelsData[2]; if an entry with the same custom flag and
            // name sits at 5 in the merged list, the selection becomes 5.
            if (level in 0..<modelsData.size) {
                val selected = modelsData[level]
                // This local shadows the property, so the property is written through
                // this@EqDataManager below.
                var selectedIndex: Int? = -1
                var i = 0
                while (i < eqModels.size) {
                    val m = eqModels[i]
                    if (m.custom == selected.custom && m.presetName == selected.presetName) {
                        selectedIndex = i
                        break
                    }
                    ++i
                }
                selectedIndex?.takeIf { it >= 0 }?.let {
                    this@EqDataManager.selectedIndex = it }
            }
        }
        // Saving here makes the next launch take the stored-list path; selectModel then persists
        // the index and sets selectedModel.
        saveModels(context)
        selectModel(selectedIndex, context)
        equalizerModelList.toString()}
    }

    // Levels are multiplied by 100 unless the new equalizer is in use.
    fun scaleLevels(levels: List<Int>): List<Int> {
        return if (isSupported) levels else levels.map { it * 100 }
    }

    fun saveModels(context: Context) {
        try {
            val models = equalizerModelList
            var json: String? = null
            if (models.isNotEmpty()) {
                try {
                    val array = JSONArray()
                    // One key is fetched for the whole list and passed to every toJson call.
                    val secretKey = secretKey()
                    for (model: EqualizerModel in models) {
                        array.put(toJson(model, secretKey))
                    }
                    json = array.toString()
                } catch (e: Exception) {
                    ErrorLogger.logError("equalizerListToJson", e)
                }
            }
            // An empty list or a serialization failure leaves the stored list as it was, so an
            // empty list is never written.
            if (json.isNullOrEmpty()) return
            val prefs = AppSettings.getInstance(context)
            prefs.eqModelListJson = json
            PrefsStore.getInstance(prefs.context).putString(AppSettings.KEY_EQ_MODEL_LIST, json)
        } catch (e: Exception) {
            ErrorLogger.logError("saveData", e)
        }
    }

    fun selectModel(index: Int, context: Context) {
        // The index is stored even when out of range, such as -1, while selectedModel changes only
        // for a valid index.
        selectedIndex = index
        val prefs = AppSettings.getInstance(context)
        val current = selectedIndex
        prefs.eqSelectedIndex = current
        PrefsStore.getInstance(prefs.context).putInt(current, AppSettings.KEY_EQ_SELECTED_INDEX)
        val model = equalizerModelList.getOrNull(index)
        if (model != null) selectedModel = model
    }

    fun setCustomEnabled(context: Context, enabled: Boolean) {
        // Only the flag is persisted; the selection and the list are left unchanged.
        useCustom = enabled
        val prefs = AppSettings.getInstance(context)
        val current = useCustom
        prefs.useCustomEq = current
        PrefsStore.getInstance(prefs.context).putBoolean(AppSettings.KEY_USE_CUSTOM_EQ, current)
    }
}
