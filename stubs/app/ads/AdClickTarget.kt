// Stand-in for an ad SDK's click target under a renamed name (its click action or landing url),
// named by app.volume.ui.ClickHandler2 kind 10. Ads never fill, so it is never built.
package app.ads

class AdClickTarget {
    @JvmField
    var action: Any? = null

    @JvmField
    var url: Any? = null
}
