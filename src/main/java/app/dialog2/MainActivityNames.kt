package app.dialog2

import android.os.Bundle
import lanrilor.sound.loud.speaker.booster.main.MainActivity

// The floating dialog's names for MainActivity members

val MainActivity.navigationController
    get() = viewPager

fun MainActivity.findVolumeFragment() = getBoosterFragment()

// A FLOAT_ action: switch to its page, then run it with the extras
fun MainActivity.handleAction(action: String, extras: Bundle?) = handleFloatAction(action, extras)

fun MainActivity.navigateTo(action: String, extras: Bundle?) = handleFloatAction(action, extras)
