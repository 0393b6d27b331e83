package faq

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import lanrilor.sound.loud.speaker.booster.R

/**
 * Binding of a FAQ section's bottom bar (layout faq_section_bar): two answer rows in [group],
 * and the thank-you [container] shown after an answer. collapsedGroup and expandedLayout are the
 * names other callers use for the same two views.
 */
class IncludedToolbarBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val titleRow: LinearLayout,
    @JvmField val detailRow: LinearLayout,
    @JvmField val group: Group,
    @JvmField val container: ConstraintLayout
) {
    val collapsedGroup: Group get() = group
    val expandedLayout: ConstraintLayout get() = container

    companion object {
        @JvmStatic
        fun bind(view: View): IncludedToolbarBinding = IncludedToolbarBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.faqTitleRow),
            view.findViewById(R.id.faqDetailRow),
            view.findViewById(R.id.faqAnswerGroup),
            view.findViewById(R.id.faqThanksPanel)
        )
    }
}
