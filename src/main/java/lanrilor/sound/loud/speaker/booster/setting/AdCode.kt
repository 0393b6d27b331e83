package lanrilor.sound.loud.speaker.booster.setting

/** Codes of the app's ad-state events that the settings tab follows (its two banners). */
enum class AdCode {
    REMOVE_TOP_BANNER_DELAYED,
    UPDATE_BOTTOM_BANNER
}
