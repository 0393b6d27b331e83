package com.obrobex.admob

import android.content.Context
import app.ads.timing.AdConfigHolder
import app.ads2.AdLoader3
import app.callback.TypedCallback
import app.permission.PermissionHelper

/** A splash full-screen ad arrived: the loader's waterfall ends and its controller gets the ad. */
object AdmobLoaded {
    @JvmStatic
    fun report(context: Context, callback: TypedCallback?) {
        val loader = callback?.target as AdLoader3? ?: return
        loader.currentAd?.notifyLoaded(context)
        val holder = loader.adHolder as AdConfigHolder? ?: return
        loader.listener = null
        val controller = holder.controller
        controller.isLoading = false
        // Load times strictly increase, as with the other networks.
        val now = System.currentTimeMillis()
        PermissionHelper.lastRequestTime = if (now > PermissionHelper.lastRequestTime) now else PermissionHelper.lastRequestTime + 1
        controller.loadedTime = PermissionHelper.lastRequestTime
        controller.visitListeners()
        controller.refresh()
    }
}
