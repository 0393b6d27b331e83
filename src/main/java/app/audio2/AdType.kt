package app.audio2

// What changed in the booster state (VolumeHelper refreshes notification, widgets and UI for it).
enum class AdType {
    ALL, BOOSTER_PERCENT, SYSTEM_VOLUME, BASS_BOOST, VIRTUALIZER, EQ_NAME, EQ_SWITCH, MUSIC, THEME;

    // Notification styles (0..3) showing this change; their views are not in this tree, so all of them.
    val styles: Set<Int> = setOf(0, 1, 2, 3)
}
