package mathutil

import ads.util.AdUtils

/** Rounds to the nearest Int (NaN throws), as AdUtils.roundFloat. */
fun Float.roundFloat(): Int = AdUtils.roundFloat(this)
