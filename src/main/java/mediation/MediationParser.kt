package mediation

import app.equalizer.EqualizerFragment
import app.knobs.SeekListener
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/** The balance views a MidSeekBar updates: switch, off-centre hint, left/right value labels, and the page. */
class MediationParser(
    @JvmField val fragment: EqualizerFragment,
    @JvmField val toggleView: AppCompatImageView,
    @JvmField val hintView: AppCompatTextView,
    @JvmField val leftLabel: AppCompatTextView,
    @JvmField val rightLabel: AppCompatTextView,
) : SeekListener
