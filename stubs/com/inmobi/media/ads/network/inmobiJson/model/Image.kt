// Stand-in for an InMobi SDK internal: an image asset of a native ad's JSON (app.ads.callbacks.ClickDispatcher kind 0).
package com.inmobi.media.ads.network.inmobiJson.model

class Image(@JvmField val url: String?)
