// Stand-in for an SDK marker type that app.library.CallbackHolder is registered as.
package app.boost

interface BoostType
