/*
 * Serves as the WebView client for two kinds of owner: _eventType 0 casts _state to a
 * BannerWebView, and any other value casts it to an MraidBridge. For the banner, a navigation
 * becomes listener.onOpenUrl only after a click, load errors and render crashes go to the
 * listener, and page-finished is delivered once through the pageLoaded flag. For the bridge, every
 * URL goes to handleUri, and the first page-finished that has an AdWebView attached is handed to
 * the player. SSL errors are handled the same way for both owners: the load proceeds only if the
 * certificate passes the trust managers held in ConsentDialogs.certData.
 */
package ad.parser

import ads.util.AdUtils
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import consent.ConsentDialogs
import mraid.MraidBridge
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class BannerWebViewClient(
    val _state: Any,
    val _eventType: Int
) : WebViewClient() {

    /**
     * Both overloads return true in every case, so the WebView itself never navigates. The banner
     * forwards a URL only while clicked is set and then clears the flag, so a later navigation
     * without a new click is dropped.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        when (_eventType) {
            0 -> {
                val cc = _state as BannerWebView
                if (cc.clicked) {
                    val url = request.url?.toString()
                    if (url != null) {
                        val listener = cc.listener
                        if (listener != null) {
                            listener.onOpenUrl(url)
                        }
                        // clicked is cleared only when a URL is present, so a request with a null
                        // URL leaves the flag set for the next one.
                        cc.clicked = false
                    }
                }
                return true
            }
            else -> {
                val uri = request.url
                (_state as MraidBridge).handleUri(uri)
                return true
            }
        }
    }

    /**
     * This overload routes the same way as the request overload; here the null check for the
     * banner is folded into the clicked test.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        when (_eventType) {
            0 -> {
                val cc = _state as BannerWebView
                if (cc.clicked && url != null) {
                    val listener = cc.listener
                    if (listener != null) {
                        listener.onOpenUrl(url)
                    }
                    cc.clicked = false
                }
                return true
            }
            else -> {
                val uri = Uri.parse(url)
                (_state as MraidBridge).handleUri(uri)
                return true
            }
        }
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        when (_eventType) {
            0 -> {
                super.onReceivedError(view, request, error)
                val desc = error.description?.toString()
                val code = error.errorCode
                val url = request.url.toString()

                kotlin.jvm.internal.i_2.t(
                    StringBuilder()
                        .append("BannerWebView\$MyWebViewClient: Load failed. Error - ")
                        .append(code)
                        .append(", description - ")
                        .append(desc)
                        .append(", url - "),
                    url,
                    null
                )

                val listener = (_state as BannerWebView).listener
                if (listener != null) {
                    // A null description falls back to a fixed message, so the listener always
                    // receives a non-null string.
                    listener.onError(desc ?: "Unknown JS error")
                }
            }
            else -> super.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        when (_eventType) {
            0 -> {
                kotlin.jvm.internal.i_2.t(
                    StringBuilder()
                        .append("BannerWebView\$MyWebViewClient: Load failed. Error - ")
                        .append(errorCode)
                        .append(", description - ")
                        .append(description)
                        .append(", url - "),
                    failingUrl,
                    null
                )

                super.onReceivedError(view, errorCode, description, failingUrl)

                val listener = (_state as BannerWebView).listener
                if (listener != null) {
                    listener.onError(description ?: "unknown JS error")
                }
            }
            else -> {
                // For the bridge, the error is only logged and never reaches a listener.
                AdUtils.logDebugIfEnabled(null, "MraidBridge: Error - $description")
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        when (_eventType) {
            0 -> {
                AdUtils.logDebugIfEnabled(null, "BannerWebView\$MyWebViewClient: Load page started")
                super.onPageStarted(view, url, favicon)
            }
            else -> super.onPageStarted(view, url, favicon)
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        when (_eventType) {
            0 -> {
                val cc = _state as BannerWebView
                // onPageFinished can fire more than once for one load; pageLoaded lets only the
                // first call reach super and the listener.
                if (cc.pageLoaded) return

                cc.pageLoaded = true
                AdUtils.logDebugIfEnabled(null, "BannerWebView\$MyWebViewClient: Page loaded")
                super.onPageFinished(view, url)

                val listener = cc.listener
                if (listener != null) {
                    listener.onPageLoaded(view)
                }
            }
            else -> {
                val mraidBridge = _state as MraidBridge
                if (mraidBridge.pageLoaded) return

                // With no AdWebView attached, the flag stays false, so a later onPageFinished can
                // still deliver the page to the player.
                val webView = mraidBridge.adWebView as AdWebView?
                if (webView == null) return

                mraidBridge.pageLoaded = true
                val mraidPlayer = mraidBridge.player as MraidPlayer?
                mraidPlayer?.onPageLoaded(mraidBridge, webView.webView)
            }
        }
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        when (_eventType) {
            0 -> {
                AdUtils.logIfDebug(null, "WebView crashed")
                val listener = (_state as BannerWebView).listener
                if (listener != null) {
                    listener.onCrash()
                }
                // Returning true reports the renderer loss as handled, which under the WebView
                // contract keeps the app process alive; the dead WebView must not be used again.
                return true
            }
            else -> return super.onRenderProcessGone(view, detail)
        }
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        when (_eventType) {
            0 -> {
                super.onScaleChanged(view, oldScale, newScale)
                AdUtils.logDebugIfEnabled(
                    null,
                    "BannerWebView\$MyWebViewClient: Scale new - $newScale, old - $oldScale"
                )
            }
            else -> super.onScaleChanged(view, oldScale, newScale)
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Without certData no check is possible, so the load is cancelled rather than allowed to
        // proceed.
        val certData = ConsentDialogs.certData
        if (certData == null) {
            AdUtils.logDebugIfEnabled(null, "MyTargetWebViewClient: can't verify ssl Error – certData is null")
            handler.cancel()
            return
        }

        val tmf = certData.trustManagerFactory as TrustManagerFactory?
        var isTrusted = false

        // Only primary error 3 is examined; for any other primary error isTrusted stays false and
        // the handler cancels.
        if (error.primaryError == 3) {
            // SSL_UNTRUSTED = 3
            var x509Cert: X509Certificate? = null
            try {
                val cert = error.certificate
                // The X509Certificate is read by reflection from the certificate's private
                // mX509Certificate field. Any failure leaves x509Cert null, which ends in cancel.
                val field = cert.javaClass.getDeclaredField("mX509Certificate")
                field.setAccessible(true)
                x509Cert = field.get(cert) as X509Certificate
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (x509Cert != null && tmf != null) {
                // The first X509TrustManager whose checkServerTrusted passes marks the certificate
                // trusted and stops the loop. A manager that throws is logged and the next one is
                // tried. The chain passed in holds only this one certificate.
                for (trustManager in tmf.trustManagers) {
                    if (trustManager is X509TrustManager) {
                        try {
                            trustManager.checkServerTrusted(arrayOf(x509Cert), "generic")
                            isTrusted = true
                            break
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        if (isTrusted) {
            handler.proceed()
        } else {
            AdUtils.logDebugIfEnabled(null, "MyTargetWebViewClient: ssl error not verified")
            handler.cancel()
        }
    }
}
