/*
 * Binds faq_section_c, the second FAQ section, which has only the shared faqSectionBar answer bar
 * and a bottom spacer.
 */
package faq

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import lanrilor.sound.loud.speaker.booster.R

/** FAQ section 2 (layout faq_section_c). */
class FaqBindingsC(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val vStyleContent: IncludedToolbarBinding,
    @JvmField val bottomSpace: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqBindingsC {
            val root = inflater.inflate(R.layout.faq_section_c, null, false)
            // The bar is bound through IncludedToolbarBinding.bind, so its rows, group and thanks
            // panel must exist under faqSectionBar.
            return FaqBindingsC(
                root as ConstraintLayout,
                IncludedToolbarBinding.bind(root.findViewById(R.id.faqSectionBar)),
                root.findViewById(R.id.faqBottomSpace)
            )
        }
    }
}
