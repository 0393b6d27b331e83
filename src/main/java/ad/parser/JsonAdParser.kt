/*
 * Builds ad model objects from JSON ad sections. parseAd reads the section's "type" and builds an
 * image interstitial, an HTML/MRAID banner or a promo banner; each is first filled by
 * parseCommonFields, which delegates to the shared AdParserHelper. parseVideo fills a VastAd:
 * common fields, a duration check, playback flags with request-level overrides, optional
 * shoppable, companion, preview, CTA and post-view blocks, and finally a chosen media file. A
 * promo banner hands its video to a second parser built in mode 1 and may call parseAd recursively
 * for an end card. Failures are signalled as codes to the EventHandler or AdConfig2 passed in, and
 * also as ErrorReports sent only while loggingEnabled, which each common-field parse overwrites.
 */
package ad.parser

import android.content.Context
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.util.Base64
import androidx.emoji2.text.n_2
import androidx.recyclerview.widget.RecyclerView
import app.tasks.AdParserHelper
import billing.BillingConnection
import callback.EventHandler
import log.AdLog
import media.MediaFile
import media.MediaSource
import org.json.JSONArray
import org.json.JSONObject
import report.ErrorReport
import kotlin.math.min

/**
 * The mode argument is not stored; only the init block reads it.
 */
class JsonAdParser(
    val adSettings: AdRequestConfig,
    val parserConfig: AdContext,
    val context: Context,
    mode: Int
) {
    /**
     * One helper instance is reused for every banner, card, companion and video this parser fills,
     * so its state (including the additionalData mode set in init) applies to all of them.
     */
    val commonParser: AdParserHelper = AdParserHelper(adSettings, parserConfig, context, 4)
    /**
     * Gates reportRequiredField and reportError. parseCommonFields and parseVideo overwrite it
     * with the loggingEnabled of the object they just parsed, so whether a later report is sent
     * depends on the most recently parsed object, including one parsed by a recursive parseAd
     * call.
     */
    var loggingEnabled = true

    /**
     * Any mode other than 1 leaves the helper as built. The cast throws ClassCastException during
     * construction if the helper's additionalData is not an AdditionalDataParser.
     */
    init {
        // Mode 1 is used for the video nested in a promo banner
        if (mode == 1) {
            (commonParser.additionalData as AdditionalDataParser).mode = 2
        }
    }

    /**
     * Returns the built banner, or null after setting an error code on errorProcessor. A missing
     * or unrecognised "type" matches no case and gives UNKNOWN_TYPE. An image banner is returned
     * only if at least one image parsed; an html banner needs a non-empty source. A promo banner
     * is always returned once its branch runs.
     */
    fun parseAd(section: JSONObject, mraidJs: String?, errorProcessor: EventHandler): AdBannerBase? {
        val type = section.optString("type", "")
        when (type) {
            "banner", "fullscreen" -> {
                // "banner" and "fullscreen" build the same image-based interstitial.
                val banner = InterstitialBanner()
                parseCommonFields(section, banner)

                // Within this branch, this object parses image sources and sends the no-images
                // report; its logging flag mirrors the banner's, so its reports follow the same
                // switch.
                val imageParser = BillingConnection(adSettings, parserConfig, context)
                imageParser.loggingEnabled = banner.loggingEnabled

                val portraitArray = section.optJSONArray("portrait")
                val landscapeArray = section.optJSONArray("landscape")
                var configured = false
                // && binds tighter than ||, so the branch runs when either array has at least one
                // element. For example, portrait missing and landscape with one entry enters it;
                // both missing or empty go to the else branch, which sets NO_CONTENT and sends a
                // report.
                if (portraitArray != null && portraitArray.length() > 0 || landscapeArray != null && landscapeArray.length() > 0) {
                    val portrait = banner.portraitImages
                    if (portraitArray != null) {
                        // Entries that are not JSON objects, or that parse to null, are skipped
                        // without a report.
                        for (i in 0 until portraitArray.length()) {
                            val imageSource = portraitArray.optJSONObject(i)
                            if (imageSource != null) {
                                val resource = imageParser.parseMediaSource(imageSource, banner.adId)
                                if (resource != null) {
                                    portrait.add(resource)
                                }
                            }
                        }
                    }
                    val landscape = banner.landscapeImages
                    if (landscapeArray != null) {
                        for (i in 0 until landscapeArray.length()) {
                            val imageSource = landscapeArray.optJSONObject(i)
                            if (imageSource != null) {
                                val resource = imageParser.parseMediaSource(imageSource, banner.adId)
                                if (resource != null) {
                                    landscape.add(resource)
                                }
                            }
                        }
                    }
                    // Entries can all be rejected. Two portrait objects that both parse to null
                    // leave configured false, so NO_CONTENT is set, but unlike the else branch no
                    // report is sent.
                    configured = landscape.isNotEmpty() || portrait.isNotEmpty()
                    if (!configured) errorProcessor.setAd(AdErrorCode.NO_CONTENT)
                } else {
                    errorProcessor.setAd(AdErrorCode.NO_CONTENT)
                    imageParser.reportError("No images in InterstitialAdImageBanner", banner.adId)
                }
                // An unconfigured banner falls through to the final return null.
                if (configured) {
                    return banner
                }
            }
            "html" -> {
                val banner = HtmlBanner()
                parseCommonFields(section, banner)
                // The helper reads the source and receives errorProcessor, so it may set codes
                // itself before this emptiness check.
                val source = AdParserHelper.parseSource(section, errorProcessor, AdConfig2.DEFAULT)
                if (TextUtils.isEmpty(source)) {
                    errorProcessor.setAd(AdErrorCode.MISSING_FIELD)
                    reportRequiredField("Banner with type 'html' has no source field", banner.adId)
                    return null
                }

                var wrappedSource = source
                // A non-null result from parseMraid replaces the raw source and marks the banner
                // as "mraid". A null result keeps the raw source and leaves sourceType as parsed.
                if (!TextUtils.isEmpty(mraidJs)) {
                    val mraidSource = AdParserHelper.parseMraid(mraidJs, source)
                    if (mraidSource != null) {
                        banner.sourceType = "mraid"
                        wrappedSource = mraidSource
                    }
                }
                // Escaping runs after MRAID wrapping, so wrapped output is escaped as well. Only
                // whether escapeHtml is non-null is tested, not its value.
                if (banner.escapeHtml != null) {
                    wrappedSource = HtmlEscaper.escape(wrappedSource)
                }
                banner.forceWebMediaPlayback = section.optBoolean("forceWebMediaPlayback")
                banner.htmlContent = wrappedSource
                // If the key is absent, the current timeToReward is kept. The JSON double is
                // narrowed to Float.
                banner.timeToReward = section.optDouble("timeToReward", banner.timeToReward.toDouble()).toFloat()
                return banner
            }
            "promo" -> {
                val interstitialAdDataBanner = InlineAd()
                parseCommonFields(section, interstitialAdDataBanner)
                // Each style colour is read with its current value as the fallback argument, so
                // keys missing from styleSettings keep the banner's existing colours.
                val rtbStyle = section.optJSONObject("styleSettings")
                if (rtbStyle != null) {
                    val style = interstitialAdDataBanner.style
                    style.ctaButtonColor = p_2.a(rtbStyle, "ctaButtonColor", style.ctaButtonColor)
                    style.ctaButtonTouchColor = p_2.a(rtbStyle, "ctaButtonTouchColor", style.ctaButtonTouchColor)
                    style.ctaButtonTextColor = p_2.a(rtbStyle, "ctaButtonTextColor", style.ctaButtonTextColor)
                    style.backgroundColor = p_2.a(rtbStyle, "backgroundColor", style.backgroundColor)
                    style.textColor = p_2.a(rtbStyle, "textColor", style.textColor)
                    style.titleTextColor = p_2.a(rtbStyle, "titleTextColor", style.textColor)
                    style.domainTextColor = p_2.a(rtbStyle, "domainTextColor", style.domainTextColor)
                    style.progressBarColor = p_2.a(rtbStyle, "progressBarColor", style.progressBarColor)
                    style.barColor = p_2.a(rtbStyle, "barColor", style.barColor)
                    val barOverlayAlpha = rtbStyle.optDouble("barOverlayAlpha", style.barOverlayAlpha.toDouble()).toFloat()
                    // An alpha outside 0..1 is ignored and the previous value kept. For example,
                    // 1.5 or -0.2 leave it unchanged, while 0.4 is applied.
                    if (0 <= barOverlayAlpha && barOverlayAlpha <= 1) {
                        style.barOverlayAlpha = barOverlayAlpha
                    }
                    // The store icon is replaced only when a non-empty string is given.
                    val storeStr = rtbStyle.optString("storeIcon")
                    if (!TextUtils.isEmpty(storeStr)) {
                        style.storeIcon = MediaSource(storeStr)
                    }
                }

                // A positive styleOverride from the request settings wins over the section. Zero
                // or negative defers to JSON "style", then to the existing styleId.
                if (adSettings.styleOverride > 0) {
                    interstitialAdDataBanner.styleId = adSettings.styleOverride
                } else {
                    interstitialAdDataBanner.styleId = section.optInt("style", interstitialAdDataBanner.styleId)
                }

                // The fallback depends on whether video is already non-null at this point. The
                // video block further down runs later, so a video parsed there does not change
                // this default.
                interstitialAdDataBanner.closeOnClick = section.optBoolean("closeOnClick", if (interstitialAdDataBanner.video != null) false else interstitialAdDataBanner.closeOnClick)
                interstitialAdDataBanner.videoRequired = section.optBoolean("videoRequired", interstitialAdDataBanner.videoRequired)

                val inlineAdCardArray = section.optJSONArray("cards")
                val inlineAdCards = interstitialAdDataBanner.cards
                if (inlineAdCardArray != null) {
                    // Class.forName fails when RecyclerView is absent at runtime, and any
                    // Throwable is caught. In that case every card is skipped and the list stays
                    // empty, which lets the video path below run.
                    var recyclerViewAvailable = true
                    try {
                        val recyclerClass = RecyclerView::class.java
                        Class.forName(recyclerClass.name)
                    } catch (ignore: Throwable) {
                        AdLog.d(null, "UiUtils: RecyclerView doesn't exist, add RecyclerView dependency to show cards")
                        recyclerViewAvailable = false
                    }
                    if (recyclerViewAvailable) {
                        for (i in 0 until inlineAdCardArray.length()) {
                            val inlineAdCardSection = inlineAdCardArray.optJSONObject(i)
                            if (inlineAdCardSection != null) {
                                // Parse Card
                                val inlineAdCardItem = AdCard()
                                // Settings from parent banner
                                inlineAdCardItem.kind = CardKind.DEFAULT
                                // The card copies the parent's settings before its own parseFields
                                // call, so any field present in the card JSON overrides the
                                // inherited value. kind ends up as the parent's kind unless
                                // parseFields sets it.
                                inlineAdCardItem.adId = interstitialAdDataBanner.adId
                                inlineAdCardItem.displayMode = interstitialAdDataBanner.displayMode
                                inlineAdCardItem.templateId = interstitialAdDataBanner.templateId
                                inlineAdCardItem.skippable = interstitialAdDataBanner.skippable
                                inlineAdCardItem.showCloseButton = interstitialAdDataBanner.showCloseButton
                                inlineAdCardItem.titleVisible = interstitialAdDataBanner.titleVisible
                                inlineAdCardItem.closeDelay = interstitialAdDataBanner.closeDelay
                                inlineAdCardItem.fullscreen = interstitialAdDataBanner.fullscreen
                                inlineAdCardItem.kind = interstitialAdDataBanner.kind
                                inlineAdCardItem.gradient = interstitialAdDataBanner.gradient
                                inlineAdCardItem.overlay = interstitialAdDataBanner.overlay
                                inlineAdCardItem.locale = interstitialAdDataBanner.locale
                                inlineAdCardItem.ctaStyle = interstitialAdDataBanner.ctaStyle
                                inlineAdCardItem.iconStyle = interstitialAdDataBanner.iconStyle
                                inlineAdCardItem.kind = interstitialAdDataBanner.kind

                                // Card specific fields
                                commonParser.parseFields(inlineAdCardSection, inlineAdCardItem)
                                // A card object with no "title" key is flagged as the last card.
                                if (!inlineAdCardSection.has("title")) {
                                    inlineAdCardItem.lastCard = true
                                }

                                // Validation
                                var valid = true
                                // Only the first failure is reported: a missing tracking link is
                                // checked before the image. A card that fails is dropped.
                                if (TextUtils.isEmpty(inlineAdCardItem.trackingLink)) {
                                    valid = false
                                    reportRequiredField("no tracking link in interstitialAdCard", interstitialAdDataBanner.adId)
                                } else if (inlineAdCardItem.image == null) {
                                    valid = false
                                    reportRequiredField("no image in interstitialAdCard", interstitialAdDataBanner.adId)
                                }

                                // Prepare card Id
                                if (valid) {
                                    // Only valid cards reach this point. A missing "cardID" keeps
                                    // the id inherited from the parent banner.
                                    inlineAdCardItem.adId = inlineAdCardSection.optString("cardID", inlineAdCardItem.adId)
                                }
                                if (valid) {
                                    inlineAdCards.add(inlineAdCardItem)
                                }
                            }
                        }
                    }
                }

                // Video and end card are considered only when no card was accepted. For example, a
                // "cards" array with one valid card means "video" and "endcard" are never read.
                if (inlineAdCards.isEmpty()) {
                    val videoSection = section.optJSONObject("video")
                    if (videoSection != null) {
                        val vastAd = VastAd()
                        vastAd.adId = interstitialAdDataBanner.adId
                        vastAd.loggingEnabled = interstitialAdDataBanner.loggingEnabled
                        // The nested parser uses mode 1, so its helper's additionalData mode is 2.
                        // Its loggingEnabled is separate from this parser's.
                        val moreParser = JsonAdParser(adSettings, parserConfig, context, 1)
                        // If parseVideo fails, video stays null, but the end card below is still
                        // parsed because it sits inside the same videoSection check.
                        if (moreParser.parseVideo(videoSection, vastAd, AdConfig2.DEFAULT)) {
                            // A video with no trackers of its own is attached to the banner's
                            // trackers, using the video's duration.
                            if (!vastAd.trackers.hasTrackers()) {
                                vastAd.trackers.attachTo(interstitialAdDataBanner.trackers, vastAd.duration)
                            }
                            interstitialAdDataBanner.video = vastAd
                            // Only an autoplaying video copies its close settings onto the promo
                            // banner.
                            if (vastAd.autoplay) {
                                interstitialAdDataBanner.allowClose = vastAd.allowClose
                                interstitialAdDataBanner.allowCloseDelay = vastAd.allowCloseDelay
                            }
                        }
                        val endCardSection = section.optJSONObject("endcard")
                        if (endCardSection != null) {
                            // This recursive parseAd uses the same errorProcessor and this
                            // parser's state, so it can change loggingEnabled. A null result is
                            // still stored as the end card.
                            val camera = parseAd(endCardSection, mraidJs, errorProcessor)
                            // An end card with an empty id inherits the promo banner's id.
                            if (camera != null && camera.adId.isEmpty()) {
                                camera.adId = interstitialAdDataBanner.adId
                            }
                            interstitialAdDataBanner.endCard = camera
                        }
                    }
                }
                // adIconClickLink is read only when an icon link exists.
                val adIconLink = section.optString("adIconLink")
                if (!TextUtils.isEmpty(adIconLink)) {
                    interstitialAdDataBanner.adIcon = MediaSource(adIconLink)
                    interstitialAdDataBanner.adIconClickLink = section.optString("adIconClickLink")
                }
                // Returned even when the promo has no cards and no video.
                return interstitialAdDataBanner
            }
            else -> {
                errorProcessor.setAd(AdErrorCode.UNKNOWN_TYPE)
            }
        }
        return null
    }

    /**
     * Sends a report with the fixed type "Required field". Nothing is sent while loggingEnabled is
     * false. The source name falls back to fallbackSource when sourceName is null.
     */
    fun reportRequiredField(description: String?, adId: String?) {
        if (!loggingEnabled) return
        val adSettings = adSettings
        val report: ErrorReport = ErrorReport.create("Required field")
        report.description = description
        report.application = parserConfig.application
        report.adId = adId
        report.source = adSettings.sourceName ?: adSettings.fallbackSource
        report.send(context)
    }

    /**
     * Same as reportRequiredField, except the caller chooses the report type (for example "Bad
     * value").
     */
    fun reportError(type: String?, description: String?, adId: String?) {
        if (!loggingEnabled) return
        val adSettings = adSettings
        val report: ErrorReport = ErrorReport.create(type)
        report.description = description
        report.application = parserConfig.application
        report.adId = adId
        report.source = adSettings.sourceName ?: adSettings.fallbackSource
        report.send(context)
    }

    /**
     * The order matters. The helper fills the banner first, then loggingEnabled is taken from it
     * so that later reports for this banner obey its flag.
     */
    fun parseCommonFields(section: JSONObject, banner: AdBannerBase) {
        commonParser.parseFields(section, banner)
        loggingEnabled = banner.loggingEnabled
        banner.allowBackButton = section.optBoolean("allowBackButton", banner.allowBackButton)
        // A non-null request override always wins over the JSON value. For example, JSON true with
        // an override of false gives false.
        banner.allowBackButton = adSettings.allowBackButtonOverride ?: banner.allowBackButton
        // If the key is absent, the current delay is kept, narrowed from Double to Float.
        banner.allowCloseDelay = section.optDouble("allowCloseDelay", banner.allowCloseDelay.toDouble()).toFloat()

        // The close icon is replaced only when "close_icon_hd" is non-empty.
        val adCloseIcon = section.optString("close_icon_hd")
        if (!TextUtils.isEmpty(adCloseIcon)) {
            banner.closeIcon = MediaSource(adCloseIcon)
        }
    }

    /**
     * Returns true when a media file was chosen, or right away for a "statistics" source. Returns
     * false after reporting a bad duration or missing or unusable media files. Error codes go to
     * config (or to its "mediafiles" section), in addition to the ErrorReports.
     */
    fun parseVideo(section: JSONObject, ad: VastAd, config: AdConfig2): Boolean {
        commonParser.parseFields(section, ad)
        loggingEnabled = ad.loggingEnabled
        // A statistics-only source needs no duration or media. Only the point values are checked
        // before returning success.
        if ("statistics" == ad.sourceType) {
            parsePoints(section, ad)
            return true
        }
        val adDuration = ad.duration
        // The duration is filled by the helper. Zero or negative stops parsing, so none of the
        // later blocks run.
        if (adDuration <= 0.0f) {
            reportError("Bad value", "wrong videoBanner duration $adDuration", ad.adId)
            config.report(3007, "wrong parsed getDuration()=$adDuration")
            return false
        }
        // Unlike the fields that follow, the fallback here is the literal "Close", not the current
        // value.
        ad.closeActionText = section.optString("closeActionText", "Close")
        ad.replayActionText = section.optString("replayActionText", ad.replayActionText)
        ad.closeDelayActionText = section.optString("closeDelayActionText", ad.closeDelayActionText)
        ad.automute = section.optBoolean("automute", ad.automute)
        // Each flag follows the same pattern: the JSON value (defaulting to the current one), then
        // a non-null override from adSettings replaces it. For example, JSON autoplay true with
        // autoplayOverride false yields false.
        ad.automute = adSettings.automuteOverride ?: ad.automute
        ad.showPlayerControls = section.optBoolean("showPlayerControls", ad.showPlayerControls)
        ad.autoplay = section.optBoolean("autoplay", ad.autoplay)
        ad.autoplay = adSettings.autoplayOverride ?: ad.autoplay
        ad.hasCtaButton = section.optBoolean("hasCtaButton", ad.hasCtaButton)
        // Point checks run here, before the close and pause flags. They only report negative
        // values.
        parsePoints(section, ad)

        ad.allowClose = section.optBoolean("allowClose", ad.allowClose)
        ad.allowClose = adSettings.allowCloseOverride ?: ad.allowClose
        ad.hasPause = section.optBoolean("hasPause", ad.hasPause)
        ad.hasPause = adSettings.hasPauseOverride ?: ad.hasPause
        ad.allowReplay = section.optBoolean("allowReplay", ad.allowReplay)
        ad.allowReplay = adSettings.allowReplayOverride ?: ad.allowReplay
        ad.allowCloseDelay = section.optDouble("allowCloseDelay", ad.allowCloseDelay.toDouble()).toFloat()
        // A negative closeDelayOverride means no override. For example, -1 keeps the JSON value,
        // while 0 forces a zero delay.
        ad.allowCloseDelay = if (adSettings.closeDelayOverride >= 0) adSettings.closeDelayOverride else ad.allowCloseDelay

        val shoppable = section.optJSONObject("shoppable")
        if (shoppable != null) {
            // The Base64 decode serves as a validity check. Base64.decode throws
            // IllegalArgumentException on bad input, which marks the source invalid. Flag 0 is
            // Base64.DEFAULT.
            val encodedSource = shoppable.optString("src")
            if (TextUtils.isEmpty(encodedSource)) {
                AdLog.d(null, "CommonVideoParser: encoded shoppable source is empty or null")
            } else {
                var sourceValid = true
                try {
                    String(Base64.decode(encodedSource, 0))
                } catch (ex: Throwable) {
                    AdLog.d(null, "CommonVideoParser: shoppable source parsing is ended with exception - $ex")
                    reportError("Bad value", "Shoppable banner has invalid or empty source", ad.adId)
                    sourceValid = false
                }
                if (sourceValid) {
                    // A missing interactionTimeout is reported and replaced by 2. A negative one
                    // is also reported and replaced by 2. Zero is accepted.
                    var timeout = if (shoppable.has("interactionTimeout")) {
                        shoppable.optInt("interactionTimeout")
                    } else {
                        this.reportError(
                            "Bad value",
                            "Shoppable banner hasn't interactionTimeout",
                            ad.adId
                        )
                        2
                    }
                    if (timeout < 0) {
                        reportError("Bad value", "Shoppable banner has invalid interactionTimeout", ad.adId)
                        timeout = 2
                    }
                    // The timeout is capped at the video duration. For example, a timeout of 5
                    // with a duration of 3.2 gives 3.2.
                    val showTimeout = min(timeout.toFloat(), ad.duration)

                    val shoppableCoverSource = ShoppableBanner()
                    shoppableCoverSource.sourceType = "shoppable"
                    // The shoppable object is parsed through the shared helper, like any other
                    // banner.
                    commonParser.parseFields(shoppable, shoppableCoverSource)
                }
            }
        }

        // <-- shoppable_ads
        val shoppableAdsData = section.optJSONObject("shoppableAdsData")
        // Statistics are parsed into a fresh tracker set that uses the NO_OP listener. -1f is
        // passed where a duration would go.
        if (shoppableAdsData != null) {
            val adId = ad.adId
            val adTrackers = AdTrackers(ImpressionListener.NO_OP)
            var hasShowStats = false
            val additionalDataParser = AdditionalDataParser(adSettings, parserConfig, context)
            if (shoppableAdsData.has("statistics")) {
                hasShowStats = true
                additionalDataParser.parseStats(
                    adTrackers,
                    shoppableAdsData,
                    adId,
                    -1f,
                    AdConfig2.DEFAULT
                )
            }
            val shoppableAdItems = shoppableAdsData.optJSONArray("items")
            if (shoppableAdItems == null) {
                AdLog.d(null, "ShoppableAdsDataParser: can't parse – ShoppableAdItems'")
            } else {
                val size = shoppableAdItems.length()
                if (size == 0) {
                    AdLog.d(null, "ShoppableAdsDataParser: can't parse – shoppableAdItems size is 0")
                } else {
                    var hasError = false
                    val shoppableAdsItems = mutableListOf<ShoppableAdsItem>()
                    // Null entries are skipped with a log message. The first item that fails
                    // validation or throws sets hasError and ends the loop.
                    for (i in 0 until size) {
                        val shoppableItemJson = shoppableAdItems.optJSONObject(i)
                        if (shoppableItemJson == null) {
                            AdLog.d(null, "ShoppableAdsDataParser: can't parse – hasn't shoppableItemJson")
                        } else {
                            // getString throws JSONException when a key is missing, so a missing
                            // url, id, picture or text lands in the catch and yields null. The
                            // checks run in the order url, id, picture, text, and the first empty
                            // one stops.
                            val shoppableItemObject: ShoppableAdsItem? = try {
                                if (TextUtils.isEmpty(shoppableItemJson.getString("url"))) {
                                    AdLog.d(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't url")
                                    null
                                } else if (TextUtils.isEmpty(shoppableItemJson.getString("id"))) {
                                    AdLog.d(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't id")
                                    null
                                } else if (TextUtils.isEmpty(shoppableItemJson.getString("picture"))) {
                                    AdLog.d(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't picture")
                                    null
                                } else if (TextUtils.isEmpty(shoppableItemJson.getString("text"))) {
                                    AdLog.d(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't text")
                                    null
                                } else {
                                    // The optional fields are read only when present, so absent
                                    // keys stay null instead of throwing.
                                    var oldPrice: String? = null
                                    if (shoppableItemJson.has("oldPrice")) {
                                        oldPrice = shoppableItemJson.getString("oldPrice")
                                    }
                                    var price: String? = null
                                    if (shoppableItemJson.has("price")) {
                                        price = shoppableItemJson.getString("price")
                                    }
                                    var deeplink: String? = null
                                    if (shoppableItemJson.has("deeplink")) {
                                        deeplink = shoppableItemJson.getString("deeplink")
                                    }
                                    var fallback: String? = null
                                    if (shoppableItemJson.has("deeplink_fallback_url")) {
                                        fallback = shoppableItemJson.getString("deeplink_fallback_url")
                                    }
                                    // Each item gets its own tracker set, parsed from the item
                                    // object itself.
                                    val shoppableItemTrackers = AdTrackers(ImpressionListener.NO_OP)
                                    additionalDataParser.parseStats(
                                        shoppableItemTrackers,
                                        shoppableItemJson,
                                        adId,
                                        -1f,
                                        AdConfig2.DEFAULT
                                    )
                                    ShoppableAdsItem(1)
                                }
                            } catch (ex: Throwable) {
                                kotlin.jvm.internal.i_2.w(
                                    ex,
                                    StringBuilder("ShoppableAdsDataParser: can't parse ShoppableAdsItem – "),
                                    null
                                )
                                null
                            }
                            // A single bad item aborts the rest of the list, and the summary
                            // checks below are skipped.
                            if (shoppableItemObject == null) {
                                AdLog.d(null, "ShoppableAdsDataParser: can't parse shoppableAdsItem")
                                hasError = true
                                break
                            }
                            shoppableAdsItems.add(shoppableItemObject)
                        }
                    }
                    // The show-statistic check runs only when there was no error and at least one
                    // item was gathered. It logs only when neither "shoppableAdsItemShow" nor
                    // "show" exists.
                    if (!hasError) {
                        if (shoppableAdsItems.size == 0) {
                            AdLog.d(null, "ShoppableAdsDataParser: can't parse – no one valid shoppableAdItem")
                        } else {
                            if (hasShowStats && !adTrackers.hasStat("shoppableAdsItemShow")) {
                                if (!adTrackers.hasStat("show")) {
                                    AdLog.d(null, "ShoppableAdsDataParser: hasn't show stat'")
                                }
                            }
                        }
                    }
                }
            }
        }
        // --> shoppable_ads

        // <-- Companion Banners
        val companions = section.optJSONArray("companionAds")
        // Each companion is parsed through the shared helper, with sourceType "companion".
        if (companions != null) {
            for (i in 0 until companions.length()) {
                val companionJson = companions.optJSONObject(i)
                if (companionJson != null) {
                    val adId = ad.adId
                    val companion = CompanionBanner()
                    companion.sourceType = "companion"
                    commonParser.parseFields(companionJson, companion)
                    // A zero width or height is reported and the companion is not added. Negative
                    // sizes pass this check.
                    if (companion.width == 0 || companion.height == 0) {
                        reportError(
                            "Required field",
                            "Unable to add companion banner with width " + (companion.width).toString() + " and height " + (companion.height).toString(),
                            adId
                        )
                    } else {
                        companionJson.optInt("assetWidth")
                        companionJson.optInt("assetHeight")
                        companionJson.optInt("expandedWidth")
                        companionJson.optInt("expandedHeight")
                        companion.staticResource = companionJson.optString("staticResource")
                        companionJson.optString("iframeResource")
                        companion.htmlResource = companionJson.optString("htmlResource")
                        companionJson.optString("apiFramework")
                        companionJson.optString("adSlotID")
                        val requiredAttr = companionJson.optString("required")
                        // "required" must be empty, "all", "any" or "none". Any other value is
                        // reported, but the companion is still added.
                        if (!TextUtils.isEmpty(requiredAttr) && "all" != requiredAttr && "any" != requiredAttr && "none" != requiredAttr) {
                            reportError(
                                "Bad value",
                                "Wrong companion required attribute:$requiredAttr",
                                adId
                            )
                        }
                        ad.companions.add(companion)
                    }
                }
            }
        }
        // --> Companion Banners

        // <-- Preview link
        val previewLink = section.optString("previewLink")
        // Missing previewWidth or previewHeight default to 0 through optInt.
        if (!TextUtils.isEmpty(previewLink)) {
            ad.previewLink = MediaSource.create(
                section.optInt("previewWidth"),
                section.optInt("previewHeight"),
                previewLink
            )
        }
        // --> Preview link

        // <-- CTA
        val ctaJson = section.optJSONObject("cta")
        // Both url and buttonText are required. If either is missing, the problem is reported and
        // cta is set to null, clearing any value already set. additionalText and the colours are
        // optional and are only logged when absent.
        if (ctaJson != null) {
            val ctaLink = ctaJson.optString("url")
            if (TextUtils.isEmpty(ctaLink)) {
                AdLog.d(null, "CommonVideoParser: CTA button hasn't button link")
                reportError("Required field", "CTA button hasn't button link", ad.adId)
                ad.cta = null
            } else {
                val ctaButtonText = ctaJson.optString("buttonText")
                if (TextUtils.isEmpty(ctaButtonText)) {
                    AdLog.d(null, "CommonVideoParser: CTA button hasn't button link text")
                    reportError("Required field", "CTA button hasn't button link text", ad.adId)
                    ad.cta = null
                } else {
                    val ctaAdditionalText = ctaJson.optString("additionalText")
                    if (TextUtils.isEmpty(ctaAdditionalText)) {
                        AdLog.d(null, "CommonVideoParser: CTA button hasn't text")
                    }

                    // Int.MAX_VALUE is passed as the fallback, so getting it back is read as the
                    // key being absent.
                    val ctaButtonColor = p_2.a(ctaJson, "buttonColor", Int.MAX_VALUE)
                    if (ctaButtonColor == Int.MAX_VALUE) {
                        AdLog.d(null, "CommonVideoParser: CTA button hasn't button color")
                    }

                    val ctaButtonTextColor = p_2.a(ctaJson, "buttonTextColor", Int.MAX_VALUE)
                    if (ctaButtonTextColor == Int.MAX_VALUE) {
                        AdLog.d(null, "CommonVideoParser: CTA button hasn't button text color")
                    }

                    // The icon goes through parseImage. Its log and report texts mention the
                    // PostView background even for this icon.
                    if (ctaJson.has("icon")) {
                        val iconJson = ctaJson.optJSONObject("icon")
                        if (iconJson != null) {
                            parseImage(iconJson, ad)
                        }
                    }
                    // The CTA is built from the link alone.
                    ad.cta = n_2(ctaLink)
                }
            }
        }
        // --> CTA

        // <-- Post View
        val postViewJson = section.optJSONObject("postView")
        // A post view needs text, a background image, or both. A background image that is present
        // but fails to parse counts as absent and may already have been reported by parseImage.
        if (postViewJson != null) {
            val text = postViewJson.optString("text")
            if (TextUtils.isEmpty(text)) {
                AdLog.d(null, "CommonVideoParser: PostView hasn't text")
            }

            val imageJson =
                if (postViewJson.has("backgroundImage")) postViewJson.optJSONObject("backgroundImage") else null
            val image = imageJson?.let { parseImage(it, ad) }
            if (image == null) {
                AdLog.d(null, "CommonVideoParser: PostView hasn't backgroundImage")
            }

            // Only the case where both are missing is reported. Text alone or image alone is
            // enough.
            if (TextUtils.isEmpty(text) && image == null) {
                AdLog.d(null, "CommonVideoParser: PostView Text or Background Image should exist but both are empty")
                reportError(
                    "Bad value",
                    "PostView missing the text and background image. At least one of them should exist",
                    ad.adId
                )
            } else {
                postViewJson.optBoolean("pauseOnHide", false)

                // Int.MAX_VALUE is the fallback, as in the CTA block.
                val overlay = p_2.a(postViewJson, "overlay", Int.MAX_VALUE)
                if (overlay == Int.MAX_VALUE) {
                    AdLog.d(null, "CommonVideoParser: PostView hasn't overlay")
                }

                postViewJson.optDouble("duration", 3.0)
            }
        }
        // --> Post View

        val mediaFiles = section.optJSONArray("mediafiles")
        // The section is fetched before the emptiness check so that per-entry problems can be
        // recorded against index j.
        val mediaFilesSection = config.section("mediafiles")
        if (mediaFiles == null || mediaFiles.length() == 0) {
            AdLog.d(null, "CommonVideoParser: Mediafiles array is empty")
            reportError(
                "Required field",
                "unable to find mediaFiles in MediaBanner",
                ad.adId
            )
            mediaFilesSection.report(
                3006,
                "unable to find mediaFiles in MediaBanner"
            )
            return false
        }

        val videoFiles: MutableList<MediaFile?> = ArrayList()
        // A null entry is recorded as missing. An entry with an empty src, or a width or height of
        // zero or less, is reported and skipped. An HLS file is dropped when HlsSupport is not
        // enabled.
        for (j in 0 until mediaFiles.length()) {
            val mediaData = mediaFiles.optJSONObject(j)
            val entry = mediaFilesSection.entry(j)
            if (mediaData == null) {
                entry.reportMissing(3007)
                continue
            }
            var videoFile: MediaFile? = null
            val adId = ad.adId
            val videoSrc = mediaData.optString("src")
            val videoWidth = mediaData.optInt("width")
            val videoHeight = mediaData.optInt("height")
            if (TextUtils.isEmpty(videoSrc) || videoWidth <= 0 || videoHeight <= 0) {
                reportError(
                    "Bad value",
                    "bad mediafile object, src = $videoSrc, width = $videoWidth, height = $videoHeight",
                    adId
                )
                entry.report(
                    3007,
                    "bad mediafile object, src = $videoSrc, width = $videoWidth, height = $videoHeight"
                )
            } else {
                videoFile = MediaFile(videoSrc, videoWidth, videoHeight)
                mediaData.optInt("bitrate")
                // endsWith is case-sensitive and looks at the whole string. For example, "a.m3u8"
                // matches, but "a.m3u8?x=1" and "a.M3U8" do not.
                if (videoSrc.endsWith(M3U8_SIGNATURE) && !HlsSupport.enabled) {
                    AdLog.d(null, "CommonVideoParser: HLS Video does not supported, add 'androidx.media3:media3-exoplayer-hls' dependency to play HLS video ")
                    entry.report(3009, "HLS Video does not supported, add...")
                    videoFile = null
                }
            }
            if (videoFile != null) {
                videoFiles.add(videoFile)
            }
        }
        // Every surviving file is passed to selectBest with the configured quality. If it returns
        // null, the quality failure is recorded, and the code then also reaches the general
        // failure below.
        if (videoFiles.size > 0) {
            val bestFile = MediaFile.selectBest(videoFiles, parserConfig.videoQuality)
            if (bestFile != null) {
                ad.mediaFile = bestFile
                return true
            }
            config.fail(3007, "Unable to find best video data for q=" + parserConfig.videoQuality)
        }
        // Reached when no file survived the loop, or when none could be selected.
        config.fail(3008, "no video data parsed")
        return false
    }

    /**
     * Each value is checked only when its override is negative (no override) and the key is
     * present. A negative value is reported; no value is stored on the banner.
     */
    fun parsePoints(section: JSONObject, banner: VastAd) {
        if (adSettings.pointOverride < 0 && section.has("point")) {
            val point = section.optDouble("point").toFloat()
            if (point < 0) reportError(
                "Bad value",
                "Wrong value $point for point",
                banner.adId
            )
        }

        if (adSettings.pointPOverride < 0 && section.has("pointP")) {
            val pointP = section.optDouble("pointP").toFloat()
            if (pointP < 0) reportError(
                "Bad value",
                "Wrong value $pointP for pointP",
                banner.adId
            )
        }
    }

    /**
     * url, width and height are all required, and the method returns null at the first missing
     * one. Width and height default to -1, so an absent key fails, while 0 passes. It is used by
     * both the CTA icon and the post-view background, but its messages always name the PostView
     * background.
     */
    fun parseImage(imageJson: JSONObject, ad: VastAd): MediaSource? {
        val url = imageJson.optString("url")
        if (TextUtils.isEmpty(url)) {
            AdLog.d(null, "CommonVideoParser: PostView background image hasn't url")
            reportError(
                "Required field",
                "PostView background image hasn't url",
                ad.adId
            )
            return null
        }

        val width = imageJson.optInt("width", -1)
        if (width < 0) {
            AdLog.d(null, "CommonVideoParser: PostView background image hasn't width")
            reportError(
                "Required field",
                "PostView background image hasn't width",
                ad.adId
            )
            return null
        }

        val height = imageJson.optInt("height", -1)
        if (height < 0) {
            AdLog.d(null, "CommonVideoParser: PostView background image hasn't height")
            reportError(
                "Required field",
                "PostView background image hasn't height",
                ad.adId
            )
            return null
        }

        return MediaSource.create(width, height, url)
    }

    companion object {
        /**
         * File-name suffix compared against each media file's src to detect HLS streams.
         */
        private const val M3U8_SIGNATURE = ".m3u8"
    }
}
