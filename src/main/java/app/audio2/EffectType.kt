package app.audio2

/** The two knob effects that notification/widget actions step up and down. */
enum class EffectType {
    BASS_BOOST,
    VIRTUALIZER,
}
