/*
 * Holds the views of the FAQ page in one binding built by inflate from faq_main: each constructor
 * argument is looked up by id on the inflated root, in the same order as the constructor's
 * parameters. Handlers then reach the same views under several names: the five section headers as
 * faqN or by topic, and four views of the page top under two sets of aliases. The binding keeps no
 * state beyond these references, and all of them are descendants of the root that getRoot returns.
 */
package faq

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import lanrilor.sound.loud.speaker.booster.R

/**
 * The FAQ page (layout faq_main): title bar, intro and five expandable sections. The section
 * handlers name the sections faq1..faq5 (v*Header, faqN*); the scroll code names the title bar,
 * its divider and the two edge indicators headerBar/pagerFrame, headerDivider/notInstalledLayout,
 * headerIconPrimary/endIndicator and headerIconSecondary/startIndicator (SwitchTask: contentLayout,
 * header, expandIcon, collapseIcon).
 */
class FaqBindings(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val icBack: AppCompatImageView,
    @JvmField val btnBack: AppCompatImageView,
    @JvmField val icClose: AppCompatImageView,
    @JvmField val icAvatar: AppCompatImageView,
    @JvmField val tvAppName: AppCompatTextView,
    @JvmField val tvConfigDesc: AppCompatTextView,
    @JvmField val icPremium: AppCompatImageView,
    @JvmField val btnPremium: LinearLayout,
    @JvmField val layoutBorderPhoto: View,
    @JvmField val layoutBorderName: View,
    @JvmField val layoutBorderAppName: View,
    @JvmField val faq1Header: View,
    @JvmField val faq2Header: View,
    @JvmField val faq3Header: View,
    @JvmField val faq4Header: View,
    @JvmField val faq5Header: View,
    @JvmField val faq1Answer: FrameLayout,
    @JvmField val faq2Answer: FrameLayout,
    @JvmField val faq3Answer: FrameLayout,
    @JvmField val faq4Answer: FrameLayout,
    @JvmField val faq5Answer: FrameLayout,
    @JvmField val faq1Arrow: AppCompatImageView,
    @JvmField val faq2Arrow: AppCompatImageView,
    @JvmField val faq3Arrow: AppCompatImageView,
    @JvmField val faq4Arrow: AppCompatImageView,
    @JvmField val faq5Arrow: AppCompatImageView,
    @JvmField val faq1Background: View,
    @JvmField val faq3Background: View,
    @JvmField val faq5Background: View,
    @JvmField val scrollView: ScrollView,
    @JvmField val pagerFrame: FrameLayout,
    @JvmField val notInstalledLayout: View,
    @JvmField val startIndicator: AppCompatImageView,
    @JvmField val endIndicator: AppCompatImageView
) : ViewBinding {
    // Returns the inflated faq_main root, the parent of every other view held here.
    override fun getRoot(): View = rootView

    // Topic names of the five headers, in order: contributions is faq1, support faq2, configured
    // faq3, need help faq4, what's new faq5.
    val vContributionsHeader: View get() = faq1Header
    val vSupportHeader: View get() = faq2Header
    val vConfiguredHeader: View get() = faq3Header
    val vNeedHelpHeader: View get() = faq4Header
    val vWhatsNewHeader: View get() = faq5Header
    // Same ScrollView as scrollView, bound to the faqScroll id.
    val vScroll: ScrollView get() = scrollView
    // pagerFrame holds the view with id status_bar_space, so headerBar and contentLayout both
    // resolve to that view; notInstalledLayout holds faqHeaderDivider.
    val headerBar: View get() = pagerFrame
    val headerDivider: View get() = notInstalledLayout
    // endIndicator is faqEndIndicator and startIndicator is faqStartIndicator, so the primary icon
    // is the end one and the secondary the start one.
    val headerIconPrimary: View get() = endIndicator
    val headerIconSecondary: View get() = startIndicator
    // A second set of names for the same four views: a change made through either set affects the
    // same view, so the scroll code and SwitchTask share that state.
    val contentLayout: View get() = pagerFrame
    val header: View get() = notInstalledLayout
    val expandIcon: View get() = endIndicator
    val collapseIcon: View get() = startIndicator

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqBindings {
            // No parent is passed, so the root's own layout_ attributes are not applied until it
            // is attached elsewhere; the cast below fails if faq_main's root is not a
            // ConstraintLayout.
            val root = inflater.inflate(R.layout.faq_main, null, false)
            // Arguments are positional and must stay in constructor order; each findViewById
            // result takes its parameter's type, so an id whose view has another type fails here
            // rather than later. Only sections 1, 3 and 5 have a background view.
            return FaqBindings(
                root as ConstraintLayout,
                root.findViewById(R.id.faqIcBack),
                root.findViewById(R.id.faqBtnBack),
                root.findViewById(R.id.faqIcClose),
                root.findViewById(R.id.faqIcAvatar),
                root.findViewById(R.id.faqTvAppName),
                root.findViewById(R.id.faqTvConfigDesc),
                root.findViewById(R.id.faqIcPremium),
                root.findViewById(R.id.faqBtnPremium),
                root.findViewById(R.id.faqBorderPhoto),
                root.findViewById(R.id.faqBorderName),
                root.findViewById(R.id.faqBorderAppName),
                root.findViewById(R.id.faqContributionsHeader),
                root.findViewById(R.id.faqSupportHeader),
                root.findViewById(R.id.faqConfiguredHeader),
                root.findViewById(R.id.faqNeedHelpHeader),
                root.findViewById(R.id.faqWhatsNewHeader),
                root.findViewById(R.id.faq1Answer),
                root.findViewById(R.id.faq2Answer),
                root.findViewById(R.id.faq3Answer),
                root.findViewById(R.id.faq4Answer),
                root.findViewById(R.id.faq5Answer),
                root.findViewById(R.id.faq1Arrow),
                root.findViewById(R.id.faq2Arrow),
                root.findViewById(R.id.faq3Arrow),
                root.findViewById(R.id.faq4Arrow),
                root.findViewById(R.id.faq5Arrow),
                root.findViewById(R.id.faq1Background),
                root.findViewById(R.id.faq3Background),
                root.findViewById(R.id.faq5Background),
                root.findViewById(R.id.faqScroll),
                root.findViewById(R.id.status_bar_space),
                root.findViewById(R.id.faqHeaderDivider),
                root.findViewById(R.id.faqStartIndicator),
                root.findViewById(R.id.faqEndIndicator)
            )
        }
    }
}
