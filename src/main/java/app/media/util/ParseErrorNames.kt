package app.media.util

import ad.parser.AdErrorCode
import adengine.LoadError
import callback.EventHandler

// The response parser's name for recording an error on its error processor (the first one is kept)
fun EventHandler.onError(code: AdErrorCode) = setError(LoadError(code.ordinal, code.name))
