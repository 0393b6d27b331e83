package ads2

/** Where the full-screen ad of a controller is; PromptState keeps the last one it saw. */
enum class AdState {
    IDLE,
    LOADING,
    READY,
    SHOWING,
}
