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

class EqDataManager {
    var useCustom: Boolean = false
    var selectedIndex: Int = 0
    val isSupported: Boolean = AppSettings.newEqualizer
    lateinit var equalizerModelList: ArrayList<EqualizerModel>
    var selectedModel: EqualizerModel? = null
    companion object {
        @Volatile
        var instance: EqDataManager? = null
        val defaultEqBandLevels: ArrayList<Int> = if (AppSettings.newEqualizer) arrayListOf(12, 10, 8, 6, 3, 0, -2, -3, -4, -6) else arrayListOf(1000, 800, 200, 0, 0)
        @DrawableRes val eqBandIconRes: Array<Int> = arrayOf(2131231289, 2131231301, 2131231258, 2131231245, 2131231251, 2131231309, 2131231270, 2131231308, 2131231263, 2131231299, 2131231274, 2131231252, 2131231267, 2131231247, 2131231275, 2131231272, 2131231242, 2131231256, 2131231285, 2131231262, 2131231283, 2131231292, 2131231294, 2131231246, 2131231296, 2131231279, 2131231304, 2131231277, 2131231288, 2131231259, 2131231265, 2131231311, 2131231303, 2131231268, 2131231281, 2131231249, 2131231287, 2131231243)
        @DrawableRes val eqBandIconAltRes: Array<Int> = arrayOf(2131231290, 2131231301, 2131231261, 2131231245, 2131231251, 2131231310, 2131231271, 2131231308, 2131231264, 2131231300, 2131231274, 2131231253, 2131231267, 2131231248, 2131231276, 2131231273, 2131231242, 2131231256, 2131231286, 2131231262, 2131231284, 2131231293, 2131231295, 2131231246, 2131231296, 2131231280, 2131231305, 2131231278, 2131231288, 2131231260, 2131231266, 2131231311, 2131231303, 2131231269, 2131231282, 2131231250, 2131231287, 2131231243)
        /** The shared store, loaded on first use. */
        fun getInstance(context: Context): EqDataManager {
            instance?.let { return it }
            synchronized(this) {
                instance?.let { return it }
                val manager = EqDataManager()
                manager.init(context.applicationContext ?: context)
                instance = manager
                return manager
            }
        }

        /** Whether the equalizer is switched on. */
        fun isEnabled(context: Context): Boolean = AppSettings.getInstance(context).isEqEnabled()

        /** Display name: a custom preset keeps its own name, a built-in one takes its string resource. */
        fun getPresetName(context: Context, model: EqualizerModel): String {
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
            for (model in manager.equalizerModelList) if (model.isNew && model.modified) model.isNew = false
            manager.saveModels(context)
        }

        @StringRes val eqPresetNameRes: IntArray = intArrayOf(2131886526, 2131886550, 2131886221, 2131886133, 2131886200, 2131886146, 2131886447, 2131886451, 2131886450, 2131886143, 2131886516, 2131886135, 2131886136, 2131886514, 2131886303, 2131886515, 2131886446, 2131886236, 2131886449, 2131886277, 2131886448, 2131886575, 2131886141, 2131886134, 2131886522, 2131886138, 2131886144, 2131886137, 2131886140, 2131886237, 2131886238, 2131886241, 2131886527, 2131886239, 2131886545, 2131886524, 2131886346, 2131886235)
    }

    fun isEnabled(context: Context): Boolean {
        return AppSettings.getInstance(context).isEqEnabled()
    }

    fun setEqEnabled(context: Context, enabled: Boolean) {
        val prefs = AppSettings.getInstance(context)
        prefs.eqEnabled = enabled
        PrefsStore.getInstance(prefs.context).putBoolean(AppSettings.KEY_EQ_ENABLED, enabled)
    }

    fun saveEqString(context: Context, value: String?) {
        val prefs = AppSettings.getInstance(context)
        prefs.eqCustomData = value
        PrefsStore.getInstance(prefs.context).putString(AppSettings.KEY_EQ_CUSTOM_DATA, value)
    }

    fun getModel(index: Int): EqualizerModel? {
        if (index < 0 || index >= equalizerModelList.size) return null
        return runCatching { equalizerModelList[index] }.getOrNull()
    }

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
                prefs.eqCustomData = PrefsStore.getInstance(prefs.context).getString(AppSettings.KEY_EQ_CUSTOM_DATA, "")
            }
            val mainEqData = prefs.eqCustomData!!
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
                PrefsStore.getInstance(backupContext).putString(AppSettings.KEY_EQ_CUSTOM_DATA_BACKUP, "")
                val parsedBackup = if (backupEqData.isNotEmpty()) {
                    try {
                        parseModelList(JSONArray(backupEqData))
                    } catch (e: Exception) {
                        null
                    }
                } else null
                if (parsedBackup != null) {
                    val scaled = scaleLevels(parsedBackup)
                    val jsonArray = JSONArray()
                    for (level: Int in scaled) {
                        jsonArray.put(level)
                    }
                    val jsonString = jsonArray.toString()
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
        var model = getModel(selectedIndex)
        if (model == null) model = equalizerModelList[0]
        return ArrayList(model.bands.map { (it as Number).toInt() })
    }

    fun init(context: Context) {
        val prefs = AppSettings.getInstance(context)
        if (prefs.useCustomEq == null) {
            prefs.useCustomEq = PrefsStore.getInstance(prefs.context).getBoolean(AppSettings.KEY_USE_CUSTOM_EQ, false)
        }
        useCustom = prefs.useCustomEq!!
        val defaultModels: ArrayList<EqualizerModel> = if (isSupported) arrayListOf(EqualizerModel(0, "Normal", arrayListOf(2, 0, 0, 0, 0, 0, 0, 0, -1, 1))) else arrayListOf(EqualizerModel(0, "Normal", arrayListOf(300, 0, 0, 0, 300)))
        if (prefs.eqModelListJson == null) {
            prefs.eqModelListJson = PrefsStore.getInstance(prefs.context).getString(AppSettings.KEY_EQ_MODEL_LIST, "")
        }
        val modelDataPref = prefs.eqModelListJson!!
        if (modelDataPref.isNotEmpty()) {
            equalizerModelList = loadModelList(context, modelDataPref, defaultModels)
            selectedIndex = prefs.loadEqSelectedIndex()

            equalizerModelList.toString()

        }
        else {val defaultDataJson = readString(if (isSupported) 2131820546 else 2131820548, context)
        val mainModels = loadModelList(context, defaultDataJson, ArrayList())
        if (mainModels.isEmpty()) {
            equalizerModelList = defaultModels
            selectedIndex = 0

            defaultModels.toString()

            return
        }
        // Custom presets from the legacy entry (or the bundled ones) go in front of the defaults.
        val backupModels = PrefsStore.getInstance(prefs.context).getString(AppSettings.KEY_EQ_LEGACY_MODEL_LIST, "")
        PrefsStore.getInstance(prefs.context).putString(AppSettings.KEY_EQ_LEGACY_MODEL_LIST, "")
        val modelsData = if (backupModels.isNotEmpty()) loadModelList(context, backupModels, ArrayList()) else loadModelList(context, readString(if (isSupported) 2131820547 else 2131820549, context), ArrayList())
        val customModels: ArrayList<EqualizerModel> = ArrayList()
        for (model: EqualizerModel in modelsData) {
            if (model.custom) customModels.add(model)
        }
        for (model: EqualizerModel in customModels) {
            model.preset = -1
            model.bands = ArrayList(scaleLevels(model.bands.map { (it as Number).toInt() }))}
        mainModels.addAll(0, customModels)
        equalizerModelList = mainModels
        if (useCustom) selectedIndex = -1
        else {
            val level = prefs.loadEqSelectedIndex()
            val eqModels = equalizerModelList
            modelsData.toString()
            eqModels.toString()
            selectedIndex = 0
            if (level in 0..<modelsData.size) {
                val selected = modelsData[level]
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
                    val secretKey = secretKey()
                    for (model: EqualizerModel in models) {
                        array.put(toJson(model, secretKey))
                    }
                    json = array.toString()
                } catch (e: Exception) {
                    ErrorLogger.logError("equalizerListToJson", e)
                }
            }
            if (json.isNullOrEmpty()) return
            val prefs = AppSettings.getInstance(context)
            prefs.eqModelListJson = json
            PrefsStore.getInstance(prefs.context).putString(AppSettings.KEY_EQ_MODEL_LIST, json)
        } catch (e: Exception) {
            ErrorLogger.logError("saveData", e)
        }
    }

    fun selectModel(index: Int, context: Context) {
        selectedIndex = index
        val prefs = AppSettings.getInstance(context)
        val current = selectedIndex
        prefs.eqSelectedIndex = current
        PrefsStore.getInstance(prefs.context).putInt(current, AppSettings.KEY_EQ_SELECTED_INDEX)
        val model = equalizerModelList.getOrNull(index)
        if (model != null) selectedModel = model
    }

    fun setCustomEnabled(context: Context, enabled: Boolean) {
        useCustom = enabled
        val prefs = AppSettings.getInstance(context)
        val current = useCustom
        prefs.useCustomEq = current
        PrefsStore.getInstance(prefs.context).putBoolean(AppSettings.KEY_USE_CUSTOM_EQ, current)
    }
}
