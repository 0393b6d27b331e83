package guide

/** The one-time guides of the app; EQ_NAME: naming a new EQ preset. */
enum class GuideStep {
    EQ_NAME,
}
