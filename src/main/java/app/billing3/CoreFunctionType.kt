package app.billing3

// The core function the user is running (AudioFunctionManager): usage reports follow it.
enum class CoreFunctionType {
    BOOSTER,
    EQUALIZER
}
