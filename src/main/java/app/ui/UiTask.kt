/*
 * Each run turns one stored Pangle error into a failure call: it casts slot to the request type
 * that kind names, builds the error text once through error(), which also logs it, and passes that
 * text, wrapped as TypedCallback kind 9, to the slot's failure listener.
 */
package app.ui

import android.content.Context
import ads3.AppOpenRequest
import ads3.InMobiRequest
import ads3.InterstitialRequest
import ads3.NativeRequest
import ads3.PangleRewardedAdapter
import app.callback.TypedCallback
import logging.Logger2

/**
 * A Pangle load error, reported on the UI thread to the slot's own failure callback so the
 * waterfall goes on. Kind: 1 banner, 2 interstitial, 3 native, 4 app-open, 5 rewarded.
 */
class UiTask(
    val slot: Any,
    val context: Context,
    val code: Int,
    val message: String,
    val kind: Int,
) : Runnable {
    override fun run() {
        // A kind that does not match the slot's real class makes the cast throw
        // ClassCastException, and kinds outside 1 to 5 throw IllegalArgumentException.
        when (kind) {
            1 -> {
                val request = slot as InMobiRequest
                request.callback?.handleAdFailure(context, error(request.tag))
            }
            2 -> {
                val request = slot as InterstitialRequest
                request.typedCallback?.showAd(context, error(request.tag))
            }
            3 -> {
                val request = slot as NativeRequest
                request.callback?.handleAdFailure(context, error(request.tag))
            }
            4 -> {
                val request = slot as AppOpenRequest
                request.typedCallback?.showAd(context, error(request.tag))
            }
            5 -> {
                val adapter = slot as PangleRewardedAdapter
                // The rewarded adapter has no tag field here, so its describe() text takes the
                // tag's place in the message.
                adapter.mediationListener?.onLoadFailed(context, error(adapter.describe()))
            }
            else -> throw IllegalArgumentException("UiTask: unknown kind $kind")
        }
    }

    private fun error(tag: String): TypedCallback {
        // For tag "Banner", code 40000 and message "timeout", the text is "Banner:onError
        // errorCode:40000 timeout".
        val text = "$tag:onError errorCode:$code $message"
        Logger2.getInstance().log(text)
        return TypedCallback(text, 9)
    }
}
