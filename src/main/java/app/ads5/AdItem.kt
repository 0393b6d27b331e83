package app.ads5

/** One house ad of a [ZJAdCard]: its id (kept in the click cache) and the link it opens. */
class AdItem(@JvmField val id: String, @JvmField val url: String)
