// Stand-in for the myTarget SDK's star-rating view, named by the dead kind 16 of
// app.ads.callbacks.TaskRunnable, which draws its stars into ratingBitmap.
package views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Path
import android.view.View

class StarsRatingView(context: Context) : View(context) {
    @JvmField var starSize = 0
    @JvmField var starSpacing = 0f
    @JvmField var rating = 0f
    @JvmField var ratingBitmap: Bitmap? = null
    @JvmField var needsRedraw = true

    /** [count] five-point stars of outer radius [radius], side by side from [x]. */
    fun buildStarPath(radius: Int, x: Int, count: Int): Path {
        val path = Path()
        val inner = radius * 0.4f
        for (n in 0 until count) {
            val cx = x + n * (starSize + starSpacing) + radius
            for (p in 0 until 10) {
                val r = if (p % 2 == 0) radius.toFloat() else inner
                val angle = Math.PI * p / 5 - Math.PI / 2
                val px = cx + (r * Math.cos(angle)).toFloat()
                val py = radius + (r * Math.sin(angle)).toFloat()
                if (p == 0) path.moveTo(px, py) else path.lineTo(px, py)
            }
            path.close()
        }
        return path
    }

    companion object {
        @JvmField val starPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }
}
