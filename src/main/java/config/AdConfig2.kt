package config

import android.os.Bundle

/**
 * Two uses share this type. An ad unit config: the unit id and the extras the parsers add
 * (layout_id, ad_choices_position, ban_video, ad_position_key ...). A host holder: a kind, the
 * controller and the activity it works for (the volume grid, the update prompt).
 */
class AdConfig2 private constructor(
    @JvmField val unitId: String?,
    @JvmField val kind: Int,
    @JvmField val controller: Any?,
    @JvmField val activity: Any?,
    @JvmField val flag: Boolean,
) {
    constructor(unitId: String) : this(unitId, -1, null, null, false)

    constructor(kind: Int, controller: Any?, activity: Any?, flag: Boolean) :
        this(null, kind, controller, activity, flag)

    @JvmField
    val extras = Bundle()

    /** Callers name the unit id and the extras in several ways. */
    val adId: String? get() = unitId
    val adUnitId: String? get() = unitId
    /** The unit id, "" when there is none. */
    val id: String get() = unitId ?: ""
    val bundle: Bundle get() = extras
    val params: Bundle get() = extras
    val data: Bundle get() = extras
    val commonConfig: Bundle get() = extras
}
