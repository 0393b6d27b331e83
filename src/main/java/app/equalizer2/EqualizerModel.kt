/*
 * Holds an equalizer preset with its band list; modified is declared in the body, so equals,
 * hashCode and copy ignore it.
 */
package app.equalizer2

data class EqualizerModel(
    var preset: Int,
    var presetName: String,
    var bands: ArrayList<*>,
    val custom: Boolean = false,
    var isNew: Boolean = false,
) {
    var modified = false
    override fun toString(): String {
        return "EqualizerModel(preset=$preset, presetName=$presetName, bands=$bands, custom=$custom, new=$isNew)"
    }
}
