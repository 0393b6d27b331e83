/*
 * Groups unrelated static helpers in a companion object with an abstract base class that turns
 * audio effects on and off and switches between them. The static helpers parse HTTP and ICY status
 * lines and split a cue timeline into chunk ranges sent to a ChunkSink. They also score rectangles
 * for directional focus search, build coroutine channels and media sources, and resolve themed
 * colors and drawables. Two of them cache the mute flag and the app signature in companion fields.
 * On the instance side, toggle and applyState call the subclass's prepare first, then read state
 * or items, then push a list through applyList before updating EqDataManager and VolumeHelper.
 */
package app

import A0.ExtractorFactoryAdapter

import B0.DrmDefaults

import androidx.appcompat.content.res.AppCompatResources

import D2.HttpResponse


import kotlinx.coroutines.channels.BufferOverflow
import G7.BufferedChannel
import G7.Channel
import G7.ConflatedBufferedChannel

import androidx.core.os.ConfigurationCompat
import M.LocaleListHolder
import M.LocaleListWrapper

import O8.DialogListener
import O8.PermissionDialog
import O8.PromptDialog2

import P0.ExtractorsFactory

import Q5.LoadErrorPolicy

import T8.PermissionInfo

import logging.Logger2

import W7.HttpProtocol

import Y4.HttpFactory

import androidx.appcompat.widget.TintTypedArray

import I0.LoadableMediaSource
import I0.MediaSourceBase

import app.settings.AppSettings

import app.equalizer.EqDataManager

import app.equalizer2.EqualizerModel

import V1.HlsDataSourceFactory

import androidx.fragment.app.FragmentActivity

import androidx.media3.exoplayer.hls.HlsMediaSource

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import java.io.Closeable
import java.io.File
import java.net.ProtocolException
import java.util.Locale

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import kotlin.math.max
import kotlin.reflect.KClass

import m1.BannerAdSlot
import m1.MediaChunkRange
import m1.SeekInfo

import ads.util.AdUtils as Prefs

import app.consent.ConsentDialogs

import app.data.PlayableItem

import app.prompt.DismissListener

import app.core2.ChunkSink
import app.core2.MediaUtil

import app.audio2.AdType as EqEvent
import app.audio2.VolumeHelper

import v.DataSourceFactory

/**
 * Subclasses supply prepare, isAvailable, state, getItems, applyList and reset, and the final
 * methods call them in a fixed order. prepare runs on every toggle, on every applyState, and on a
 * switch while effects are enabled, so it must be repeatable. reset is the common exit path of
 * toggle and the outcome when no items are available.
 */
abstract class AppHelper {

    /**
     * The fields below are plain statics shared by all callers and are filled lazily on first use.
     */
    companion object {
        /** The installed version code of the app (0 if the package cannot be read). */
        @JvmStatic
        fun versionCode(context: Context): Long = try {
            // PackageInfoCompat combines versionCodeMajor with the legacy version code where the
            // platform has it, so the full long value is returned.
            androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
                context.packageManager.getPackageInfo(context.packageName, 0)
            )
        } catch (e: Exception) {
            // Any exception, not only a missing package, becomes 0, so callers cannot tell a
            // failed lookup from version 0.
            0L
        }

        /**
         * The splash interstitial's request list for [placement]: the three interstitial units,
         * the Ad Manager unit(s), then the fallback and the backup unit, in this order.
         */
        @JvmStatic
        fun buildAdList(
            activity: Activity,
            accountId: String,
            placement: placement.AdPlacement,
            first: adsources.InterstitialSource,
            second: adsources.InterstitialSource,
            third: adsources.InterstitialSource,
            unit: adsources.AdUnitSource,
            extraUnit: adsources.AdUnitSource?,
            fallback: fallbackads.FallbackSource,
            backup: backupads.BackupSource,
        ): List<adrequest.AdRequestList.Request> =
            listOfNotNull(first, second, third, unit, extraUnit, fallback, backup)
                .map { adrequest.AdRequestList.Request(accountId, placement, it) }

        @JvmField
        var enabled: Boolean = false

        // -1: not read yet, 0: not muted, 1: muted
        @JvmField
        var muteState: Int = -1

        /**
         * Cache written by getAppSignature; null means not read yet or the last lookup failed, in
         * which case the next call tries again.
         */
        @JvmField
        var appSignature: String? = null

        /**
         * Reads the configuration on each call without caching, so it follows font-size changes
         * made while the app runs.
         */
        fun isLargeFont(context: Context): Boolean {
            val configuration = context.resources.configuration
            return configuration.fontScale >= 1.3f // 1.0 is default scale, >= 1.3 is "large"
        }

        /**
         * Uses raw pixel sizes of the current orientation; the zero checks avoid dividing by zero
         * when metrics are not yet populated.
         */
        fun isTallDisplay(context: FragmentActivity): Boolean {
            val width = context.resources.displayMetrics.widthPixels
            val height = context.resources.displayMetrics.heightPixels
            return  width!=0 && height!=0 && (height/width) >= 2f
        }

        /**
         * Computed once and cached in muteState, so later changes to either preference are not
         * seen until muteState is set back to -1.
         */
        fun isMuted(context: Context): Boolean {
            if (muteState == -1)
                // Either source is enough: the server flag mute_voice being true, or the common
                // int isMuted equal to 1.
                muteState=if(Prefs.getServerConfigPrefs(context).getBoolean("mute_voice",false) ||Prefs.getCommonInt(context, null, "isMuted", 0)==1)1 else 0
            return muteState == 1
        }

        /**
         * Accepts HTTP/1.0 or HTTP/1.1 followed by a space and a three-digit code, or ICY followed
         * by a space and a code; ICY is treated as HTTP/1.0, and an optional message may follow
         * after one more space. Any other shape throws ProtocolException. For example, 'HTTP/1.1
         * 404 Not Found' gives HTTP_1_1, code 404 and message 'Not Found', and 'ICY 200' gives
         * code 200 with an empty message.
         */
        fun parseStatusLine(statusLine: String): HttpResponse {
            val codeStart: Int
            val protocol: HttpProtocol
            if (statusLine.startsWith("HTTP/1.")) {
                // Index 8 must be the space after the eight-character version prefix, which fixes
                // the code's start at index 9.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Subtracting the char '0' yields the digit's value, so 'HTTP/1.2' gives 2, which
                // falls to the else branch and throws.
                val httpMinorVersion = statusLine[7] - '0'
                codeStart = 9
                protocol = when (httpMinorVersion) {
                    0 -> HttpProtocol.HTTP_1_0
                    1 -> HttpProtocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                // The ICY prefix is four characters including its space, so the code starts right
                // after it.
                protocol = HttpProtocol.HTTP_1_0
                codeStart = 4
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Three characters must remain for the code; for example, 'HTTP/1.1 20' has length 11,
            // below the 12 required, and throws here.
            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val code: Int = try {
                // Exactly three characters are parsed; a non-numeric field such as 'abc' raises
                // NumberFormatException, which is rethrown as ProtocolException.
                statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            var message = ""
            // Anything after the code must start with a space. In 'HTTP/1.1 2000' the character at
            // index 12 is '0', so it throws instead of reading code 200.
            if (statusLine.length > codeStart + 3) {
                if (statusLine[codeStart + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            }
            return HttpResponse(protocol, message, code, 4)
        }

        /**
         * Emits one range for event period periodIndex, running from its event time to the next
         * event time and carrying the cues active at its start. Periods without cues return before
         * the last-index check, so only a non-empty final period throws. For example, with event
         * times [0, 5000, 9000] and index 1, the range starts at 5000 with length 4000.
         */
        fun addChunk(currentManifest: BannerAdSlot, periodIndex: Int, out: ChunkSink) {
            val periodDurationUs: Long = currentManifest.getEventTime(periodIndex)
            val adGroupIndices = currentManifest.getCues(periodDurationUs)
            if (adGroupIndices.isEmpty()) return
            // A non-empty final period has no following event time to close it, so it raises
            // IllegalStateException.
            if (periodIndex == currentManifest.getEventTimeCount() - 1) throw IllegalStateException()
            val periodDurationUs2: Long = currentManifest.getEventTime(periodIndex + 1)
            val obj = adGroupIndices
            val nPeriods = periodDurationUs2 - periodDurationUs
            // Equal event times give a length of zero and produce no range.
            if (!(nPeriods > 0)) return
            out.accept(MediaChunkRange(obj, periodDurationUs, nPeriods))
        }

        /**
         * Emits ranges from the seek start to the end of the timeline. When outputAll is set, it
         * then also emits everything before the start, in timeline order. A start inside a period
         * is split in two. The tail, from the offset to the next event, is emitted first. With
         * outputAll, the head, from the period's event time up to the offset, comes last.
         */
        fun addMediaChunks(
            startManifest: BannerAdSlot,
            startOffset: SeekInfo,
            chunkSink: ChunkSink
        ) {
            val startOffsetUs: Long = startOffset.startTimeUs
            // The sentinel start time means there is no offset, so iteration begins at period 0.
            // Otherwise the manifest's next event index for the offset is used.
            var startPeriodIndex =
                if (startOffsetUs == -9223372036854775807L) 0 else startManifest.getNextEventTimeIndex(startOffsetUs)
            // -1 means no later event. Moving the index past the end makes the main loop emit
            // nothing, leaving only the partial and outputAll paths.
            if (startPeriodIndex == -1) {
                startPeriodIndex = startManifest.getEventTimeCount()
            }
            // When the offset equals the previous event's time exactly, step back so that the loop
            // emits that period whole. For example, with times [0, 5000, 9000], a lookup of 2 for
            // offset 5000 becomes 1.
            if (startPeriodIndex > 0 && startManifest.getEventTime(startPeriodIndex - 1) == startOffsetUs) {
                --startPeriodIndex
            }
            var startPeriodIsPartial = false
            // Tail of the period containing the offset. With times [0, 5000, 9000], offset 3000
            // and index 1, it emits the cues at 3000 as a range starting at 3000 with length 2000.
            if (startOffsetUs != -9223372036854775807L && startPeriodIndex < startManifest.getEventTimeCount()) {
                val adGroupIndices = startManifest.getCues(startOffsetUs)
                val periodDurationUs: Long = startManifest.getEventTime(startPeriodIndex)
                if (!adGroupIndices.isEmpty() && startOffset.startTimeUs < periodDurationUs) {
                    val nPeriods = periodDurationUs - startOffset.startTimeUs
                    val rangeSpec = MediaChunkRange(adGroupIndices, startOffset.startTimeUs, nPeriods)
                    chunkSink.accept(rangeSpec)
                    startPeriodIsPartial = true
                }
            }
            // startPeriodIndex is emitted in full here, because the partial tail above ends
            // exactly at its event time.
            for (i in startPeriodIndex until startManifest.getEventTimeCount()) {
                addChunk(startManifest, i, chunkSink)
            }
            if (startOffset.outputAll) {
                // After a partial tail, the split period is startPeriodIndex - 1. The head loop
                // stops before it, and its remaining head is emitted separately below.
                val endPeriodIndex = if (startPeriodIsPartial) startPeriodIndex - 1 else startPeriodIndex
                for (i in 0 until endPeriodIndex) {
                    addChunk(startManifest, i, chunkSink)
                }
                // Continuing the example, endPeriodIndex is 0, so the head range starts at 0 with
                // length 3000. It uses the same cues as the tail, looked up at the offset.
                if (startPeriodIsPartial) {
                    val adGroupIndices = startManifest.getCues(startOffsetUs)
                    val periodDurationUs: Long = startManifest.getEventTime(endPeriodIndex)
                    val nPeriods = startOffsetUs - startManifest.getEventTime(endPeriodIndex)
                    val rangeSpec = MediaChunkRange(adGroupIndices, periodDurationUs, nPeriods)
                    chunkSink.accept(rangeSpec)
                }
                return
            }
        }

        /**
         * Whether `dest` lies in `direction` from `source`.
         *
         * @param direction One of [View.FOCUS_UP], [View.FOCUS_DOWN],
         * [View.FOCUS_LEFT], [View.FOCUS_RIGHT]
         */
        fun isInDirection(direction: Int, source: Rect, dest: Rect): Boolean {
            // For LEFT, dest qualifies when its right edge is left of source's right edge, or
            // source starts at or past dest's right edge, and its left edge is strictly left of
            // source's. The other directions mirror this on their own axis. For example,
            // horizontally, source 100..200 and dest 50..150 overlap, yet dest counts as left
            // because 200 > 150 and 100 > 50.
            return when (direction) {
                View.FOCUS_LEFT -> (source.right > dest.right || source.left >= dest.right) && source.left > dest.left
                View.FOCUS_RIGHT -> (source.left < dest.left || source.right <= dest.left) && source.right < dest.right
                View.FOCUS_UP -> (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top
                View.FOCUS_DOWN -> (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        /**
         * Get the distance between the edge of `source` and the facing edge of `dest`
         * (to the right, left, top, or bottom of `source` depending on the value of
         * `direction`).
         *
         * @param direction One of [View.FOCUS_UP], [View.FOCUS_DOWN],
         * [View.FOCUS_LEFT], [View.FOCUS_RIGHT]
         * @return The gap from `source` to `dest` in `direction`.
         * That is, if moving left, the result is the number of pixels between
         * the left edge of `source` and the right edge of `dest`. Note
         * that there is no gap if the destination rect overlaps at all on the same axis.
         */
        fun getDistanceGap(direction: Int, source: Rect, dest: Rect): Int {
            val farEdge: Int
            val nearEdge: Int
            when (direction) {
                View.FOCUS_LEFT -> {
                    farEdge = source.left
                    nearEdge = dest.right
                }
                View.FOCUS_RIGHT -> {
                    farEdge = dest.left
                    nearEdge = source.right
                }
                View.FOCUS_UP -> {
                    farEdge = source.top
                    nearEdge = dest.bottom
                }
                View.FOCUS_DOWN -> {
                    farEdge = dest.top
                    nearEdge = source.bottom
                }
                else -> {
                    throw IllegalArgumentException(
                        "direction must be one of " + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                    )
                }
            }
            // Overlap gives a negative difference, which is clamped to 0. Moving RIGHT from a
            // source right edge of 200 gives 60 for a dest left edge of 260 and 0 for one at 180.
            return max(0, farEdge - nearEdge)
        }

        /**
         * Distance between the centers of `source` and `dest` on the axis
         * perpendicular to `direction`.
         */
        fun getCenterDistance(direction: Int, source: Rect, dest: Rect): Int {
            return when (direction) {
                // Centers use integer halves, so odd sizes round down. For LEFT, a source with top
                // 0 and height 100 has center 50; a dest with top 30 and height 41 also has center
                // 50, giving distance 0.
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> abs(
                    source.top +
                            source.height() / 2 - (dest.top + dest.height() / 2)
                )
                View.FOCUS_UP, View.FOCUS_DOWN -> abs(
                    source.left +
                            source.width() / 2 - (dest.left + dest.width() / 2)
                )
                else -> throw IllegalArgumentException(
                    ("direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                )
            }
        }

        /**
         * If path names an existing regular file, it is deleted so a directory can be created in
         * its place. The returned File is only a path; the temp file itself is not created. For
         * example, ('dir', 'song') gives dir/song.temp.
         */
        fun getTempFile(path: String, name: String): File {
            val f: File = File(path)
            if (f.isFile) f.delete()
            // mkdirs also creates any missing parent directories.
            if (!f.exists()) f.mkdirs()
            return File(f, "$name.temp")
        }

        /**
         * Same directory preparation as getTempFile, but the name is used unchanged.
         */
        fun getFile(path: String, name: String): File {
            val f: File = File(path)
            if (f.isFile) f.delete()
            if (!f.exists()) f.mkdirs()
            return File(f, name)
        }

        /**
         * Tests overlap on the axis perpendicular to direction, counting touching edges as
         * overlap. For LEFT, a source spanning 100..200 vertically and a dest spanning 200..300
         * share edge 200 and are in the same band.
         */
        fun isInSameBand(direction: Int, source: Rect, dest: Rect): Boolean {
            return when (direction) {
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> dest.bottom >= source.top && dest.top <= source.bottom
                View.FOCUS_UP, View.FOCUS_DOWN -> dest.right >= source.left && dest.left <= source.right
                else -> throw IllegalArgumentException(
                    ("direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                )
            }
        }

        /**
         * One rectangle may be a better candidate than another by virtue of being exclusively in the
         * beam of the source rect.
         */
        fun isBetterCandidate(
            direction: Int, source: Rect, rect1: Rect, rect2: Rect
        ): Boolean {
            // to be a better candidate, need to at least be a candidate in the first
            val rect1InSrcBeam=isInSameBand(direction, source, rect1)
            // Only rect1 being in the band while rect2 is outside it can favor rect1; every other
            // combination returns false.
            if (!isInSameBand(direction, source, rect2) && rect1InSrcBeam) {
                // rect1 is in the beam, rect2 is not; rect2 loses if it does not lie fully in direction
                val rect2NotInDirection = when (direction) {
                    View.FOCUS_LEFT -> source.left < rect2.right
                    View.FOCUS_UP -> source.top < rect2.bottom
                    View.FOCUS_RIGHT -> source.right > rect2.left
                    View.FOCUS_DOWN -> source.bottom > rect2.top
                    else -> throw IllegalArgumentException(
                        ("direction must be one of "
                                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                    )
                }
                // rect2 is not fully past the source edge in this direction, so the in-band rect1
                // wins outright.
                if (rect2NotInDirection) {
                    return true
                }
                // For vertical moves, rect1 wins only if its gap is below how far rect2 reaches
                // past the source, with a minimum of 1. For UP with source top 500, a rect1 bottom
                // of 450 gives a gap of 50; a rect2 top of 300 gives 200, so rect1 wins.
                if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                    val distance = getDistanceGap(direction, source, rect1)
                    val disToOverlap = when (direction) {
                        View.FOCUS_LEFT -> source.left - rect2.left
                        View.FOCUS_UP -> source.top - rect2.top
                        View.FOCUS_RIGHT -> rect2.right - source.right
                        View.FOCUS_DOWN -> rect2.bottom - source.bottom
                        else -> throw IllegalArgumentException(
                            ("direction must be one of "
                                    + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                        )
                    }
                    return distance < max(1, disToOverlap)
                }
                // horizontal direction: rect1 is candidate, while rect2 is not, so return true
                return true
            }
            return false
        }

        /**
         * Maps a capacity code and an overflow policy to a channel. -2 with SUSPEND uses the
         * factory default capacity, -1 is conflated, 0 has no buffer, Int.MAX_VALUE is unbounded,
         * and any other value is a bounded buffer of that size. When a non-suspending policy
         * applies, -2 and 0 become a one-slot ConflatedBufferedChannel using that policy.
         */
        fun createChannel(capacity: Int, flags: Int, onBufferOverflow: BufferOverflow): BufferedChannel<Any?> {
            var overflow = onBufferOverflow
            // bit 2 set: use the default overflow strategy
            if ((flags and 2) != 0) {
                // This flag bit overrides whatever policy the caller passed.
                overflow = BufferOverflow.SUSPEND
            }
            return when (capacity) {
                -2 -> if (overflow == BufferOverflow.SUSPEND) {
                    BufferedChannel<Any?>(Channel.Factory.defaultCapacity)
                } else {
                    // For example, (-2, DROP_LATEST) yields a one-slot ConflatedBufferedChannel
                    // with DROP_LATEST.
                    ConflatedBufferedChannel<Any?>(1, overflow)
                }
                -1 -> {
                    // Conflation already means dropping the oldest element, so an explicit
                    // non-suspending policy is rejected.
                    if (overflow != BufferOverflow.SUSPEND) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    ConflatedBufferedChannel<Any?>(1, BufferOverflow.DROP_OLDEST)
                }
                0 -> if (overflow == BufferOverflow.SUSPEND) {
                    BufferedChannel<Any?>(0)
                } else {
                    ConflatedBufferedChannel<Any?>(1, overflow)
                }
                // The overflow policy is ignored for this capacity.
                Int.MAX_VALUE -> BufferedChannel<Any?>(Int.MAX_VALUE)
                else -> if (overflow == BufferOverflow.SUSPEND) {
                    BufferedChannel<Any?>(capacity)
                } else {
                    ConflatedBufferedChannel<Any?>(capacity, overflow)
                }
            }
        }

        /**
         * HLS URIs get an HlsMediaSource. Every other URI gets a LoadableMediaSource built with a
         * fresh ExtractorsFactory, a new LoadErrorPolicy and DrmDefaults.UNSUPPORTED. Both paths
         * share one DataSourceFactory carrying the user agent.
         */
        fun createMediaSource(context: Context, uri: Uri): MediaSourceBase {
            val httpFactory = HttpFactory(3, false)
            // If the package lookup fails, '?' remains as the version in the user agent.
            var versionName: String? = "?"
            try {
                val packageName = context.packageName
                versionName = context.packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
            }
            httpFactory.userAgent = "myTarget/$versionName (Linux;Android ${Build.VERSION.RELEASE}) AndroidXMedia3/1.4.1"
            val dataSourceFactory = DataSourceFactory(context, httpFactory)
            // content type 2: HLS stream
            if (MediaUtil.inferContentType(uri) == 2) {
                val hlsFactory = HlsDataSourceFactory(dataSourceFactory, 2)
                return HlsMediaSource.Factory(hlsFactory).createMediaSource(PlayableItem.fromUri(uri))
            }
            val extractorsFactory = ExtractorsFactory()
            val extractorFactory = ExtractorFactoryAdapter(extractorsFactory, 3)
            val loadErrorPolicy = LoadErrorPolicy()
            val mediaItem = PlayableItem.fromUri(uri)
            val drmManager = DrmDefaults.UNSUPPORTED
            return LoadableMediaSource(mediaItem, dataSourceFactory, extractorFactory, drmManager, loadErrorPolicy, 1048576)
        }

        /**
         * Draws, in order, a filled translucent disc over size by size, a white ring, and a white
         * speaker outline using the caller's paint. The speaker path's points scale only with
         * density, not with size. The caller's paint gets its stroke width, color and
         * anti-aliasing overwritten.
         */
        fun drawSpeakerIcon(density: Float, size: Int, paint: Paint, canvas: Canvas) {
            val strokeWidth = 3.0f * density
            val backgroundPaint = Paint()
            backgroundPaint.isAntiAlias = true
            // semi-transparent black
            backgroundPaint.color = -2013265920
            val sizeF = size.toFloat()
            canvas.drawOval(RectF(0.0f, 0.0f, sizeF, sizeF), backgroundPaint)
            val borderPaint = Paint()
            borderPaint.isAntiAlias = true
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = strokeWidth
            borderPaint.color = -1
            val center = sizeF / 2.0f
            // A radius of center - strokeWidth/2 keeps the whole stroke inside the disc. For
            // example, density 2 and size 100 give stroke 6 and radius 47.
            canvas.drawCircle(center, center, center - strokeWidth / 2.0f, borderPaint)
            paint.strokeWidth = strokeWidth
            paint.color = -1
            paint.isAntiAlias = true
            val path = Path()
            path.fillType = Path.FillType.EVEN_ODD
            // At density 1, the speaker body is the box from x 23 to 38 and y 38 to 60, and the
            // cone runs out to x 56 between y 27 and 71.
            val left = 23.0f * density
            val inner = 38.0f * density
            path.moveTo(left, inner)
            val bottom = 60.0f * density
            path.lineTo(left, bottom)
            path.lineTo(inner, bottom)
            path.lineTo(inner, inner)
            val coneX = 56.0f * density
            path.lineTo(coneX, 27.0f * density)
            path.lineTo(coneX, density * 71.0f)
            path.lineTo(inner, bottom)
            path.moveTo(inner, inner)
            path.lineTo(left, inner)
            path.close()
            canvas.drawPath(path, paint)
        }

        /**
         * Non-primitive classes are returned unchanged; primitive ones map to their boxed types,
         * so Int::class gives java.lang.Integer. A KClass that is not a
         * ClassBasedDeclarationContainer makes the cast throw ClassCastException.
         */
        fun getWrapperClass(cls: KClass<*>): Class<*> {
            val javaClass=(cls as ClassBasedDeclarationContainer).jClass
            if (!javaClass.isPrimitive)
                return javaClass
            return when (javaClass.name) {
                "int" -> Integer::class.java
                "long" -> java.lang.Long::class.java
                "float" -> java.lang.Float::class.java
                "double" -> java.lang.Double::class.java
                "boolean" -> java.lang.Boolean::class.java
                "char" -> java.lang.Character::class.java
                "byte" -> java.lang.Byte::class.java
                "short" -> java.lang.Short::class.java
                "void" -> java.lang.Void::class.java
                else -> javaClass
            }
        }

        /**
         * Throws IllegalArgumentException whose message names the value, for example 'size (-1)
         * must be >= 0'.
         */
        fun checkNonNegative(value: Long, name: String) {
            require(value >= 0) { "$name ($value) must be >= 0" }
        }

        /**
         * A close failure propagates when de is null. When de is non-null, the failure is added to
         * de as suppressed, so the original error stays primary.
         */
        fun closeQuietly(closeable: Closeable?, de: Throwable?) {
            if (closeable != null) {
                if (de == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (e: Throwable) {
                        de.addSuppressed(e)
                    }
                }
            }
        }

        /**
         * Same lookup as getColorStateList, but it reads the TypedArray wrapped by the
         * TintTypedArray. The final fallback goes through the TintTypedArray's own
         * getColorStateList.
         */
        fun resolveColorStateList(d: Context, viewContext: TintTypedArray, colorAccentAttr: Int): ColorStateList? {
            return (viewContext.wrappedTypeArray as TypedArray).let {
                // A resource id is resolved through AppCompatResources first. If it yields nothing, the
                // attribute is read directly.
                if (it.hasValue(colorAccentAttr)) {
                    val colorResId: Int = it.getResourceId(colorAccentAttr, 0)
                    if (colorResId != 0) {
                        val primaryColors: ColorStateList? =
                            AppCompatResources.getColorStateList(d, colorResId)
                        if (primaryColors != null) {
                            return primaryColors
                        }
                    }
                }
                // Reached when the attribute is missing, its resource id is 0, or
                // AppCompatResources returns null.
                viewContext.getColorStateList(colorAccentAttr)
            } ?: return null
        }

        /**
         * A referenced resource id is resolved through AppCompatResources first. If that gives
         * nothing, the array's own getColorStateList is used, which may return null.
         */
        fun getColorStateList(d: Context, typedArray: TypedArray, colorAccent: Int): ColorStateList? {
            return typedArray.let {
                if (it.hasValue(colorAccent)) {
                    val colorResId: Int = it.getResourceId(colorAccent, 0)
                    if (colorResId != 0) {
                        val primaryColors: ColorStateList? =
                            AppCompatResources.getColorStateList(d, colorResId)
                        if (primaryColors != null) {
                            return primaryColors
                        }
                    }
                }
                typedArray.getColorStateList(colorAccent)
            } ?: return null
        }

        /**
         * Tries sources in order, keeping the first non-empty value: the remote ad_country_code,
         * the SIM country ISO, the first system locale's country, then the default locale's
         * country. The result is uppercased with the default locale, and an empty string means no
         * source had a value. For example, no remote value and a SIM ISO of 'gb' give 'GB'.
         */
        fun getCountryCode(activity: Activity): String {
            val tempCountry = Prefs.getRemoteString("ad_country_code", "")
            var country = if (!TextUtils.isEmpty(tempCountry)) tempCountry else ""
            if (TextUtils.isEmpty(country)) {
                try {
                    // Errors from the telephony lookup are printed and treated as empty, so the
                    // locale fallbacks still run.
                    val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    country = if (tm != null) {
                        val tempCode = tm.simCountryIso
                        if (!TextUtils.isEmpty(tempCode)) {
                            tempCode
                        } else ""
                    } else ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    country = ""
                }
                if (TextUtils.isEmpty(country)) {
                    try {
                        // Resources.getSystem reads the device-wide configuration rather than the
                        // app's own resources.
                        val res = Resources.getSystem()
                        val localeList = ConfigurationCompat.getLocales(res.configuration)
                        val locales = LocaleListWrapper(LocaleListHolder(localeList))
                        country = if (locales.size() > 0) {
                            val tempCode = locales.get(0).country
                            if (!TextUtils.isEmpty(tempCode)) {
                                tempCode
                            } else ""
                        } else ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        country = ""
                    }
                    if (TextUtils.isEmpty(country)) {
                        // Last fallback, reached only when the system locale list gave no country.
                        val tempCode = Locale.getDefault()
                        country = if (tempCode != null) {
                            val tempString = tempCode.country
                            if (!TextUtils.isEmpty(tempString)) {
                                tempString
                            } else ""
                        } else ""
                    }
                }
            }
            return if (!TextUtils.isEmpty(country)) {
                country.uppercase(Locale.getDefault())
            } else ""
        }

        /**
         * Mirrors getColorStateList for drawables. AppCompatResources resolves a referenced id
         * first, then the array's own getDrawable is used, which returns null when the attribute
         * is undefined.
         */
        fun resolveDrawable(d:Context, typedArray: TypedArray, colorAccentAttr: Int): Drawable? {
            typedArray.let {
                if (it.hasValue(colorAccentAttr)) {
                    val drawableRes: Int = typedArray.getResourceId(colorAccentAttr, 0)
                    if (drawableRes != 0) {
                        val errorDrawable: Drawable? = AppCompatResources.getDrawable(d, drawableRes)
                        if (errorDrawable != null) {
                            return errorDrawable
                        }
                    }
                }
            }
            return typedArray.getDrawable(colorAccentAttr)
        }

        /**
         * Shows the dialog before returning it, so the caller receives a dialog that is already
         * visible and can dismiss it later.
         */
        fun createDismissDialog(
            act: Activity,
            info: PermissionInfo?,
            dismissListener: DismissListener
        ): PermissionDialog{
            val dialog = PermissionDialog(act, info, dismissListener)
            dialog.show()
            return dialog
        }

        /**
         * Same show-then-return pattern as createDismissDialog; the listener may be null.
         */
        fun createBottomSheet(
            act: Activity,
            inForeground: Boolean,
            dismissListener: DialogListener?
        ): PromptDialog2 {
            val dialog = PromptDialog2(act, inForeground, dismissListener)
            dialog.show()
            return dialog
        }

        /**
         * On API 30+ and without a window manager, only width and height are set; the other fields
         * keep their DisplayMetrics defaults. The legacy display path fills every field. On API
         * 30+ the maximum window bounds are used.
         */
        fun getScreenMetrics(activity: Context, windowManager: WindowManager?): DisplayMetrics {
            val metrics = DisplayMetrics()
            if (windowManager != null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    windowManager.maximumWindowMetrics.apply {
                        metrics.widthPixels=bounds.width()
                        metrics.heightPixels=bounds.height()
                    }
                } else windowManager.defaultDisplay.getMetrics(metrics)
            } else {
                // Without a window manager, the resources' display metrics for the current
                // configuration are used.
                metrics.widthPixels=activity.resources.displayMetrics.widthPixels
                metrics.heightPixels=activity.resources.displayMetrics.heightPixels
            }
            return metrics
        }

        fun getStatusBarHeight(context: Context,windowManager: WindowManager?): Int {
            return if (Build.VERSION.SDK_INT >= 30) {
                // windowManager must be non-null here, or !! throws. Insets are read ignoring
                // visibility, so a hidden status bar still reports its height.
                windowManager!!.maximumWindowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars()).top
            } else {
                // Older platforms read the framework dimen by name. The fallback is 24dp converted
                // to pixels; for example, density 3 gives 72.5, which truncates to 72.
                val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    context.resources.getDimensionPixelSize(resourceId)
                } else (24.0f * context.resources.displayMetrics.density + 0.5).toInt()
            }
        }

        /**
         * The lookup runs only while appSignature is null. Each signature overwrites the previous
         * one, so with several signers the last one's char string is cached.
         */
        fun getAppSignature(context: Context): String? {
            if(appSignature==null) {
                val pm: PackageManager = context.packageManager
                try {
                    val packageInfo: PackageInfo = pm.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    for (sig in packageInfo.signatures) {
                        appSignature= sig.toCharsString()
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // A failed lookup is recorded through Logger2 and leaves the cache null, so
                    // the next call retries.
                    Logger2.getInstance().recordException(e)
                }
            }
            return appSignature
        }
    }

    /**
     * Runs before isAvailable, state or getItems are read in toggle and applyState, and before
     * applyList in switchTo's enabled branch.
     */
    abstract fun prepare(context: Context)

    /**
     * When false, toggle only calls reset.
     */
    abstract val isAvailable: Boolean

    abstract val label: String

    abstract val options: Array<Int>

    /**
     * null makes toggle reset without applying anything; otherwise toggle applies the opposite
     * value.
     */
    abstract val state: Boolean?

    fun switchTo(direction: Int, context: Context) {
        val memoryState = EqDataManager.getInstance(context)
        val targets = memoryState.equalizerModelList
        // With no models there is nothing to select, and the modulo below would divide by zero.
        if(targets.isEmpty())return
        val selected: EqualizerModel? = memoryState.selectedModel
        val startModelIndex: Int
        // Determine index of currently selected model
        startModelIndex = selected?.let {
                // The selected model is matched by identity first. If it is null or not in the
                // list, the stored selectedIndex is used when in range, else 0. With 5 models,
                // index 0 and direction -1 give (0 - 1 + 5) % 5 = 4.
                targets.indexOfFirst { model -> it === model }.takeIf { index -> index >= 0 }
            } ?: memoryState.selectedIndex.takeIf { boostPosition -> boostPosition in targets.indices } ?: 0

        // Calculate next index with wraparound
        val targetIndex = (startModelIndex + direction + targets.size) % targets.size

        // Apply selection
        memoryState.selectModel(targetIndex, context)
        // Selecting a model clears the custom-enabled flag in EqDataManager.
        memoryState.setCustomEnabled(context, false)
        // Set before either branch below runs.
        VolumeHelper.updatePending = true
        // When effects are enabled, the freshly loaded models go straight to applyList and only
        // the name in the notification is refreshed. Otherwise applyState(context, true) turns
        // effects on as part of the switch.
        if (EqDataManager.isEnabled(context)) {
            prepare(context)
            applyList(memoryState.loadModels(context), true)
            VolumeHelper.updateNotification(EqEvent.EQ_NAME)
        } else {
            applyState(context, true)
        }
    }

    fun toggle(context: Context) {
        // prepare runs first so that isAvailable and state reflect current data.
        prepare(context)
        if (!isAvailable) {
            reset()
            return
        }
        val currentState: Boolean? = state
        if (currentState != null) {
            val nextState: Boolean = !currentState
            // reset runs before applyState, which calls prepare again, so applying starts from
            // freshly prepared data.
            reset()
            applyState(context, nextState)
            return
        }
        reset()
    }

    /**
     * Returning null makes applyState call reset instead of applying.
     */
    abstract fun getItems(): ArrayList<*>?

    fun applyState(context: Context, enable: Boolean) {
        prepare(context)
        val list = getItems()
        // Without items, nothing is applied and the stored enabled flag keeps its old value.
        if (list == null) {
            reset()
            return
        }
        applyList(list, enable)
        // After the list, bass boost and virtualizer follow the same enable value. Then the saved
        // flag, VolumeHelper and the notification are updated, in that order.
        val controller = ConsentDialogs.getController()
        controller.createEffects()
        controller.setBassBoostEnabled(enable)
        controller.setVirtualizerEnabled(enable)
        VolumeHelper.switchPending = true
        EqDataManager.getInstance(context).setEqEnabled(context, enable)
        VolumeHelper.update(context)
        VolumeHelper.updateNotification(EqEvent.EQ_SWITCH)
    }

    /**
     * Receives either getItems' list from applyState or EqDataManager's loaded models from
     * switchTo, so implementations must accept both.
     */
    abstract fun applyList(targetList: ArrayList<*>, enable: Boolean)

    /**
     * Called on every exit from toggle and by applyState when getItems returns null.
     */
    abstract fun reset()
}
