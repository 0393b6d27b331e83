package app.dialog3

/** MainActivityHandler's names for the theme dialog's confirm answers. */
typealias ThemeChangeListener = Holder
typealias ThemeApplyListener = PriceOption
