/*
 * Puts several unrelated roles in one class, chosen by constructor, and each role reads primary,
 * secondary, tertiary and state as different types. Built from a File, it implements l_2 as a
 * versioned binary index of j entries: a writes them with an additive hash trailer, g reads and
 * verifies them, and changed records whether a rewrite is pending. The other constructors serve
 * building ad views, a one-shot abort and main-thread playback updates. Calling a method meant for
 * another constructor fails on a cast.
 */
package app.ui

import W7.g_2

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.widget.FrameLayout

import app.settings.AppSettings
import app.state.AppState
import app.tasks.PlaybackTask

import app.session2.C_2

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okio.Sink

import ad.parser.A0_2
import ad.parser.B0_2
import ad.parser.C2_2
import ad.parser.E1_2
import ad.parser.P1_2
import ad.parser.P2_2
import ad.parser.V0_2
import ad.parser.a2_2
import ad.parser.d2_2
import ad.parser.k_2
import ad.parser.q2_2
import ad.parser.s1_2

import app.core2.s_2

import w0.j
import w0.l_2
import w0.m_2
import w0.n_2
import w0.q_2

class PresetCache : l_2 {
    /**
     * Holds a k_2 for the ad role, the g_2 used as the abort lock, or the q_2 output stream reused
     * across index writes.
     */
    var state: Any? = null
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    var changed = false

    /**
     * Ad constructor: state gets a k_2 built from the context, which createAdView passes to every
     * view it builds.
     */
    constructor(adConfig: P1_2, adListener: E1_2, context: Context) {
        changed = true
        primary = adConfig
        secondary = adListener
        tertiary = context
        state = k_2(context)
    }

    /**
     * Playback constructor: secondary is a main-looper Handler and tertiary the PlaybackTask that
     * onActivePlaybackChanged posts; primary is null when the service is not an AudioManager.
     */
    constructor(context: Context) {
        val systemService = context.getSystemService(Context.AUDIO_SERVICE)
        primary = systemService as? AudioManager
        secondary = Handler(Looper.getMainLooper())
        tertiary = PlaybackTask(1)
    }

    /**
     * Abort constructor: secondary is editor.p(1) and must be a Sink, and tertiary wraps the
     * cache, this instance and that sink.
     */
    constructor(cache: g_2, editor: t3.f_2) {
        state = cache
        primary = editor
        secondary = editor.p(1)
        tertiary = W7.f_2(cache, this, secondary as Sink)
    }

    /**
     * Index constructor: tertiary holds the files in fields b and c that the l_2 methods use;
     * state stays null until the first write.
     */
    constructor(file: File) {
        primary = null
        secondary = null
        tertiary = C_2(file)
    }

    /**
     * Rewrites the whole index as version 2 and flags 0, then the entry count, then each entry's
     * id, key and metadata, then the wrapping sum of hashCachedContent. On failure the stream goes
     * to s_2.g and the error is rethrown; changed is cleared only after a complete write, so d
     * tries again later.
     */
    @Throws(IOException::class)
    override fun a(map: HashMap<String, j>) {
        val atomicFile = tertiary as C_2
        var output: DataOutputStream? = null
        try {
            val fileOutput = atomicFile.I()
            // A q_2 left by an earlier write is pointed at the new output instead of being wrapped
            // again.
            val buffered = state as q_2?
            if (buffered == null) {
                state = q_2(fileOutput)
            } else {
                buffered.a(fileOutput)
            }
            output = DataOutputStream(state as q_2)
            // Version 2, no flags (unencrypted)
            output.writeInt(2)
            output.writeInt(0)
            output.writeInt(map.size)
            var hashCode = 0
            val iterator = map.values.iterator()
            while (iterator.hasNext()) {
                val content = iterator.next()
                output.writeInt(content.a)
                output.writeUTF(content.b)
                E5.d_2.n(content.e, output)
                hashCode += hashCachedContent(content, 2)
            }
            output.writeInt(hashCode)
            // After a complete write the file in field c is deleted, because g would otherwise
            // rename it over the new file on the next load.
            output.close()
            (atomicFile.c as File).delete()
        } catch (th: Throwable) {
            s_2.g(output)
            throw th
        }
        changed = false
    }

    /**
     * b and f only mark the index dirty; entries reach disk on the next a or d.
     */
    override fun b(content: j) {
        changed = true
    }

    /**
     * Reports stored data as present when either the file in field b or the one in field c exists.
     */
    override fun c(): Boolean {
        val atomicFile = tertiary as C_2
        return (atomicFile.b as File).exists() || (atomicFile.c as File).exists()
    }

    /**
     * Writes only if something changed since the last successful write.
     */
    @Throws(IOException::class)
    override fun d(map: HashMap<String, j>) {
        if (!changed) {
            return
        }
        a(map)
    }

    override fun e(value: Long) {}

    override fun f(content: j, flag: Boolean) {
        changed = true
    }

    /**
     * Loads map (key to entry) and array (id to key). The result is kept only if the version is 0
     * to 2, any encrypted body can be decrypted, the stored hash equals the recomputed sum and no
     * byte follows it. In every other case, an IOException included, both collections are cleared
     * and both files deleted.
     */
    override fun g(map: HashMap<String, j>, array: SparseArray<String>) {
        s0.b_2.h(!changed)
        val atomicFile = tertiary as C_2
        val baseFile = atomicFile.b as File
        val backupFile = atomicFile.c as File
        if (!baseFile.exists() && !backupFile.exists()) {
            return
        }
        var input: DataInputStream? = null
        var loaded = false
        try {
            // A leftover file in field c takes precedence and replaces the file in field b before
            // reading.
            if (backupFile.exists()) {
                baseFile.delete()
                backupFile.renameTo(baseFile)
            }
            val fileInput = BufferedInputStream(FileInputStream(baseFile))
            var dataInput = DataInputStream(fileInput)
            input = dataInput
            val version = dataInput.readInt()
            if (version in 0..2) {
                var readable = true
                // Flag bit 1 marks an encrypted body preceded by a 16-byte IV
                if (dataInput.readInt() and 1 != 0) {
                    // Decryption uses primary as the Cipher and secondary as the key; with no
                    // cipher the body counts as unreadable and the index is discarded.
                    val cipher = primary as Cipher?
                    if (cipher == null) {
                        readable = false
                    } else {
                        val iv = ByteArray(16)
                        dataInput.readFully(iv)
                        val ivSpec = IvParameterSpec(iv)
                        try {
                            // Bad keys or IVs are rethrown as IllegalStateException instead of
                            // being treated as a corrupt file.
                            cipher.init(Cipher.DECRYPT_MODE, secondary as SecretKeySpec, ivSpec)
                        } catch (e: InvalidKeyException) {
                            throw IllegalStateException(e)
                        } catch (e: InvalidAlgorithmParameterException) {
                            throw IllegalStateException(e)
                        }
                        dataInput = DataInputStream(CipherInputStream(fileInput, cipher))
                        input = dataInput
                    }
                }
                if (readable) {
                    val count = dataInput.readInt()
                    var hashCode = 0
                    for (i in 0 until count) {
                        val content = readCachedContent(version, dataInput)
                        val key = content.b
                        map[key] = content
                        array.put(content.a, key)
                        // The sum may overflow and wrap, which matches the writer.
                        hashCode += hashCachedContent(content, version)
                    }
                    val storedHashCode = dataInput.readInt()
                    // A byte after the hash marks the file as corrupt even when the hashes agree.
                    val endOfStream = dataInput.read() == -1
                    loaded = storedHashCode == hashCode && endOfStream
                }
            }
        } catch (e: IOException) {
            // An unreadable index is discarded below
        } catch (th: Throwable) {
            if (input != null) {
                s_2.g(input)
            }
            throw th
        }
        if (input != null) {
            s_2.g(input)
        }
        if (loaded) {
            return
        }
        map.clear()
        array.clear()
        baseFile.delete()
        backupFile.delete()
    }

    override fun h() {
        val atomicFile = tertiary as C_2
        (atomicFile.b as File).delete()
        (atomicFile.c as File).delete()
    }

    /**
     * Needs the ad constructor. A non-empty ad.Q gives a q2_2 built with L of its first element;
     * otherwise a non-null ad.R gives a P2_2 whose children a, g, h and l are added before
     * contentView; otherwise a C2_2.
     */
    fun createAdView(ad: a2_2, options: V0_2, contentView: s1_2, container: FrameLayout, callback: B0_2): d2_2 {
        if (!ad.Q.isEmpty()) {
            val flag = (ad.Q[0] as A0_2).L
            return q2_2(flag, options, contentView, callback, container, state as k_2, tertiary as Context)
        }
        if (ad.R != null) {
            val adView = P2_2(options, contentView, callback, container, state as k_2, tertiary as Context)
            adView.addView(adView.a)
            adView.addView(adView.g)
            adView.addView(adView.h)
            adView.addView(adView.l)
            adView.addView(contentView)
            return adView
        }
        return C2_2(options, contentView, callback, container, state as k_2, tertiary as Context)
    }

    fun abort() {
        // changed acts as a once-only guard under the g_2 lock: the first call sets it and
        // continues, and later calls return at once.
        synchronized(state as g_2) {
            if (changed) {
                return
            }
            changed = true
        }
        X7.b_2.c(secondary as Sink)
        // An IOException from the editor's d is ignored, so abort does not throw it.
        try {
            (primary as t3.f_2).d()
        } catch (e: IOException) {
        }
    }

    /**
     * Needs the playback constructor. Playback counts as active when the list is non-null and
     * non-empty; nothing happens if the setting is off or the status already matches.
     */
    fun onActivePlaybackChanged(configurations: List<*>?) {
        if (!AppSettings.playbackCallbackSupported) {
            return
        }
        val playing: Boolean
        if (configurations != null) {
            playing = !configurations.isEmpty()
        } else {
            playing = false
        }
        val playback = AppState.playback
        if (playback.status().active == playing) {
            return
        }
        playback.status().active = playing
        val handler = secondary as Handler
        val task = tertiary as PlaybackTask
        // Any pending task is cancelled first. Going active posts it after 600 ms, while going
        // inactive updates at once; for example, active at 0 ms then inactive at 300 ms cancels
        // the task, so only the inactive update runs.
        handler.removeCallbacks(task)
        if (playing) {
            handler.postDelayed(task, 600L)
        } else {
            playback.status().updateActive(false)
        }
        configurations?.size
    }

    companion object {
        /**
         * Hash of one entry, summed by a and g: id times 31 plus the key hash, then times 31 plus
         * a metadata term. Before version 2 that term folds the 64-bit length from m_2.a into 32
         * bits; with id 3, key hash 97 and length 5 it gives (3*31+97)*31+5 = 5895.
         */
        @JvmStatic
        fun hashCachedContent(content: j, version: Int): Int {
            var result = content.a * 31 + content.b.hashCode()
            if (version < 2) {
                val length = m_2.a(content.e)
                result = result * 31 + (length xor (length ushr 32)).toInt()
            } else {
                result = result * 31 + content.e.hashCode()
            }
            return result
        }

        /**
         * Reads one entry as id, UTF key and metadata; before version 2 the metadata is a single
         * long length stored under the exo_len key, while version 2 reads it with E5.d_2.m.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readCachedContent(version: Int, input: DataInputStream): j {
            val id = input.readInt()
            val key = input.readUTF()
            val metadata: n_2
            if (version < 2) {
                val length = input.readLong()
                val mutations = w0.f_2()
                mutations.a(length, "exo_len")
                metadata = n_2.c.b(mutations)
            } else {
                metadata = E5.d_2.m(input)
            }
            return j(id, key, metadata)
        }
    }
}
