package app.ads.timing

import adlistener.AdLoadListener
import ads2.InterstitialAdController

/** AdLoader3 holder of the interstitial/app-open waterfall (adType 0). */
class AdConfigHolder(controller: InterstitialAdController) : AdLoadListener(controller)
