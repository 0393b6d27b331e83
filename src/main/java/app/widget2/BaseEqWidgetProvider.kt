/*
 * Base for the small and large EQ home-screen widget providers. On each broadcast it builds a
 * context in the default locale, finds this provider type's widget ids, reads two settings flags
 * and has the subclass draw the widgets once. It then hands the manager, ids and flags to one
 * process-wide WidgetUpdateThread and starts that thread if it is not running. The thread keeps
 * separate small and large slots, so both widget kinds can be fed by the same thread.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import app.settings.AppSettings
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.widget.EqLargeWidgetProvider
import lanrilor.sound.loud.speaker.booster.widget.EqSmallWidgetProvider
import java.util.Locale

abstract class BaseEqWidgetProvider : AppWidgetProvider() {

    final override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        
        if (context == null) return
        
        val action = intent?.action
        // A null action and actions outside the android.appwidget.action. prefix are processed.
        // Within that prefix only APPWIDGET_UPDATE gets through, so enable, disable and delete
        // broadcasts stop here after super.
        if (action != null && action != "android.appwidget.action.APPWIDGET_UPDATE" && action.startsWith("android.appwidget.action.", false)) {
            // Ignore other widget-related broadcasts
            return
        }
        
        // Apply locale configuration
        val locale = Locale.getDefault()
        val resources = context.resources
        // The copy constructor gives a separate Configuration, so setting the locale does not
        // change the one held by the context's resources.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        val localizedContext = context.createConfigurationContext(configuration)
        
        val widgetManager = AppWidgetManager.getInstance(localizedContext)
        // isSmallWidget decides which concrete provider's ids are fetched, so each subclass sees
        // only its own widget instances.
        val componentName = ComponentName(
            localizedContext,
            if (isSmallWidget()) EqSmallWidgetProvider::class.java else EqLargeWidgetProvider::class.java
        )
        val widgetIds = widgetManager.getAppWidgetIds(componentName)
        
        val settingsFactory = AppSettings.factory
        val eqEnabled = settingsFactory.getSettings(localizedContext).getOverlayEnabled()
        // The cached visualizerActive value is read from storage once, when it is null, and reused
        // on later broadcasts. After this block it is non-null, which the !! below depends on.
        val settings = settingsFactory.getSettings(localizedContext)
        // Lazily read and cache the stored flag
        if (settings.visualizerActive == null) {
            settings.visualizerActive = PermissionHelper.from(settings.context).getBoolean(AppSettings.visualizerActiveKey, false)
        }
        val updateEnabled: Boolean = settings.visualizerActive!!
        
        updateWidgets(localizedContext, eqEnabled, widgetManager, widgetIds)
        
        // Create and start the widget update thread
        // widgetThread is volatile and checked again inside the lock, so only one update thread is
        // created per process.
        val thread: WidgetUpdateThread = widgetThread ?: synchronized(lock) {
            widgetThread ?: run {
                val newThread = WidgetUpdateThread()
                widgetThread = newThread
                newThread
            }
        }
        
        // The cast requires any subclass returning true from isSmallWidget to be
        // EqSmallWidgetProvider, and any other subclass to be EqLargeWidgetProvider. context is a
        // single slot, so the provider that received last sets it for both widget kinds.
        if (isSmallWidget()) {
            thread.smallProvider = this as EqSmallWidgetProvider
            thread.context = localizedContext
            thread.smallWidgetManager = widgetManager
            thread.smallWidgetIds = widgetIds
        } else {
            thread.largeProvider = this as EqLargeWidgetProvider
            thread.context = localizedContext
            thread.largeWidgetManager = widgetManager
            thread.largeWidgetIds = widgetIds
        }
        
        // Both flags are overwritten on every broadcast, and the running thread picks them up on
        // its next loop pass.
        thread.eqEnabled = eqEnabled
        thread.updateEnabled = updateEnabled
        
        if (!thread.isAlive) {
            thread.start()
        }
    }
    
    /**
     * Chooses both the component whose ids are fetched and the thread slot, small or large, that
     * this provider fills.
     */
    abstract fun isSmallWidget(): Boolean
    /**
     * Called synchronously on every accepted broadcast, before the update thread is given the new
     * state.
     */
    abstract fun updateWidgets(context: Context, eqEnabled: Boolean, widgetManager: AppWidgetManager, widgetIds: IntArray)

    companion object {
        // Volatile so the unlocked first read in onReceive sees a thread published by another
        // caller.
        @Volatile
        @kotlin.jvm.JvmField
        var widgetThread: WidgetUpdateThread? = null

        // Used only as the monitor for creating widgetThread.
        @kotlin.jvm.JvmField
        val lock: com.bumptech.glide.manager.a_2 = com.bumptech.glide.manager.a_2()
    }
}
