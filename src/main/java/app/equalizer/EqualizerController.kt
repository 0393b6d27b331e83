package app.equalizer

import android.content.Context
import app.AppHelper
import ads.util.AdUtils as ErrorLog

class EqualizerController : AppHelper() {

    private val tag = EqualizerController::class.java.simpleName

    private var enabled: Boolean? = null
    private var bandLevels: ArrayList<*>? = null

    override val label: String get() {
        return tag
    }

    override fun prepare(context: Context) {
        runCatching {
            DynamicsEqualizer.getInstance().init(context)
            DynamicsEqualizer.getInstance().create()
        }.onFailure {
            ErrorLog.logError("initEqualizerError", it)
            reset()
        }
    }

    override fun reset() {
        runCatching {
            DynamicsEqualizer.getInstance().release()
        }.onFailure {
            ErrorLog.logError("releaseEqualizerError", it)
        }
    }

    override fun applyList(bandLevels: ArrayList<*>, isEnabled: Boolean) {
        runCatching {
            val process = {
                bandLevels.toString()

                val equalizer = DynamicsEqualizer.getInstance()
                if (equalizer.enabled != isEnabled) {
                    equalizer.enabled = isEnabled
                    if (!equalizer.released) {
                        if (equalizer.isCreated && equalizer.preEq != null && equalizer.postEq != null) {
                            try {
                                equalizer.applyPreEq(isEnabled, equalizer.preEqLevels)
                                equalizer.applyPostEq(isEnabled, equalizer.postEqLevels)
                            } catch (ignored: Exception) {
                            }
                        }
                        equalizer.updateState()
                    }
                }

                if (isEnabled) {
                    equalizer.setBandLevels(
                        bandLevels.map {
                            it as Number to it.toInt()
                        }.map { it.second }.toIntArray()
                    )
                }
            }

            process()
            bandLevels.toString()

            enabled = isEnabled
            this.bandLevels = bandLevels

        }.onFailure {
            ErrorLog.logError("applyEqualizerError", it)
        }
    }

    override val isAvailable: Boolean get() {
        return DynamicsEqualizer.getInstance().isCreated
    }

    override val options: Array<Int> get() {
        return arrayOf(
            2131886210,
            2131886211,
            2131886212,
            2131886213,
            2131886214,
            2131886215,
            2131886216,
            2131886217,
            2131886218,
            2131886219
        )
    }

    override fun getItems(): ArrayList<*>? {
        return bandLevels
    }

    override val state: Boolean? get() {
        return enabled
    }

    companion object {

        @JvmStatic
        @Volatile
        private var instance: EqualizerController? = null
    }
}
