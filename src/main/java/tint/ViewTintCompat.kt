package tint

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/** Image tint of an ImageView on every API level. */
object ViewTintCompat {
    @JvmStatic
    fun setImageTint(view: ImageView, tint: ColorStateList?) {
        ImageViewCompat.setImageTintList(view, tint)
    }
}
