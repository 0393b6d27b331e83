package jsonutil

import android.content.Context
import app.equalizer.EncryptValues
import app.equalizer2.EqualizerModel
import ads.util.AdUtils
import org.json.JSONArray
import org.json.JSONObject

// JSON form of the equalizer presets. The field names come from secretKey(); this build hides them.

/** The JSON field names of a preset (hidden strings: blank here). */
fun secretKey(): EncryptValues = EncryptValues("", "", "", "", "")

/** The text of raw resource [rawId]. */
fun readString(rawId: Int, context: Context): String =
    context.resources.openRawResource(rawId).bufferedReader().use { it.readText() }

/** A band list: each entry as an Int. */
fun parseModelList(array: JSONArray): MutableList<Int> {
    val levels = ArrayList<Int>(array.length())
    for (i in 0 until array.length()) levels.add(array.getInt(i))
    return levels
}

/** One preset as a JSON object under the names in [key]. */
fun toJson(model: EqualizerModel, key: EncryptValues): JSONObject {
    val bands = JSONArray()
    for (level in model.bands) bands.put((level as Number).toInt())
    return JSONObject()
        .put(key.valuePreset, model.preset)
        .put(key.valuePresetName, model.presetName)
        .put(key.valueBands, bands)
        .put(key.valueCustom, model.custom)
        .put(key.valueNew, model.isNew)
}

/** The presets in [json] (an array of [toJson] objects); [defaults] when it can't be read. */
fun loadModelList(context: Context, json: String, defaults: ArrayList<EqualizerModel>): ArrayList<EqualizerModel> {
    return try {
        val key = secretKey()
        val array = JSONArray(json)
        val models = ArrayList<EqualizerModel>(array.length())
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            models.add(
                EqualizerModel(
                    item.getInt(key.valuePreset),
                    item.getString(key.valuePresetName),
                    ArrayList(parseModelList(item.getJSONArray(key.valueBands))),
                    item.optBoolean(key.valueCustom, false),
                    item.optBoolean(key.valueNew, false),
                )
            )
        }
        models
    } catch (e: Exception) {
        AdUtils.logError("loadEqualizerList", e)
        defaults
    }
}
