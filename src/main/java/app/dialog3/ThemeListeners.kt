package app.dialog3

/** MainActivityHandler's names for the theme dialog's confirm answers. */
typealias ThemeChangeListener = Holder
typealias ThemeApplyListener = PriceOption

/** ThemeDialog's name for the confirm answer of its second variant (DismissHandler 7). */
typealias EffectType = PriceOption
