/*
 * Turns a raw ad server response into a typed ad result. It handles two input formats: VAST XML,
 * read with a pull parser, and JSON, whose sections are keyed by ad type. The kind value picks one
 * of two output families. Kind 0 fills an AdResponse, taking banners from BannerAdParser or
 * building an inline video ad with an optional companion banner. Any other kind fills a
 * BannerResult through parseBanner. The mraidScript field is state shared across calls:
 * createFontFamily writes it from each JSON response, and parseAd and parseBanner read it later.
 * Calling parseAd before any JSON response has been parsed therefore leaves it null, and no MRAID
 * wrapping happens. Wrapper and additionalData entries are not fetched here; they become new
 * AdParams queued on an additionalAds list with an incremented redirect count.
 */
package ad.parser

import android.content.Context
import android.text.TextUtils
import android.util.Xml
import app.adchoices.AdChoicesParser
import callback.EventHandler
import app.media.MediaSource
import app.media.util.AppUtils2
import app.mediation.parser.MediationParser
import app.model.Holder
import app.network.ResponseReader
import app.omid.OmDataParser
import app.report.ErrorReport
import app.tasks.AdParserHelper
import ads.util.AdUtils
import java.io.StringReader
import org.json.JSONArray
import org.json.JSONObject

/**
 * Kind 0 takes the AdResponse paths in both parse methods; every other value takes the
 * BannerResult paths. AppUtils2 is constructed with 0.
 */
class AdResponseParser(val kind: Int) : AppUtils2(0), AdParser {
    /**
     * Set from the "mraid.js" string of the last JSON response parsed by createFontFamily. Because
     * org.json optString yields an empty string when the key is missing, a response without the
     * key clears any earlier script rather than keeping it.
     */
    var mraidScript: String? = null

    /**
     * Parses one already isolated banner object. Kind 0 delegates to BannerAdParser and wraps the
     * banner in a new AdResponse. Other kinds use parseBanner and return a BannerResult with
     * hasAdditionalAds preset to true. A null banner reports NO_BANNER to the handler and returns
     * null.
     */
    override fun parseAd(obj: JSONObject, r3: AdParams, l: AdContext, e: EventHandler, context: Context?): AdLoadResult? {
        return if (kind == 0) {
            val parser = BannerAdParser(r3, l, context, 0)
            val banner: AdBannerBase? = parser.parseAd(obj, mraidScript, e)
            if (banner != null) {
                AdResponse().also { it.banner = banner }
            } else {
                // BannerAdParser may already have reported a more specific error; NO_BANNER is
                // still set afterwards.
                e.setAd(AdError.NO_BANNER)
                null
            }
        } else {
            try {
                val banners = JSONArray()
                banners.put(obj)
                val typeObj = JSONObject()
                typeObj.put("banners", banners)
                JSONObject().put(l.adType, typeObj)
            } catch (e2: Throwable) {
                e.setAd(AdError.JSON_ERROR)
                return null
            }
            // hasAdditionalAds starts as true here, matching the default the JSON path gives a
            // freshly created BannerResult.
            val item = BannerResult()
            item.hasAdditionalAds = true
            val banner2: BannerAd? = parseBanner(obj, r3, l, e, context)
            if (banner2 != null) {
                item.banner = banner2
                item
            } else {
                e.setAd(AdError.NO_BANNER)
                null
            }
        }
    }

    /**
     * Parses a full response body into k3, or into a new result when k3 is null, so repeated calls
     * can accumulate into one result object. Kind 0 returns the response even after reporting an
     * error, which can be null or the unchanged k3. Other kinds return null on every failure.
     * Errors go to the handler, not to exceptions, except where an exception escapes a called
     * parser.
     */
    override fun createFontFamily(s: String, r3: AdParams, k3: AdLoadResult?, l: AdContext, m0: AdConfig?, h: ResponseReader?, list: ArrayList<*>?, e: EventHandler, context: Context?): AdLoadResult? {
        if (kind == 0) {
            var response: AdResponse? = k3 as AdResponse?
            val z = s.trim { it <= ' ' }
            // Any body starting with "<VAST" or "<?xml" is treated as VAST; everything else is
            // parsed as JSON below.
            if (z.startsWith("<VAST") || z.startsWith("<?xml")) {
                val vitem = VastParser(l, r3)
                // The list of parsed VastAd entries that parseCreatives fills while walking the
                // XML. It is read again after the walk to build the inline ad.
                val vastAds = vitem.vastAds as ArrayList<*>
                val xmlPullParser = Xml.newPullParser()
                // Stays -1 when configuring the parser throws. The XML walk is then skipped and,
                // if vastAds is still empty, NO_VAST_ADS is reported below.
                var vastPointI = -1
                try {
                    // Namespace processing is turned off, so element names are matched by their
                    // literal text, including any prefix.
                    xmlPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false)
                    xmlPullParser.setInput(StringReader(s))
                    vastPointI = 1
                } catch (th: Throwable) {
                    kotlin.jvm.internal.i_2.w(th, StringBuilder("VastParser: Unable to parse VAST - "), null)
                }
                if (vastPointI != -1) {
                    // The request parameters that VastParser holds. Trackers and companions
                    // already carried by the request are seeded into the parser's lists before the
                    // walk, so wrapped chains keep what earlier hops collected.
                    val internalResult = vitem.request as AdParams
                    val list2: ArrayList<Any?>? = if (internalResult.trackers != null) ArrayList<Any?>(internalResult.trackers) else null
                    val extraTrackers = vitem.extraTrackers as ArrayList<Any?>
                    if (list2 != null) {
                        extraTrackers.addAll(list2)
                    }
                    val companions = internalResult.companions
                    val companionBanners = vitem.companionBanners as ArrayList<Any?>
                    if (companions != null) {
                        companionBanners.addAll(companions)
                    }
                    // XmlPullParser uses 1 for END_DOCUMENT and 2 for START_TAG. The loop also
                    // stops when the helper returns Int.MIN_VALUE.
                    var eventType = VastParser.firstEventType(xmlPullParser)
                    while (eventType != 1 && eventType != Int.MIN_VALUE) {
                        if (eventType == 2 && "VAST".equals(xmlPullParser.name, ignoreCase = true)) {
                            // Walks only the direct children of the VAST element. Each child other
                            // than Ad is skipped whole with skipElement, which keeps the parser
                            // positioned at the next sibling.
                            while (VastParser.nextChildEvent(xmlPullParser) == 2) {
                                if (VastParser.firstEventType(xmlPullParser) != 2) {
                                    continue
                                }
                                if ("Ad" != xmlPullParser.name) {
                                    VastParser.skipElement(xmlPullParser)
                                    continue
                                }
                                // Inside an Ad, only Wrapper and InLine are handled; any other
                                // child is skipped at the end of this loop.
                                while (VastParser.nextChildEvent(xmlPullParser) == 2) {
                                    if (VastParser.firstEventType(xmlPullParser) != 2) {
                                        continue
                                    }
                                    val name = xmlPullParser.name
                                    val isWrapper = "Wrapper" == name
                                    val creativeTrackers = vitem.creativeTrackers as ArrayList<Any?>
                                    val impressionTrackers = vitem.impressionTrackers as ArrayList<Any?>
                                    val adTrackerSets = internalResult.adTrackers
                                    if (isWrapper) {
                                        vitem.isWrapper = true
                                        AdUtils.logDebugIfEnabled(null, "VastParser: VAST file contains wrapped ad information")
                                        // Example: a request at redirect count 4 is allowed to
                                        // follow its wrapper and queues a new AdParams with count
                                        // 5. A wrapper arriving at count 5 is refused and skipped.
                                        val redirectCounter = internalResult.redirectCount
                                        // Wrappers are followed only up to five redirects deep.
                                        if (redirectCounter < 5) {
                                            var vastAdTagUri: String? = null
                                            while (VastParser.nextChildEvent(xmlPullParser) == 2) {
                                                if (VastParser.firstEventType(xmlPullParser) == 2) {
                                                    val name2 = xmlPullParser.name
                                                    if ("Impression" == name2) {
                                                        // Impressions, creatives, extensions and
                                                        // verifications from a wrapper are gathered into the
                                                        // same parser lists as inline data. They are later
                                                        // attached to the queued wrapper request.
                                                        vitem.parseImpression(xmlPullParser)
                                                    } else if ("Creatives" == name2) {
                                                        vitem.parseCreatives(xmlPullParser)
                                                    } else if ("Extensions" == name2) {
                                                        vitem.parseExtensions(xmlPullParser)
                                                    } else if ("VASTAdTagURI" == name2) {
                                                        vastAdTagUri = VastParser.readText(xmlPullParser)
                                                    } else if ("AdVerifications" == name2) {
                                                        vitem.parseVerifications(xmlPullParser)
                                                    } else {
                                                        VastParser.skipElement(xmlPullParser)
                                                    }
                                                }
                                            }
                                            if (vastAdTagUri != null) {
                                                // The ad tag falls back to the parser's defaultTag
                                                // when the request has none, so the follow-up
                                                // request always carries the same tag choice as the
                                                // inline ads.
                                                var str = internalResult.tag
                                                val wp = AdParams(vastAdTagUri, null)
                                                vitem.wrapperParams = wp
                                                wp.redirectCount = redirectCounter + 1
                                                // The follow-up request inherits the trackers
                                                // accumulated so far, which include those from
                                                // earlier hops and this wrapper's own list.
                                                wp.trackers = extraTrackers
                                                wp.holder = vitem.holder as Holder?
                                                if (TextUtils.isEmpty(str)) {
                                                    str = vitem.defaultTag as String?
                                                }
                                                wp.tag = str
                                                // Copies every playback and click option from the
                                                // current request, so the final inline ad sees the
                                                // options of the first request however many wrappers
                                                // lie between.
                                                val wrapperParams = vitem.wrapperParams as AdParams
                                                wrapperParams.companions = companionBanners
                                                wrapperParams.allowClose = internalResult.allowClose
                                                wrapperParams.hasPause = internalResult.hasPause
                                                wrapperParams.allowSeek = internalResult.allowSeek
                                                wrapperParams.allowSkip = internalResult.allowSkip
                                                wrapperParams.allowTrackChange = internalResult.allowTrackChange
                                                wrapperParams.directLink = internalResult.directLink
                                                wrapperParams.openInBrowser = internalResult.openInBrowser
                                                wrapperParams.allowCloseDelay = internalResult.allowCloseDelay
                                                wrapperParams.allowReplay = internalResult.allowReplay
                                                wrapperParams.adChoicesHolder = internalResult.adChoicesHolder
                                                wrapperParams.advertisingLabel = internalResult.advertisingLabel
                                                // Impression and creative trackers parsed from this
                                                // wrapper move onto the follow-up request. mergeFrom
                                                // receives -1.0f here, whereas inline ads pass their
                                                // own duration.
                                                val trackers = wrapperParams.adTrackers
                                                trackers.addTrackers(impressionTrackers)
                                                (trackers.creativeTrackers as HashSet<Any?>).addAll(creativeTrackers)
                                                trackers.mergeFrom(adTrackerSets, -1.0f)
                                                // The wrapper target is only queued on
                                                // additionalAds; it is loaded outside this method.
                                                internalResult.additionalAds.add(vitem.wrapperParams as AdParams)
                                            } else {
                                                // Without a VASTAdTagURI nothing is queued, although
                                                // the wrapper's trackers and companions remain in
                                                // the parser's lists.
                                                AdUtils.logDebugIfEnabled(null, "VastParser: Got VAST wrapper, but no vastAdTagUri")
                                            }
                                        } else {
                                            AdUtils.logDebugIfEnabled(null, "VastParser: Got VAST wrapper, but max redirects limit exceeded")
                                            // Past the limit, the whole Wrapper element is skipped
                                            // unread, so its trackers are not collected.
                                            VastParser.skipElement(xmlPullParser)
                                        }
                                        // Both the followed and the refused wrapper move on to the
                                        // next child of the Ad.
                                        continue
                                    }
                                    if ("InLine" == name) {
                                        vitem.isWrapper = false
                                        AdUtils.logDebugIfEnabled(null, "VastParser: VAST file contains inline ad information.")
                                        while (VastParser.nextChildEvent(xmlPullParser) == 2) {
                                            if (VastParser.firstEventType(xmlPullParser) != 2) {
                                                continue
                                            }
                                            val name3 = xmlPullParser.name
                                            if ("Impression" == name3) {
                                                vitem.parseImpression(xmlPullParser)
                                            } else if ("Creatives" == name3) {
                                                vitem.parseCreatives(xmlPullParser)
                                            } else if ("Extensions" == name3) {
                                                vitem.parseExtensions(xmlPullParser)
                                            } else if ("AdVerifications" == name3) {
                                                vitem.parseVerifications(xmlPullParser)
                                            } else {
                                                VastParser.skipElement(xmlPullParser)
                                            }
                                        }
                                        // Runs after each InLine element over every VastAd
                                        // collected so far. An Ad list with several InLine entries
                                        // therefore reattaches data to earlier ads again.
                                        var i = 0
                                        while (i < vastAds.size) {
                                            val vastAd = vastAds[i] as VastAd
                                            val trackers2 = vastAd.trackers
                                            // Request-level tracker sets are merged with the ad's
                                            // own duration passed through, unlike the fixed -1.0f
                                            // used for wrappers.
                                            trackers2.mergeFrom(adTrackerSets, vastAd.duration)
                                            var str2 = internalResult.tag
                                            if (TextUtils.isEmpty(str2)) {
                                                str2 = vitem.defaultTag as String?
                                            }
                                            vastAd.adTag = str2
                                            val creativeCount = creativeTrackers.size
                                            var j = 0
                                            // Each creative tracker is routed to the ad through
                                            // attachTrackers using its key and value.
                                            while (j < creativeCount) {
                                                val tracker = creativeTrackers[j] as Tracker
                                                j++
                                                vitem.attachTrackers(tracker.key, tracker.value, vastAd)
                                            }
                                            trackers2.addTrackers(impressionTrackers)
                                            val companionCount = companionBanners.size
                                            var k = 0
                                            // Every collected companion banner, whether inherited
                                            // from the request or parsed here, is added to every
                                            // VastAd.
                                            while (k < companionCount) {
                                                val companionBanner = companionBanners[k] as CompanionBanner
                                                k++
                                                vastAd.companions.add(companionBanner)
                                            }
                                            // Trackers inherited through wrappers are added only
                                            // to the first ad, so they fire once per chain rather
                                            // than once per ad.
                                            if (i == 0) {
                                                trackers2.addTrackers(extraTrackers)
                                            }
                                            vastAd.holder = vitem.holder as Holder?
                                            i++
                                        }
                                        continue
                                    }
                                    VastParser.skipElement(xmlPullParser)
                                }
                            }
                        }
                        eventType = VastParser.nextEventType(xmlPullParser)
                    }
                }
                // Only the first VastAd becomes the inline ad; the others stay referenced only
                // through the parser.
                if (vastAds.isNotEmpty()) {
                    if (response == null) {
                        response = AdResponse()
                    }
                    val vastAd2 = vastAds[0] as VastAd
                    val inlineAd = InlineAd()
                    inlineAd.title = vastAd2.title
                    inlineAd.vastAd = vastAd2
                    inlineAd.adType = 1
                    inlineAd.clickTarget = vastAd2.clickTarget
                    inlineAd.mediaUrl = vastAd2.mediaUrl
                    inlineAd.adChoicesHolder = r3.adChoicesHolder
                    // Request values override the VAST defaults only when they are set. Null flags
                    // leave the ad's own values unchanged.
                    val allowClose = r3.allowClose
                    if (allowClose != null) {
                        vastAd2.allowClose = allowClose
                    }
                    val hasPause = r3.hasPause
                    if (hasPause != null) {
                        vastAd2.hasPause = hasPause
                    }
                    val allowReplay = r3.allowReplay
                    if (allowReplay != null) {
                        vastAd2.allowReplay = allowReplay
                    }
                    val directLink = r3.directLink
                    if (directLink != null) {
                        inlineAd.isDirectClick = directLink
                    }
                    val openInBrowser = r3.openInBrowser
                    if (openInBrowser != null) {
                        inlineAd.openInBrowser = openInBrowser
                    }
                    val allowCloseDelay = r3.allowCloseDelay
                    // A negative delay means unset. Example: allowCloseDelay 5.0 sets skipOffset
                    // to 5.0, while -1.0 keeps the skip offset parsed from the VAST file.
                    if (allowCloseDelay >= 0.0f) {
                        vastAd2.skipOffset = allowCloseDelay
                    }
                    val vastTrackers = vastAd2.trackers
                    // Click and ctaClick trackers from the video are copied into the inline ad's
                    // own tracker set, so clicks on either are counted there.
                    val trackersFor: AdTrackers = vastTrackers.trackersFor("click")
                    val trackers3 = inlineAd.trackers
                    trackers3.addTrackers(trackersFor.trackers as ArrayList<Any?>)
                    trackers3.addTrackers(vastTrackers.trackersFor("ctaClick").trackers as ArrayList<Any?>)
                    response.banner = inlineAd
                    if (inlineAd.holder == null) {
                        inlineAd.holder = vastAd2.holder
                    }
                    // The first companion that yields a banner becomes the follow-up banner.
                    val companionList = ArrayList<Any?>(vastAd2.companions)
                    val size = companionList.size
                    var index = 0
                    var banner: AdBannerBase?
                    do {
                        if (index >= size) {
                            return response
                        }
                        val companionBanner = companionList[index] as CompanionBanner
                        index++
                        val str3 = companionBanner.staticResource
                        val trackers4 = companionBanner.trackers
                        // A static resource yields an HtmlBanner. Otherwise an HTML resource
                        // yields an InterstitialBanner with one sized media source. A companion
                        // with neither gives null and the loop tries the next one. Example: for
                        // [neither, static], the first is skipped and the second becomes
                        // inlineAd.next.
                        if (str3 != null) {
                            val htmlBanner = HtmlBanner()
                            banner = htmlBanner
                            htmlBanner.slotId = companionBanner.slotId
                            htmlBanner.source = companionBanner.staticResource
                            htmlBanner.trackers.mergeFrom(trackers4, 0.0f)
                            htmlBanner.clickTarget = companionBanner.clickTarget
                        } else if (companionBanner.htmlResource != null) {
                            val interstitialBanner = InterstitialBanner()
                            banner = interstitialBanner
                            interstitialBanner.slotId = companionBanner.slotId
                            val htmlResource = companionBanner.htmlResource
                            if (htmlResource != null) {
                                val addSource = MediaSource.create(companionBanner.width, companionBanner.height, htmlResource)
                                interstitialBanner.sources.add(addSource)
                                interstitialBanner.trackers.mergeFrom(trackers4, 0.0f)
                                interstitialBanner.clickTarget = companionBanner.clickTarget
                            }
                        } else {
                            banner = null
                        }
                    } while (banner == null)
                    inlineAd.next = banner
                    return response
                }
                // Reached when the walk produced no VastAd, including when the parser could not be
                // set up. The method then returns response as it was on entry.
                e.setAd(AdError.NO_VAST_ADS)
            } else {
                // Decodes and validates the JSON body with the supplied config, reader and list. A
                // null result means the body could not be used.
                val responseJson = AppUtils2.parseAdResponse(s, m0, h, list, e, AdLogger.logConfig)
                if (responseJson == null) {
                    e.setAd(AdError.INVALID_RESPONSE)
                } else {
                    if (response == null) {
                        response = AdResponse()
                    }
                    mraidScript = responseJson.optString("mraid.js")
                    val t = l.adType
                    // Fullscreen and rewarded share one lookup that prefers "fullscreen". Example:
                    // a rewarded request whose response contains only a "fullscreen" section uses
                    // that section.
                    val section: JSONObject? = if ("fullscreen" != t && "rewarded" != t) {
                        responseJson.optJSONObject(t)
                    } else {
                        responseJson.optJSONObject("fullscreen") ?: responseJson.optJSONObject("rewarded")
                    }
                    if (section == null) {
                        // When the ad type has no section, a "mediation" object can still be
                        // attached if mediation is enabled. NO_SECTION is reported in either case,
                        // and the response is still returned.
                        if (l.mediationEnabled) {
                            val mediationJson: JSONObject? = responseJson.optJSONObject("mediation")
                            if (mediationJson != null) {
                                val mediation = MediationParser(this, r3, l, context).parse(mediationJson, e)
                                if (mediation != null) {
                                    response.mediation = mediation
                                }
                            }
                        }
                        e.setAd(AdError.NO_SECTION)
                    } else {
                        val bannersJson: JSONArray? = section.optJSONArray("banners")
                        if (bannersJson != null && bannersJson.length() > 0) {
                            // Only the first banner of the section is examined; later entries are
                            // ignored.
                            val bannerJson: JSONObject? = bannersJson.optJSONObject(0)
                            if (bannerJson != null) {
                                // An "additionalData" entry is a redirect rather than a banner. It
                                // becomes a new AdParams queued on r3.additionalAds, and
                                // response.banner is left unchanged.
                                if ("additionalData" == bannerJson.optString("type", "")) {
                                    val dataParser = AdditionalDataParser(r3, l, context)
                                    val redirectCounter2: Int = r3.redirectCount
                                    var parseResult: AdParams?
                                    if (redirectCounter2 >= 5) {
                                        e.setAd(AdError.REDIRECT_LIMIT)
                                        AdUtils.logDebugIfEnabled(null, "AdditionalDataParser: Got additional data, but max redirects limit exceeded")
                                        parseResult = null
                                    } else {
                                        // The banner's "id" overrides the request's adId; without
                                        // it the request id is kept.
                                        val adId = bannerJson.optInt("id", r3.adId)
                                        val addData = bannerJson.optString("url")
                                        if (!TextUtils.isEmpty(addData)) {
                                            val params = AdParams(addData, null)
                                            params.redirectCount = redirectCounter2 + 1
                                            params.adId = adId
                                            params.doAfter = bannerJson.optBoolean("doAfter", params.doAfter)
                                            params.doAfterAdId = bannerJson.optInt("doOnEmptyResponseFromId", params.doAfterAdId)
                                            params.isMidrollPoint = bannerJson.optBoolean("isMidrollPoint", params.isMidrollPoint)
                                            val f = r3.allowCloseDelay
                                            // A non-negative delay from the request wins. Example:
                                            // request -1.0 with JSON 3.5 gives 3.5, while request
                                            // 2.0 gives 2.0 whatever the JSON holds.
                                            params.allowCloseDelay = if (f < 0.0f) bannerJson.optDouble("allowCloseDelay", params.allowCloseDelay.toDouble()).toFloat() else f
                                            // Each flag below is three-valued. A non-null request
                                            // value wins, the JSON key fills it only when the
                                            // request value is null and the key is present, and
                                            // otherwise it stays null.
                                            var allowClose: Boolean? = r3.allowClose
                                            if (allowClose == null && bannerJson.has("allowClose")) {
                                                allowClose = bannerJson.optBoolean("allowClose")
                                            }
                                            params.allowClose = allowClose
                                            var hasPause: Boolean? = r3.hasPause
                                            if (hasPause == null && bannerJson.has("hasPause")) {
                                                hasPause = bannerJson.optBoolean("hasPause")
                                            }
                                            params.hasPause = hasPause
                                            var allowSeek: Boolean? = r3.allowSeek
                                            if (allowSeek == null && bannerJson.has("allowSeek")) {
                                                allowSeek = bannerJson.optBoolean("allowSeek")
                                            }
                                            params.allowSeek = allowSeek
                                            var allowSkip: Boolean? = r3.allowSkip
                                            if (allowSkip == null && bannerJson.has("allowSkip")) {
                                                allowSkip = bannerJson.optBoolean("allowSkip")
                                            }
                                            params.allowSkip = allowSkip
                                            var allowTrackChange: Boolean? = r3.allowTrackChange
                                            if (allowTrackChange == null && bannerJson.has("allowTrackChange")) {
                                                allowTrackChange = bannerJson.optBoolean("allowTrackChange")
                                            }
                                            params.allowTrackChange = allowTrackChange
                                            var openInBrowser: Boolean? = r3.openInBrowser
                                            if (openInBrowser == null && bannerJson.has("openInBrowser")) {
                                                openInBrowser = bannerJson.optBoolean("openInBrowser")
                                            }
                                            params.openInBrowser = openInBrowser
                                            var directLink: Boolean? = r3.directLink
                                            if (directLink == null && bannerJson.has("directLink")) {
                                                directLink = bannerJson.optBoolean("directLink")
                                            }
                                            params.directLink = directLink
                                            var allowReplay: Boolean? = r3.allowReplay
                                            if (allowReplay == null && bannerJson.has("allowReplay")) {
                                                allowReplay = bannerJson.optBoolean("allowReplay")
                                            }
                                            params.allowReplay = allowReplay
                                            var allowBackButton: Boolean? = r3.allowBackButton
                                            if (allowBackButton == null && bannerJson.has("allowBackButton")) {
                                                allowBackButton = bannerJson.optBoolean("allowBackButton")
                                            }
                                            params.allowBackButton = allowBackButton
                                            var automute: Boolean? = r3.automute
                                            if (automute == null && bannerJson.has("automute")) {
                                                automute = bannerJson.optBoolean("automute")
                                            }
                                            params.automute = automute
                                            var autoplay: Boolean? = r3.autoplay
                                            if (autoplay == null && bannerJson.has("autoplay")) {
                                                autoplay = bannerJson.optBoolean("autoplay")
                                            }
                                            params.autoplay = autoplay
                                            val style: Int = r3.style
                                            // A negative style or clickArea on the request counts
                                            // as unset, so the JSON value is used, falling back to
                                            // the default already on params.
                                            params.style = if (style < 0) bannerJson.optInt("style", params.style) else style
                                            val clickArea = r3.clickArea
                                            params.clickArea = if (clickArea < 0) bannerJson.optInt("clickArea", params.clickArea) else clickArea
                                            var logErrors: Boolean? = r3.logErrors
                                            if (logErrors == null && bannerJson.has("logErrors")) {
                                                logErrors = bannerJson.optBoolean("logErrors")
                                            }
                                            params.logErrors = logErrors
                                            var point: Float = r3.point
                                            // A point read from JSON that is still negative is
                                            // reported as a "Bad value" and stored as -1.0. The
                                            // report origin is the request slotId, or its url when
                                            // that is null.
                                            if (point < 0.0f && bannerJson.has("point")) {
                                                point = bannerJson.optDouble("point").toFloat()
                                                if (point < 0.0f) {
                                                    val slotId = r3.slotId
                                                    val report = ErrorReport.create("Bad value")
                                                    report.message = "Wrong value -1.0 for point in additionalData object"
                                                    report.placementId = l.placementId
                                                    report.origin = slotId ?: r3.url
                                                    report.send(context)
                                                    point = -1.0f
                                                }
                                            }
                                            params.point = point
                                            var pointP: Float = r3.pointP
                                            if (pointP < 0.0f && bannerJson.has("pointP")) {
                                                pointP = bannerJson.optDouble("pointP").toFloat()
                                                // pointP must lie between 0 and 100 inclusive.
                                                // Example: 150 is reported and replaced by -1.0,
                                                // while 50 is kept.
                                                if (pointP < 0.0f || pointP > 100.0f) {
                                                    val message = "Wrong value $pointP for pointP in additionalData object"
                                                    val slotId = r3.slotId
                                                    val report = ErrorReport.create("Bad value")
                                                    report.message = message
                                                    report.placementId = l.placementId
                                                    report.origin = slotId ?: r3.url
                                                    report.send(context)
                                                    pointP = -1.0f
                                                }
                                            }
                                            params.pointP = pointP
                                            // The request trackers are copied and then either
                                            // become the new params' list or are appended to the
                                            // list it already has.
                                            val trackers5: ArrayList<Any?>? = if (r3.trackers != null) ArrayList<Any?>(r3.trackers) else null
                                            val trackers = params.trackers
                                            if (trackers == null) {
                                                params.trackers = trackers5
                                            } else if (trackers5 != null) {
                                                trackers.addAll(trackers5)
                                            }
                                            val holder2 = r3.holder
                                            val omData: JSONObject? = bannerJson.optJSONObject("omdata")
                                            // When the banner carries "omdata", OmDataParser
                                            // builds the holder starting from the request's
                                            // holder; otherwise the request holder is reused as
                                            // is.
                                            params.holder = if (omData != null) OmDataParser(l, r3.url, true, context).parse(holder2, omData) else holder2
                                            val statisticsJson: JSONArray? = bannerJson.optJSONArray("serviceStatistics")
                                            if (statisticsJson != null) {
                                                // Entries that are not objects, or that
                                                // parseStatistic rejects, are skipped without an
                                                // error.
                                                for (i6 in 0 until statisticsJson.length()) {
                                                    val statisticJson: JSONObject? = statisticsJson.optJSONObject(i6)
                                                    if (statisticJson != null) {
                                                        val statistic: AdStatistic? = dataParser.parseStatistic(statisticJson, -1.0f, AdConfig2.DEFAULT)
                                                        if (statistic != null) {
                                                            params.statistics.add(statistic)
                                                        }
                                                    }
                                                }
                                            }
                                            val adIdText = params.adId.toString()
                                            // Ad trackers are read from the banner object, keyed
                                            // by the resolved ad id as text.
                                            dataParser.parseTrackers(params.adTrackers, bannerJson, adIdText, -1.0f, AdConfig2.DEFAULT)
                                            var adChoicesHolder = r3.adChoicesHolder
                                            if (adChoicesHolder == null) {
                                                val adChoicesJson = bannerJson.optJSONObject("adChoices")
                                                if (adChoicesJson != null) {
                                                    val placementId = l.placementId
                                                    // AdChoices are parsed from JSON only when the
                                                    // request has none. Error logging defaults to true
                                                    // when logErrors was left null.
                                                    val md: Boolean = logErrors ?: true
                                                    adChoicesHolder = AdChoicesParser.parse(adChoicesJson, null, params.slotId, placementId, md, AdConfig2.DEFAULT, context)
                                                }
                                            }
                                            params.adChoicesHolder = adChoicesHolder
                                            val advertisingLabel: String? = r3.advertisingLabel
                                            params.advertisingLabel = if (advertisingLabel == null && bannerJson.has("advertisingLabel")) bannerJson.optString("advertisingLabel") else advertisingLabel

                                            parseResult = params
                                        } else {
                                            // A missing or empty url is reported to the handler
                                            // and as a "Required field" error report, and nothing
                                            // is queued.
                                            e.setAd(AdError.NO_ADDITIONAL_DATA_URL)
                                            val message = "No url in additionalData Id = $adId"
                                            val slotId = r3.slotId
                                            val report = ErrorReport.create("Required field")
                                            report.message = message
                                            report.placementId = l.placementId
                                            report.origin = slotId ?: r3.url
                                            report.send(context)
                                            parseResult = null
                                        }
                                    }
                                    if (parseResult != null) {
                                        r3.additionalAds.add(parseResult)
                                    }
                                } else {
                                    // Any other banner type is parsed by BannerAdParser, which
                                    // uses the mraidScript just read from this same response.
                                    val banner3: AdBannerBase? = BannerAdParser(r3, l, context, 0).parseAd(bannerJson, mraidScript, e)
                                    if (banner3 != null) {
                                        response.banner = banner3
                                    }
                                }
                            }
                        } else {
                            e.setAd(AdError.NO_BANNER)
                        }
                    }
                }
            }
            return response
        }
        // Non-zero kinds: JSON only, with no VAST detection, and every failure returns null
        // instead of the partial result.
        var response2: BannerResult? = k3 as BannerResult?
        val responseJson = AppUtils2.parseAdResponse(s, m0, h, list, e, AdLogger.logConfig)
        if (responseJson == null) {
            e.setAd(AdError.INVALID_RESPONSE)
        } else {
            if (response2 == null) {
                response2 = BannerResult()
                // Applies only to a result created here; a reused k3 keeps its own flag unless the
                // settings below change it.
                response2.hasAdditionalAds = true
            }
            mraidScript = responseJson.optString("mraid.js")
            val adType2 = l.adType
            // Sized standard slots fall back to the generic "standard" section first.
            val section: JSONObject? = when (adType2) {
                "standard_320x50" -> responseJson.optJSONObject("standard")
                    ?: responseJson.optJSONObject("standard_320x50")
                "standard_728x90" -> responseJson.optJSONObject("standard")
                    ?: responseJson.optJSONObject("standard_728x90")
                "standard" -> responseJson.optJSONObject("standard")
                    ?: responseJson.optJSONObject("standard_320x50")
                    ?: responseJson.optJSONObject("standard_728x90")
                else -> responseJson.optJSONObject(adType2)
            }
            if (section == null) {
                // Unlike kind 0, a successful mediation parse returns at once without reporting
                // NO_SECTION.
                if (l.mediationEnabled) {
                    val mediationJson: JSONObject? = responseJson.optJSONObject("mediation")
                    if (mediationJson != null) {
                        val mediation = MediationParser(this, r3, l, context).parse(mediationJson, e)
                        if (mediation != null) {
                            response2.mediation = mediation
                            return response2
                        }
                    }
                }
                e.setAd(AdError.NO_SECTION)
            } else {
                val bannersJson: JSONArray? = section.optJSONArray("banners")
                if (bannersJson != null && bannersJson.length() > 0) {
                    val settings = section.optJSONObject("settings")
                    if (settings != null) {
                        // The section's settings can switch hasAdditionalAds either way; when the
                        // key is absent the current value is kept.
                        response2.hasAdditionalAds = settings.optBoolean("hasAdditionalAds", response2.hasAdditionalAds)
                    }
                    if (bannersJson.length() > 0) {
                        val bannerJson: JSONObject? = bannersJson.optJSONObject(0)
                        if (bannerJson != null) {
                            // Only the first banner is tried; a null from parseBanner falls
                            // through to NO_BANNER.
                            val parseBanner: BannerAd? = parseBanner(bannerJson, r3, l, e, context)
                            if (parseBanner != null) {
                                response2.banner = parseBanner
                                return response2
                            }
                        }
                    }
                    e.setAd(AdError.NO_BANNER)
                } else {
                    e.setAd(AdError.NO_BANNER)
                }
            }
        }
        return null
    }

    /**
     * Builds an HTML banner from one JSON object. AdParserHelper populates the common fields, and
     * the type must then be "html". The timeout is checked, a source is required, and the source
     * is wrapped with the stored MRAID script when there is one. Returns null for an unsupported
     * type or a missing source. Error reports are sent only when the banner's logErrors is true.
     */
    fun parseBanner(obj: JSONObject, r3: AdParams, l: AdContext, e: EventHandler, context: Context?): BannerAd? {
        val parserHelper = AdParserHelper(r3, l, context, 4)
        val bannerAd = BannerAd()
        // Default timeout used unless the JSON supplies one of at least 5.
        bannerAd.timeout = 60
        val mraidScript2 = mraidScript
        parserHelper.populate(obj, bannerAd)
        val z = bannerAd.logErrors
        // Any other type after populate, including "mraid", is rejected with only a log entry and
        // no handler error.
        if ("html" != bannerAd.type) {
            kotlin.jvm.internal.i_2.t(StringBuilder("StandardAdBannerParser: Standard banner with unsupported type "), bannerAd.type, null)
            return null
        }
        if (obj.has("timeout")) {
            // optInt yields 0 for a value that is not a number. Example: "timeout": 3 or "abc"
            // keeps the default 60, and a report is sent when logErrors is true.
            val i = obj.optInt("timeout")
            if (i >= 5) {
                bannerAd.timeout = i
            } else {
                val message = "Wrong banner timeout: " + i
                val bannerSlotId = bannerAd.slotId
                if (z) {
                    val slotId = r3.slotId
                    val report = ErrorReport.create("Required field")
                    report.message = message
                    report.placementId = l.placementId
                    report.bannerId = bannerSlotId
                    report.origin = slotId ?: r3.url
                    report.send(context)
                }
            }
        }
        // extractSource may itself report through the handler. An empty result is reported as
        // NO_SOURCE and always ends parsing with null.
        val source = AdParserHelper.extractSource(obj, e, AdConfig2.DEFAULT)
        if (TextUtils.isEmpty(source)) {
            e.setAd(AdError.NO_SOURCE)
            val bannerSlotId = bannerAd.slotId
            if (z) {
                val slotId = r3.slotId
                val report = ErrorReport.create("Required field")
                report.message = "Banner has no source field"
                report.placementId = l.placementId
                report.bannerId = bannerSlotId
                report.origin = slotId ?: r3.url
                report.send(context)
            }
            return null
        }
        var mraidSource = source
        // With a non-empty script the banner always keeps it, but the type becomes "mraid" only
        // when buildMraidSource returns non-null. Otherwise the plain source is kept.
        if (!TextUtils.isEmpty(mraidScript2)) {
            bannerAd.mraidScript = mraidScript2
            val wrapped = AdParserHelper.buildMraidSource(mraidScript2, source)
            if (wrapped != null) {
                mraidSource = wrapped
                bannerAd.source = wrapped
                bannerAd.type = "mraid"
            }
        }
        // The chosen source, wrapped or plain, is passed through HtmlEscaper only when populate
        // left a holder on the banner.
        bannerAd.source = if (bannerAd.holder != null) HtmlEscaper.escape(mraidSource) else mraidSource
        return bannerAd
    }
}
