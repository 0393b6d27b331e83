package app.settings

// How far the user has come since install; stored by ordinal (AppSettings.mode).
enum class UserStatus {
    // Fresh install.
    STANDARD,
    // The first-run purchase page has been shown.
    ALTERNATE,
    // The main screen has been reached.
    RETURNING
}
