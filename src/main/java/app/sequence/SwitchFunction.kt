/*
 * A single function object whose behaviour is chosen by the integer mode given at construction;
 * invoke casts its argument to the type that mode expects and returns the result, throwing
 * ClassCastException on any other type. Modes 0 to 3 supply, filter, return a constant or pass the
 * argument through, 4 to 19 hand it to helper classes, 20 returns Unit, and the rest turn a
 * Context into a Boolean feature check. GeneratorIterator uses an instance as its next-value step,
 * where a null result ends the sequence.
 */
package app.sequence

import android.content.Context
import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.B1_2
import com.inmobi.media.I2_2
import com.inmobi.media.Mh
import com.inmobi.media.Og
import com.inmobi.media.Rf
import com.inmobi.media.Ue
import com.inmobi.media.Yg
import com.inmobi.media.Zg
import com.inmobi.media.bk
import com.inmobi.media.f6_2
import com.inmobi.media.gi
import com.inmobi.media.oi
import com.inmobi.media.t7_2
import com.inmobi.media.y3_2
import java.lang.ref.WeakReference
import org.json.JSONObject
import app.coroutine.InterceptingDispatcher
import app.volume.ui.ProgressChange
import ads.util.AdUtils
import app.language.LanguageFragment
import app.audio2.AudioFunctionManager
import app.audio2.BoosterFunction
import app.audio2.EqualizerFunction
import app.settings.AppSettings
import app.widget.theme.ThemeStore
import analytics.Analytics
import values.ValueSource

internal class SwitchFunction(private val mode: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        val audioStateLock = AudioFunctionManager
        when (mode) {
            0 -> return ValueSource.supplier.invoke()
            // Anything other than an InterceptingDispatcher maps to null.
            1 -> return if (p is InterceptingDispatcher) p else null
            // This is a constant, whatever p is.
            2 -> return 300L
            3 -> return p
            4 -> return AdUtils.roundFloat((p as ProgressChange).progress)
            5 -> return B1_2.a(p as AppSetIdInfo)
            6 -> return Mh.a(p as I2_2)
            7 -> return Og.a(p as String)
            8 -> return Og.b(p as String)
            9 -> return Rf.a(p as WeakReference<*>)
            10 -> return Ue.a(p as Map.Entry<*, *>)
            11 -> return Yg.a(p as Zg)
            12 -> return bk.a(p as I2_2)
            13 -> return f6_2.a(p as Int)
            14 -> return gi.c(p as oi)
            15 -> return gi.a(p as JSONObject)
            16 -> return gi.b(p as oi)
            17 -> return gi.a(p as oi)
            18 -> return t7_2.a(p as gi)
            19 -> return y3_2.a(p as I2_2)
            20 -> {
                // The cast still fails for a non-Boolean argument; the result is always Unit.
                p as Boolean
                LanguageFragment.LANGUAGES
                return Unit
            }
            21 -> {
                val context = p as Context
                return run {
                    // True only with a positive tile size and a non-null theme state.
                    return@run AppSettings.logger.forContext(context)
                        .getTileSize() > 0f && ThemeStore.instance.getState().value != null
                }
            }
            22 -> {
                val context = p as Context
                return run {
                    // The && short-circuits, so EqualizerFunction is not queried when audio is not
                    // audible.
                    return@run audioStateLock.getInstance().getAudioState(
                        context
                    ).isAudible() &&
                            EqualizerFunction.isEnabled(p)
                }
            }
            23 -> {
                val context = p as Context
                return run {
                    // Analytics state must be exactly true; a null state counts as false.
                    return@run (AppSettings.logger.forContext(context)
                        .getOverlayEnabled() || AppSettings.logger.forContext(
                        context
                    ).getSharingEnabled()) &&
                            Analytics.getInstance().state == true
                }
            }
            else -> {
                // Every mode above 23, or below 0, lands here.
                val context = p as Context
                return run {
                    return@run audioStateLock.getInstance().getAudioState(
                        context
                    ).isAudible() &&
                            BoosterFunction.isEnabled(p)
                }
            }
        }
    }
}
