package border.settings

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import app.dialog3.ThemeDialog
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener

/** Colour picker of the custom colours: keeps the picked colour (#AARRGGBB) and shows it. */
class ColorPickListener(val dialog: ThemeDialog, val preview: AppCompatImageView?) : ColorEnvelopeListener {
    override fun onColorSelected(envelope: ColorEnvelope, fromUser: Boolean) {
        dialog.data = "#" + envelope.hexCode
        preview?.let { ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(envelope.color)) }
    }
}
