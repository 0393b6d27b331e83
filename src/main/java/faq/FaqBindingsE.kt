/*
 * Binds faq_section_e, the fourth FAQ section: a remove-ads row with icon and status text, a
 * description, the shared answer bar and a bottom spacer.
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

/** FAQ section 4 (layout faq_section_e): the remove-ads row. */
class FaqBindingsE(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val ivRemoveAdsIcon: AppCompatImageView,
    @JvmField val vWhatsNewContent: IncludedToolbarBinding,
    @JvmField val vRemoveAdsItem: LinearLayout,
    @JvmField val tvRemoveAdsStatus: AppCompatTextView,
    @JvmField val tvWhatsNewDesc: AppCompatTextView,
    @JvmField val bottomSpace: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqBindingsE {
            // No parent: the root's layout attributes apply only once the caller attaches it.
            val root = inflater.inflate(R.layout.faq_section_e, null, false)
            // Positional mapping: faqIcon is the row icon, faqThumbContainer the row itself (it
            // must be a LinearLayout), faqDesText the status and faqSectionTitle the description;
            // the cast fails if a type differs.
            return FaqBindingsE(
                root as ConstraintLayout,
                root.findViewById(R.id.faqIcon),
                IncludedToolbarBinding.bind(root.findViewById(R.id.faqSectionBar)),
                root.findViewById(R.id.faqThumbContainer),
                root.findViewById(R.id.faqDesText),
                root.findViewById(R.id.faqSectionTitle),
                root.findViewById(R.id.faqBottomSpace)
            )
        }
    }
}
