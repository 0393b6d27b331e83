package app.haptics

// Strength steps of the vibrate-strength dialog, in seek-bar order; stored by ordinal.
enum class VibrateStrength {
    ZERO,
    MONO,
    BOOSTED
}
