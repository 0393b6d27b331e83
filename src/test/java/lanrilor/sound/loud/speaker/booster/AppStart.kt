/*
 * Crawls the app breadth-first from its launcher activity: each queued intent's activity is built
 * to resumed under Robolectric, the main looper is advanced five seconds, and its window plus
 * newly shown dialogs are drawn to a PNG. Intents the screen started that target this package are
 * queued, names already opened are skipped, and the crawl ends after eight screens. A failure in
 * one screen is printed and the crawl moves on.
 */
package lanrilor.sound.loud.speaker.booster

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): runs the app from the manifest's launcher under Robolectric, follows
 * the screens it opens, prints each screen and each intent it starts, and writes a screenshot of
 * each screen (with the dialogs it shows) to target/screens/, painted in native graphics mode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // The first MAIN/LAUNCHER activity of this package is the start; first() throws if the
        // manifest declares none.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).first().activityInfo.name
        val queue = ArrayDeque(listOf(Intent(Intent.ACTION_MAIN).setClassName(app, launcher)))
        val opened = mutableListOf<String>()
        val dir = File("target/screens").apply { mkdirs() }
        // Caps the crawl at 8 distinct screens, so screens that start each other cannot loop
        // forever.
        while (queue.isNotEmpty() && opened.size < 8) {
            val intent = queue.removeFirst()
            val name = intent.component?.className ?: continue
            if (name in opened) continue
            opened += name
            println("screen: $name")
            try {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(name) as Class<out Activity>
                // Counting shown dialogs before the build lets only dialogs this screen opened be
                // drawn, since the shadow list still holds those of earlier screens.
                val before = ShadowDialog.getShownDialogs().size
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                val dialogs = ShadowDialog.getShownDialogs().drop(before).filter { it.isShowing }
                screenshot(activity.window.decorView, dialogs.map { it.window!!.decorView },
                    File(dir, "${opened.size}-${cls.simpleName}.png"))
            } catch (e: Throwable) {
                println("  stopped: $e")
                e.stackTrace.take(6).forEach { println("    at $it") }
            }
            // Drains every intent started so far, also by a screen that threw, so none is
            // attributed to the next screen; intents for other packages are only printed.
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                println("  starts: $next")
                if (next.component?.packageName == app.packageName) queue += next
            }
        }
        assertTrue(opened.first() == launcher)
    }

    /** Draws the screen and, centred over it, each dialog it shows. */
    private fun screenshot(root: View, dialogs: List<View>, file: File) {
        // A view never laid out has width 0, so it gets a 1080x1920 frame, measured exactly and
        // laid out before drawing.
        val w = root.width.takeIf { it > 0 } ?: 1080
        val h = root.height.takeIf { it > 0 } ?: 1920
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, w, h)
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // The scrim is painted only when at least one dialog is drawn over the screen.
        if (dialogs.isNotEmpty()) canvas.drawColor(0x99000000.toInt())
        for (d in dialogs) {
            // Each dialog is held to at most 90 % of the width, e.g. 972 px of 1080, then
            // translated so its measured box sits centred.
            d.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
            d.layout(0, 0, d.measuredWidth, d.measuredHeight)
            canvas.save()
            canvas.translate((w - d.width) / 2f, (h - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${file.path}")
    }
}
