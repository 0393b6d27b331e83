/*
 * Binds faq_section_d, the third FAQ section: the shared answer bar, one description text and a
 * bottom spacer, looked up by id from a parentless inflate.
 */
package faq

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import lanrilor.sound.loud.speaker.booster.R

/** FAQ section 3 (layout faq_section_d). */
class FaqBindingsD(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val vHelpContent: IncludedToolbarBinding,
    @JvmField val tvHelpDesc: AppCompatTextView,
    @JvmField val bottomSpace: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqBindingsD {
            val root = inflater.inflate(R.layout.faq_section_d, null, false)
            // tvHelpDesc is the view with id faqSectionTitle, the same id the other sections use
            // for their description text.
            return FaqBindingsD(
                root as ConstraintLayout,
                IncludedToolbarBinding.bind(root.findViewById(R.id.faqSectionBar)),
                root.findViewById(R.id.faqSectionTitle),
                root.findViewById(R.id.faqBottomSpace)
            )
        }
    }
}
