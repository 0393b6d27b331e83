// Stand-in for a Glide internal (com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener,
// shrunk): told when the network connection comes or goes (app.ads.loader.AdLoadTask kind 1).
package com.bumptech.glide.manager

fun interface r_2 {
    fun a(isConnected: Boolean)
}
