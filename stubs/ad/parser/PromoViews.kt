// Stand-in for the myTarget ad SDK's promo views (shrunk names) that the ad-view branch of
// app.ui.PresetCache builds. Ads never fill, so nothing makes these objects.
package ad.parser

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** The ad's settings. */
class P1_2

/** The view settings of one ad context. */
class k_2(@JvmField val context: Context)

/** The view options of a promo. */
class V0_2

/** The promo's media content view. */
class s1_2(context: Context) : FrameLayout(context)

/** Told of clicks on a promo view. */
interface B0_2

/** A promo view. */
interface d2_2

/** A carousel promo; [cardCta]: its cards carry their own buttons. */
class q2_2(
    @JvmField val cardCta: Boolean,
    @JvmField val options: V0_2,
    @JvmField val contentView: s1_2,
    @JvmField val callback: B0_2,
    @JvmField val container: FrameLayout,
    @JvmField val settings: k_2,
    context: Context,
) : FrameLayout(context), d2_2

/** A video promo: close (a), title (g), call to action (h) and age rating (l) around the content. */
class P2_2(
    @JvmField val options: V0_2,
    @JvmField val contentView: s1_2,
    @JvmField val callback: B0_2,
    @JvmField val container: FrameLayout,
    @JvmField val settings: k_2,
    context: Context,
) : FrameLayout(context), d2_2 {
    @JvmField val a = View(context)
    @JvmField val g = View(context)
    @JvmField val h = View(context)
    @JvmField val l = View(context)
}

/** A plain promo. */
class C2_2(
    @JvmField val options: V0_2,
    @JvmField val contentView: s1_2,
    @JvmField val callback: B0_2,
    @JvmField val container: FrameLayout,
    @JvmField val settings: k_2,
    context: Context,
) : FrameLayout(context), d2_2
