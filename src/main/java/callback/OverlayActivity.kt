package callback

/**
 * A screen that gets its own edge lighting window when it is created
 * (ActivityLifecycleListener -> MarqueeManager.addMarquee under the activity's class name).
 */
interface OverlayActivity
