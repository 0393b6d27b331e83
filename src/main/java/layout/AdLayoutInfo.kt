package layout

/** Layout of a native ad placement; 0 = the adapter's default layout. */
class AdLayoutInfo(@JvmField val layoutId: Int) {
    /** The rewarded chain's request params (handler2.ActionDispatcher 18): the default layout. */
    constructor() : this(0)
}
