/*
 * Receives a bitmap loaded by Glide and turns it into a shader for a MusicSpectrumView. The
 * variant chosen at construction picks the slot: 0 fills progressShader, 1 fills primaryShader and
 * any other value fills fallbackShader. In each case the bitmap is wrapped in a clamped
 * BitmapShader and stretched to the view's current size by a local scale matrix, and then the view
 * is asked to redraw. Clearing the load does nothing to the view, so a shader set earlier stays in
 * place.
 */
package app.knobs

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import lanrilor.sound.loud.speaker.booster.view.MusicSpectrumView

class SpectrumShaderTarget(
    private val spectrumView: MusicSpectrumView,
    private val variant: Int
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        when (variant) {
            0 -> {
                val bitmap = resource
                val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                spectrumView.progressShader = shader
                // The scale maps bitmap pixels onto the view: a 540x150 bitmap on a 1080x300 view
                // gives 2.0 by 2.0. The sizes are read when the bitmap arrives, so a view with a
                // size of 0 yields a zero scale.
                val matrix = Matrix().apply {
                    setScale(
                        spectrumView.viewWidth.toFloat() / bitmap.width.toFloat(),
                        spectrumView.viewHeight.toFloat() / bitmap.height.toFloat()
                    )
                }
                spectrumView.progressShader!!.setLocalMatrix(matrix)
                // postInvalidate queues a redraw and may be called off the UI thread.
                spectrumView.postInvalidate()
            }
            1 -> {
                val bitmap = resource
                val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                spectrumView.primaryShader = shader
                val matrix = Matrix().apply {
                    setScale(
                        spectrumView.viewWidth.toFloat() / bitmap.width.toFloat(),
                        spectrumView.viewHeight.toFloat() / bitmap.height.toFloat()
                    )
                }
                spectrumView.primaryShader!!.setLocalMatrix(matrix)
                spectrumView.postInvalidate()
            }
            else -> {
                val bitmap = resource
                val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                spectrumView.fallbackShader = shader
                val matrix = Matrix().apply {
                    setScale(
                        spectrumView.viewWidth.toFloat() / bitmap.width.toFloat(),
                        spectrumView.viewHeight.toFloat() / bitmap.height.toFloat()
                    )
                }
                spectrumView.fallbackShader!!.setLocalMatrix(matrix)
                spectrumView.postInvalidate()
            }
        }
    }

    override fun onLoadCleared(drawable: Drawable?) = when (variant) {
        0 -> handlePlaceholder(drawable)
        1 -> handleError(drawable)
        else -> handleFallback(drawable)
    }

    private fun handlePlaceholder(drawable: Drawable?) = Unit

    private fun handleError(drawable: Drawable?) = Unit

    private fun handleFallback(drawable: Drawable?) = Unit
}
