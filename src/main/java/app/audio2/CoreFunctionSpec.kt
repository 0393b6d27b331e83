package app.audio2

import android.content.Context
import app.billing3.CoreFunctionType

/** A core function whose use is timed while music plays (AudioFunctionManager): its type and its on-check. */
interface CoreFunctionSpec {
    fun type(): CoreFunctionType

    /** Tells (as a Boolean) whether the function is on in [Context]. */
    fun enabledCheck(): (Context) -> Any
}
