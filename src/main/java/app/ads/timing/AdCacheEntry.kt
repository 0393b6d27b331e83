package app.ads.timing

import adlistener.AdLoadListener
import ads2.InterstitialAdController

/** AdLoader3 holder of a cached rewarded-ad waterfall (adType other than 0). */
class AdCacheEntry(controller: InterstitialAdController) : AdLoadListener(controller)
