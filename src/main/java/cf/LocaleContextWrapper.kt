package cf

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

// Gives a context whose resources follow the current default locale (debug screens).
object LocaleContextWrapper {
    @JvmStatic
    fun wrap(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.getDefault())
        return context.createConfigurationContext(config)
    }
}
