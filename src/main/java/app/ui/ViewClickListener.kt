/*
 * Forwards a click to the fragment's onButtonClick with true. index picks the expected type: a
 * plain View for 0 and an AppCompatImageView for every other value, and a mismatch throws
 * ClassCastException.
 */
package app.ui

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment

class ViewClickListener(val fragment: MusicControllerFragment, val index: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        // Indexes 1, 2, 3 and the else branch behave the same; only index 0 accepts any View.
        when (index) {
            0 -> {
                val view = value as View
                fragment.onButtonClick(view, true)
            }

            1 -> {
                val imageView = value as AppCompatImageView
                fragment.onButtonClick(imageView, true)
            }

            2 -> {
                val imageView = value as AppCompatImageView
                fragment.onButtonClick(imageView, true)
            }

            3 -> {
                val imageView = value as AppCompatImageView
                fragment.onButtonClick(imageView, true)
            }

            else -> {
                val imageView = value as AppCompatImageView
                fragment.onButtonClick(imageView, true)
            }
        }

        return Unit

    }
}
