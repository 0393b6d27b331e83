// Stand-in for a Glide internal (the network callback of Glide's framework connectivity monitor,
// shrunk): [b] is the monitor it reports to (app.ads.loader.AdLoadTask kind 1).
package com.bumptech.glide.manager

class s_2(@JvmField val b: Any?)
