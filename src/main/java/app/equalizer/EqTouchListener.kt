package app.equalizer

import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity

/**
 * Touch handler for two kinds of view. Kind 0 is a row's drag handle, which starts dragging that
 * row on touch-down. Any other kind is a band button that shakes while it is unselected.
 */
class EqTouchListener(
    private val kind: Int,
    private val target: Any?,
    private val holder: Any?,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                // 0 is MotionEvent.ACTION_DOWN; later events of the gesture are consumed without
                // action.
                if (event.action == 0) {
                    val dragStartListener = (target as EqBandAdapter).callback
                    val viewHolder = holder as EqBandViewHolder
                    val eqEditActivity = dragStartListener.delegate as EqEditActivity
                    eqEditActivity.analyticsPending = true
                    // Touching the handle starts dragging the row.
                    eqEditActivity.itemTouchHelper.startDrag(viewHolder)
                }
                // Consuming every event keeps the handle's own touch and click handling from
                // running.
                true
            }
            else -> {
                val bandButton = target as AppCompatImageView
                if (!bandButton.isSelected) {
                    // Shakes the button sideways.
                    val animator = ObjectAnimator.ofFloat(bandButton, "translationX", -10.0f, 10.0f, 10.0f, -10.0f)
                    animator.duration = 170L
                    animator.repeatCount = 2
                    // 2 is ValueAnimator.REVERSE: with repeatCount 2 the shake runs three times,
                    // back and forth, about 510 ms in all.
                    animator.repeatMode = 2
                    animator.start()
                    // Consuming the touch keeps an unselected button from getting its click; a
                    // selected one returns false and handles the touch normally.
                    true
                } else {
                    false
                }
            }
        }
    }
}
