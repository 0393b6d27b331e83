package problems

/** The problem categories offered on the feedback screen, in display order. */
enum class FeedbackType {
    VOICES,
    ADS,
    FORCE_CLOSE,
    SPEED,
    OTHERS,
    SOUND_EFFECT
}
