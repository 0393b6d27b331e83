/*
 * Binds faq_section_b, the first FAQ answer section: its two permission rows with their icons and
 * status texts, its description, and the shared bottom bar, which IncludedToolbarBinding.bind
 * wraps from the faqSectionBar view.
 */
package faq

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import lanrilor.sound.loud.speaker.booster.R

/** FAQ section 1 (layout faq_section_b): the notification and battery permission rows. */
class FaqBindingsB(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val ivAllowNotiIcon: AppCompatImageView,
    @JvmField val ivBatteryOptIcon: AppCompatImageView,
    @JvmField val vSupportContent: IncludedToolbarBinding,
    @JvmField val vAllowNotiItem: LinearLayout,
    @JvmField val vBatteryOptItem: LinearLayout,
    @JvmField val tvConfiguredContributionDesc: AppCompatTextView,
    @JvmField val tvPermissionLabel: AppCompatTextView,
    @JvmField val tvPermissionStatus: AppCompatTextView,
    @JvmField val tvBatteryOptStatus: AppCompatTextView,
    @JvmField val bottomSpace: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqBindingsB {
            // Inflated without a parent, so the caller decides where the root is attached; the
            // root must be a ConstraintLayout.
            val root = inflater.inflate(R.layout.faq_section_b, null, false)
            // Positional: faqIcon1/2 are the notification and battery icons, faqDesLayout1/2 their
            // rows, faqSectionTitle the description, and faqInfoText1..3 the permission label,
            // notification status and battery status.
            return FaqBindingsB(
                root as ConstraintLayout,
                root.findViewById(R.id.faqIcon1),
                root.findViewById(R.id.faqIcon2),
                IncludedToolbarBinding.bind(root.findViewById(R.id.faqSectionBar)),
                root.findViewById(R.id.faqDesLayout1),
                root.findViewById(R.id.faqDesLayout2),
                root.findViewById(R.id.faqSectionTitle),
                root.findViewById(R.id.faqInfoText1),
                root.findViewById(R.id.faqInfoText2),
                root.findViewById(R.id.faqInfoText3),
                root.findViewById(R.id.faqBottomSpace)
            )
        }
    }
}
