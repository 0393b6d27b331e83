package ads3

import android.os.Bundle
import android.text.TextUtils
import app.ads.AdRequest2

/** What a Pangle slot reads from its request: the unit (placement) id, the app id and app icon. */
class PangleSlotConfig(
    @JvmField val placementId: String,
    @JvmField val appId: String,
    @JvmField val appIcon: Int,
    @JvmField val extras: Bundle,
) {
    companion object {
        /** Null when the request has no config or no app id. */
        @JvmStatic
        fun from(request: AdRequest2?): PangleSlotConfig? {
            val config = request?.config ?: return null
            val appId = config.params.getString("app_id", "")
            if (TextUtils.isEmpty(appId)) return null
            return PangleSlotConfig(config.unitId ?: "", appId, config.params.getInt("app_icon", 0), config.params)
        }
    }
}
