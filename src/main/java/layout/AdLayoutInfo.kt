package layout

/** Layout of a native ad placement; 0 = the adapter's default layout. */
class AdLayoutInfo(@JvmField val layoutId: Int)
