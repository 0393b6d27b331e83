package com.obrobex.admob

import android.app.Activity
import mediation.AdPresenter

/** One AdMob load after SDK init: the adapter, its activity and the listener it reports to. */
class AdRequestHolder(
    @JvmField val adImpl: AdPresenter,
    @JvmField val activity: Activity,
    @JvmField val listener: Any?,
)
