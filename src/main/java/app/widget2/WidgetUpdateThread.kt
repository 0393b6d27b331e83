/*
 * Runs a loop for the EQ widgets that repeats about every 100 ms. On each pass where both
 * eqEnabled and updateEnabled are true, it draws one random level and pushes new RemoteViews to
 * every small and every large widget id. Each push sets one progress bar chosen by the frame
 * counter, enables all bars and attaches the icon and click intents.
 * BaseEqWidgetProvider.onReceive fills the provider, manager, id and flag fields before starting
 * or while running the thread; a kind whose fields are still null is skipped.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import ads.util.AdUtils
import androidx.core.content.ContextCompat
import com.bumptech.glide.c_2
import com.bumptech.glide.manager.a_2
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.widget.EqLargeWidgetProvider
import lanrilor.sound.loud.speaker.booster.widget.EqSmallWidgetProvider
import java.util.Random

class WidgetUpdateThread : Thread("EqWidgetThread") {
    var context: Context? = null
    var smallProvider: EqSmallWidgetProvider? = null
    var largeProvider: EqLargeWidgetProvider? = null
    var smallWidgetManager: AppWidgetManager? = null
    var largeWidgetManager: AppWidgetManager? = null
    var smallWidgetIds: IntArray? = null
    var largeWidgetIds: IntArray? = null
    var eqEnabled: Boolean = false
    var updateEnabled: Boolean = false
    /**
     * Wraps at 6000, which divides by both 5 and 6. Example: frame 5999 selects pb5 (5999 % 5 = 4)
     * and pb6 (5999 % 6 = 5), and the wrap to 0 continues both cycles at pb1.
     */
    var frameCounter = 0
    val random = Random()

    override fun run() {
        super.run()
        // The loop never exits. While either flag is false it only sleeps, so the thread keeps
        // running and resumes when onReceive turns the flags back on.
        while (true) {
            if (this.eqEnabled && this.updateEnabled) {
                // nextInt(16) yields 0 to 15 against a bar maximum of 16. The same value is used
                // for the small and large widgets in a pass.
                val dataLevel = this.random.nextInt(16)
                
                // Update small widget
                this.smallProvider?.let { provider ->
                    val context = this.context ?: return@let
                    val frame = this.frameCounter
                    val widgetManager = this.smallWidgetManager ?: return@let
                    val widgetIds = this.smallWidgetIds ?: return@let
                    
                    // Runs on every pass before layoutRes and activeIconRes are read below.
                    provider.loadThemeResources(context)
                    
                    for (widgetId in widgetIds) {
                        // Fresh views are built for every widget on every pass. Only one bar gets
                        // a new level per pass; for example, frame 7 gives 7 % 5 = 2, which sets
                        // pb3.
                        val views = RemoteViews(context.packageName, provider.layoutRes)
                        
                        // Set progress bars based on frame
                        when (frame % 5) {
                            0 -> views.setProgressBar(R.id.pb1, 16, dataLevel, false)
                            1 -> views.setProgressBar(R.id.pb2, 16, dataLevel, false)
                            2 -> views.setProgressBar(R.id.pb3, 16, dataLevel, false)
                            3 -> views.setProgressBar(R.id.pb4, 16, dataLevel, false)
                            4 -> views.setProgressBar(R.id.pb5, 16, dataLevel, false)
                        }
                        
                        // Enable progress bars
                        views.setBoolean(R.id.pb1, "setEnabled", true)
                        views.setBoolean(R.id.pb2, "setEnabled", true)
                        views.setBoolean(R.id.pb3, "setEnabled", true)
                        views.setBoolean(R.id.pb4, "setEnabled", true)
                        views.setBoolean(R.id.pb5, "setEnabled", true)
                        
                        // Set icon and click listeners
                        val drawable: Drawable? = ContextCompat.getDrawable(context, provider.activeIconRes)
                        // The icon is drawn into a bitmap by c_2.s; if the drawable is missing,
                        // the image is left unset for this push.
                        val bitmap: Bitmap? = if (drawable != null) c_2.s(drawable) else null
                        if (bitmap != null) {
                            views.setImageViewBitmap(R.id.button1, bitmap)
                        }
                        
                        // Both the whole widget and the button get the intent a_2.t builds for
                        // their own view id.
                        views.setOnClickPendingIntent(R.id.llmainwidget, a_2.t(R.id.llmainwidget, context))
                        views.setOnClickPendingIntent(R.id.button1, a_2.t(R.id.button1, context))
                        
                        widgetManager.updateAppWidget(widgetId, views)
                    }
                }
                
                // Update large widget
                this.largeProvider?.let { provider ->
                    val context = this.context ?: return@let
                    val frame = this.frameCounter
                    val widgetManager = this.largeWidgetManager ?: return@let
                    val widgetIds = this.largeWidgetIds ?: return@let
                    
                    provider.loadThemeResources(context)
                    
                    for (widgetId in widgetIds) {
                        val views = RemoteViews(context.packageName, provider.layoutRes)
                        
                        // Set progress bars based on frame
                        when (frame % 6) {
                            0 -> views.setProgressBar(R.id.pb1, 16, dataLevel, false)
                            1 -> views.setProgressBar(R.id.pb2, 16, dataLevel, false)
                            2 -> views.setProgressBar(R.id.pb3, 16, dataLevel, false)
                            3 -> views.setProgressBar(R.id.pb4, 16, dataLevel, false)
                            4 -> views.setProgressBar(R.id.pb5, 16, dataLevel, false)
                            5 -> views.setProgressBar(R.id.pb6, 16, dataLevel, false)
                        }
                        
                        // Enable progress bars
                        views.setBoolean(R.id.pb1, "setEnabled", true)
                        views.setBoolean(R.id.pb2, "setEnabled", true)
                        views.setBoolean(R.id.pb3, "setEnabled", true)
                        views.setBoolean(R.id.pb4, "setEnabled", true)
                        views.setBoolean(R.id.pb5, "setEnabled", true)
                        views.setBoolean(R.id.pb6, "setEnabled", true)
                        
                        // Set text and icon
                        views.setTextViewText(R.id.tv1, context.getString(R.string.on))
                        views.setImageViewResource(R.id.button1, provider.activeIconRes)
                        
                        // Set click listeners
                        views.setOnClickPendingIntent(R.id.llmainwidget, a_2.t(R.id.llmainwidget, context))
                        views.setOnClickPendingIntent(R.id.button1, a_2.t(R.id.button1, context))
                        
                        widgetManager.updateAppWidget(widgetId, views)
                    }
                }
                
                // Update frame counter, wrapping around every 6000 frames
                this.frameCounter++
                if (this.frameCounter == 6000) {
                    this.frameCounter = 0
                }
            }
            
            try {
                // The 100 ms pause sets the upper pace at about ten passes per second, plus the
                // time spent building and pushing views.
                sleep(100)
            } catch (e: InterruptedException) {
                // An interrupt is logged and the loop goes on, so interrupting does not stop this
                // thread.
                AdUtils.logError("playThreadSleepError", e)
            }
        }
    }
}
