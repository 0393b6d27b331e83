/*
 * Holds five string values, one per named field, as a data class.
 */
package app.equalizer

data class EncryptValues(
    val valuePreset: String,
    val valuePresetName: String,
    val valueBands: String,
    val valueCustom: String,
    val valueNew: String,
)
