package app.banner

/** Where the IAP bonus tip is: not shown, shown, or waiting to be hidden (ordinals 0/1/2). */
enum class BannerState {
    IDLE,
    SHOWING,
    HIDING,
}
