/*
 * Turns the audio "core functions" on or off depending on whether any playback is active.
 * getAudioState reads playback and music-stream volume from the system AudioManager unless sticky
 * overrides are set. manageCoreFunctionByState uses that reading: without playback it clears the
 * delayed prompt and stops the usage timer, and with playback it starts the spec or swaps it for
 * an available booster or equalizer. The companion holds the shared instance and static start,
 * replace and enable-all helpers, which pass the delayed prompt manager and usage timer
 * CoreFunctionCallbacks tagged 0 to 3.
 */
package app.audio2

import android.content.Context
import android.media.AudioManager
import config.ConfigStore
import app.billing3.CoreFunctionType
import app.billing3.DelayedPromptManager
import app.billing3.UsageTimerManager
import org.json.JSONObject
import ads.util.AdUtils

class AudioFunctionManager {
   @JvmField var audioManager: AudioManager? = null
   /**
    * Overrides are sticky: once a non-null value reaches getAudioState it replaces the system
    * reading on every later call, and nothing in this class sets it back to null.
    */
   @JvmField var playingOverride: Boolean? = null
   @JvmField var volumeOverride: Int? = null

   /**
    * AudioManager is fetched on first need. Any exception is logged and gives AudioState(false,
    * 0), so a failure reads as silence at volume 0. For example, getAudioState(ctx, true) followed
    * by getAudioState(ctx) reports playing even when nothing plays.
    */
   fun getAudioState(context: Context, isPlaying: Boolean? = null, volumeLevel: Int? = null): AudioState {
      return try {
         isPlaying?.let { playingOverride = it }
         volumeLevel?.let { volumeOverride = it }
         val playing = playingOverride ?: run {
            if (audioManager == null) audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager!!.activePlaybackConfigurations.isNotEmpty()
         }
         val volume = volumeOverride ?: run {
            if (audioManager == null) audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
         }
         AudioState(playing, volume)
      } catch (e: Exception) {
         AdUtils.logError("getAudioState", e)
         null
      } ?: AudioState(false, 0)
   }

   fun manageCoreFunctionByState(context: Context, spec: CoreFunctionSpec, isEnabled: Boolean) {
      spec.type().toString()
      // If reading the state throws, the method returns before any prompt or timer state changes.
      val isPlaying = try { getAudioState(context).isPlaying } catch (e: Exception) { AdUtils.logError("manageCoreFunctionByState", e); return }
      val usageLock = UsageTimerManager.lock
      val promptLock = DelayedPromptManager.lock

      try {
         if (!isPlaying) {
            val prompt = promptLock.j()
            val type = prompt.functionType
            type.toString()
            type.toString()
            // The pending timeout runnable is removed while the handler reference is still set.
            // Nulling the handler first would leave the runnable queued to fire after this reset.
            prompt.timeoutTask?.let { prompt.handler?.removeCallbacks(it) }
            prompt.timeoutTask = null; prompt.handler = null; prompt.functionType = null; prompt.callback = null
            usageLock.e().stop()
         } else {
            if (isEnabled) {
               spec.type().toString()
               startCoreFunction(context, spec)
            } else {
               // Playback is active but the spec is disabled. Booster is checked before equalizer,
               // and a supported one replaces the spec and returns early, skipping the teardown
               // below.
               if (spec.type() == CoreFunctionType.BOOSTER && (BoosterFunction.isAvailable.invoke(context) as Boolean)) {
                  replaceCoreFunction(context, spec, BoosterFunction.instance)
                  return
               }
               if (spec.type() == CoreFunctionType.EQUALIZER && (EqualizerFunction.isAvailable.invoke(context) as Boolean)) {
                  replaceCoreFunction(context, spec, EqualizerFunction.instance)
                  return
               }
               val prompt = promptLock.j()
               val type = prompt.functionType
               type.toString()
               type.toString()
               prompt.timeoutTask?.let { prompt.handler?.removeCallbacks(it) }
               prompt.timeoutTask = null; prompt.handler = null; prompt.functionType = null; prompt.callback = null
               usageLock.e().stop()
            }
         }
      } catch (e: Exception) { AdUtils.logError("manageCoreFunctionByState", e) }
   }

   companion object {
      /**
       * Volatile so that the unsynchronized read in getInstance sees a fully built manager.
       */
      @JvmField @Volatile var instance: AudioFunctionManager? = null

      /** The one manager (its AudioManager and overrides are shared). */
      @JvmStatic
      fun getInstance(): AudioFunctionManager {
         instance?.let { return it }
         // The second null check inside the lock stops two threads that both saw null from each
         // creating a manager.
         return synchronized(this) { instance ?: AudioFunctionManager().also { instance = it } }
      }

      @JvmStatic
      fun manageAllCoreFunctions(context: Context, isEnabled: Boolean) {
         try {
            if (!isEnabled) {
               val prompt = DelayedPromptManager.lock.j()
               val type = prompt.functionType
               type.toString()
               type.toString()
               prompt.timeoutTask?.let { prompt.handler?.removeCallbacks(it) }
               prompt.timeoutTask = null; prompt.handler = null; prompt.functionType = null; prompt.callback = null
               UsageTimerManager.lock.e().stop()
            } else {
               // Equalizer wins when available, and booster is only the fallback. If neither is
               // available, nothing starts and nothing is stopped.
               val equalizer = EqualizerFunction.instance
               val eqAvailable = EqualizerFunction.isAvailable.invoke(context) as Boolean
               val booster = BoosterFunction.instance
               val boostAvailable = BoosterFunction.isAvailable.invoke(context) as Boolean
               if (eqAvailable) startCoreFunction(context, equalizer) else if (boostAvailable) startCoreFunction(context, booster)
            }
         } catch (e: Exception) { AdUtils.logError("manageAllCoreFunctions", e) }
      }

      fun replaceCoreFunction(context: Context, current: CoreFunctionSpec, next: CoreFunctionSpec) {
         val currentType = current.type()
         val nextType = next.type(); currentType.toString(); nextType.toString()
         try {
            // The prompt switch gets tag 2 and the timer replace gets tag 3. If the prompt call
            // throws, the timer is left unchanged.
            DelayedPromptManager.lock.j().switchFunction(context, current.type(), next.type(), CoreFunctionCallback(next, context, 2))
            UsageTimerManager.lock.e().replaceFunction(current.type(), next.type(), CoreFunctionCallback(next, context, 3))
         } catch (e: Exception) { AdUtils.logError("replaceCoreFunction", e) }
      }

      fun startCoreFunction(context: Context, spec: CoreFunctionSpec) {
         spec.type().toString()
         try {
            // The prompt is scheduled with tag 0 before the timer is considered, so it is
            // scheduled even when the timer is already busy.
            DelayedPromptManager.lock.j().scheduleFunction(context, spec.type(), CoreFunctionCallback(spec, context, 0))
            // The stored config may switch the usage timer into test mode.
            var isTestTimerEnabled = false
            // An empty or malformed config, or a missing "test_timer" key (getString throws),
            // keeps normal mode. Only the exact string "1" turns test mode on.
            try {
               val configJson = ConfigStore.holder.getInstance(context).readConfigJson()
               if (configJson.isNotEmpty()) {
                  isTestTimerEnabled = JSONObject(configJson).getString("test_timer") == "1"
               }
            } catch (e: Exception) {
               e.printStackTrace()
            }
            val usage = UsageTimerManager.lock.e()
            val type = spec.type()
            val callback = CoreFunctionCallback(spec, context, 1)
            type.toString()
            val current = usage.functionType
            // The timer is claimed only when no function type is set. If one is already running,
            // the new spec is not recorded and the timer is not restarted.
            if (current != null) { current.toString(); type.toString() } else {
               usage.functionType = type
               usage.callback = callback
               usage.start(isTestTimerEnabled)
            }
         } catch (e: Exception) { AdUtils.logError("startCoreFunction", e) }
      }
   }
}
