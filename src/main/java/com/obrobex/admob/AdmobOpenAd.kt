package com.obrobex.admob

/** FullScreenCallback kind 2's name for the app-open slot it follows on screen. */
typealias AdmobOpenAd = admob.rewarded.AppOpenHolder
