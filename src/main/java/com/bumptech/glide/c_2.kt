package com.bumptech.glide

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.WindowCompat
import lanrilor.sound.loud.speaker.booster.widget.WakeReceiver
import org.json.JSONArray
import org.json.JSONException
import java.nio.ByteBuffer

// The app's own helpers under a library-looking name (not Glide). As a class: a task of the ad
// engines whose work is a() and whose errors are logged, not thrown. Companion: view, resource and
// list helpers.
abstract class c_2 : Runnable {
    abstract fun a()

    override fun run() {
        try {
            a()
        } catch (e: Throwable) {
            Log.e("AdTask", "task failed", e)
        }
    }

    companion object {
        // Pixel size of a dimension resource.
        @JvmStatic
        fun r(dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

        // The view with this id among root's descendants, null when root holds none (a binding lookup).
        @JvmStatic
        fun <T : View> u(id: Int, root: View): T? {
            if (root !is ViewGroup) return null
            for (i in 0 until root.childCount) {
                val found = root.getChildAt(i).findViewById<T>(id)
                if (found != null) return found
            }
            return null
        }

        // Hidden ad-unit string: no decoder in this build, so it comes back as given.
        @JvmStatic
        fun x(cipher: String): String = cipher

        // The drawable as a bitmap of its own size; null when it has no size.
        @JvmStatic
        fun s(drawable: Drawable): Bitmap? {
            if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            if (width <= 0 || height <= 0) return null
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        // Click intent of a widget or notification button: broadcasts the action to WakeReceiver.
        @JvmStatic
        fun A(context: Context, action: String): PendingIntent {
            val intent = Intent(context, WakeReceiver::class.java).setAction(action)
            return PendingIntent.getBroadcast(
                context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // First four bytes as a big-endian Int.
        @JvmStatic
        fun v(bytes: ByteArray): Int = ByteBuffer.wrap(bytes, 0, 4).int

        // A one-item list.
        @JvmStatic
        fun D(value: String): List<String> = listOf(value)

        // Whether the window's content is laid out inside the system bars.
        @JvmStatic
        fun G(window: Window, decorFitsSystemWindows: Boolean) {
            WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
        }

        // Merges two ad orders (JSON arrays of network names): first's names, then second's not yet in.
        @JvmStatic
        fun w(first: String, second: String): String {
            val merged = LinkedHashSet<String>()
            merged.addAll(names(first))
            merged.addAll(names(second))
            return JSONArray(merged).toString()
        }

        private fun names(order: String): List<String> = try {
            val array = JSONArray(order)
            (0 until array.length()).map { array.getString(it) }
        } catch (e: JSONException) {
            emptyList()
        }
    }
}
