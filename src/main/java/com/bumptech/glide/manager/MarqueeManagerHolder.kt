package com.bumptech.glide.manager

import android.app.Application
import app.marquee.MarqueeManager

// Holder of the one MarqueeManager (the app's own, not Glide's): created on first use.
class MarqueeManagerHolder {
    fun get(application: Application): MarqueeManager {
        MarqueeManager.instance?.let { return it }
        synchronized(this) {
            return MarqueeManager.instance ?: MarqueeManager(application).also { MarqueeManager.instance = it }
        }
    }
}
