package adlistener

import ads2.InterstitialAdController

/** What an AdLoader3 reports its waterfall to: the controller of that ad format. */
abstract class AdLoadListener(@JvmField val controller: InterstitialAdController)
