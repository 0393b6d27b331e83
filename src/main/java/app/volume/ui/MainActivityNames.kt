package app.volume.ui

import lanrilor.sound.loud.speaker.booster.main.MainActivity

// The names the volume screen's dispatch classes use for MainActivity members

val MainActivity.serviceBound: Boolean
    get() = mBound
