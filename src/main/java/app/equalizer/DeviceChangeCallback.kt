package app.equalizer

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo

/**
 * Audio output devices came or went (headset, Bluetooth; also the current ones at registration):
 * [AudioVolumeManager.events] gets a tick, and scheduleEqualizerBlock re-applies the saved boost
 * and effects shortly after.
 */
class DeviceChangeCallback(private val manager: AudioVolumeManager) : AudioDeviceCallback() {

    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
        manager.events.tryEmit(Unit)
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
        manager.events.tryEmit(Unit)
    }
}
