package adsources

/** One ad unit to ask for: its id and the kind of unit (the number the splash passes). */
open class AdSource(@JvmField val unitId: String, @JvmField val type: Int)
