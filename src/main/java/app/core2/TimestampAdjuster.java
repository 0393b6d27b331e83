/*
 * Shifts media timestamps so the first sample lands on a chosen start time: the first adjusted
 * timestamp fixes offset, and every later one gets that same offset. The 90 kHz PTS methods first
 * undo the 33-bit wraparound relative to the last unadjusted timestamp, then convert to
 * microseconds. -9223372036854775807 means unset throughout, a Long.MAX_VALUE start means no
 * shift, and 9223372036854775806 means the start comes from the calling thread's value stored by
 * waitForOffset. Every method runs under the object's monitor, and notifyAll wakes threads blocked
 * in waitForOffset.
 */
package app.core2;

public final class TimestampAdjuster {
    public long lastSample;
    public long lastUnadjusted;
    public long offset;
    /**
     * Per-thread start time, read only while lastSample holds the 9223372036854775806 marker.
     */
    public final ThreadLocal threadLocal = new ThreadLocal();

    public TimestampAdjuster(long firstSampleTimestampUs) {
        reset(firstSampleTimestampUs);
    }

    public final synchronized long adjustTimestampUs(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (!isOffsetSet()) {
            long baseUs = this.lastSample;
            if (baseUs == 9223372036854775806L) {
                Long l = (Long) this.threadLocal.get();
                // Throws NullPointerException if this thread never stored a value through
                // waitForOffset.
                l.getClass();
                baseUs = l.longValue();
            }
            // Example: lastSample 1000 and a first timeUs of 5000 give offset -4000, so a later
            // 6000 becomes 2000.
            this.offset = baseUs - timeUs;
            notifyAll();
        }
        // Kept unadjusted as the reference for the next wraparound choice.
        this.lastUnadjusted = timeUs;
        return this.offset + timeUs;
    }

    // Picks the 33-bit wraparound of the 90 kHz timestamp that lies closest to the previous one.
    public final synchronized long adjustPtsTimestamp(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long lastUnadjustedUs = this.lastUnadjusted;
        if (lastUnadjustedUs != -9223372036854775807L) {
            long lastPts = (lastUnadjustedUs * 90000L) / 1000000L;
            // Adding half a wrap (2^32) before dividing by 2^33 rounds to the nearest wrap count.
            long wrapCount = (4294967296L + lastPts) / 8589934592L;
            long previousWrap = (wrapCount - 1L) * 8589934592L + pts;
            pts = wrapCount * 8589934592L + pts;
            // With lastPts 0 and pts 8589934000, the previous wrap gives -592, which is nearer
            // than 8589934000, so the result goes slightly negative instead of jumping forward.
            if (Math.abs(previousWrap - lastPts) < Math.abs(pts - lastPts)) {
                pts = previousWrap;
            }
        }
        return adjustTimestampUs((pts * 1000000L) / 90000L);
    }

    // Picks the first 33-bit wraparound of the 90 kHz timestamp that is not before the previous one.
    public final synchronized long adjustPtsTimestampForward(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long lastUnadjustedUs = this.lastUnadjusted;
        if (lastUnadjustedUs != -9223372036854775807L) {
            long lastPts = (lastUnadjustedUs * 90000L) / 1000000L;
            long wrapCount = lastPts / 8589934592L;
            long sameWrap = wrapCount * 8589934592L + pts;
            pts = (wrapCount + 1L) * 8589934592L + pts;
            // Example: lastPts 100 and pts 50 give sameWrap 50, below 100, so the next wrap,
            // 8589934642, is used.
            if (sameWrap >= lastPts) {
                pts = sameWrap;
            }
        }
        return adjustTimestampUs((pts * 1000000L) / 90000L);
    }

    public final synchronized long getFirstSampleTimestamp() {
        long timestampUs;
        timestampUs = this.lastSample;
        // Both markers report unset, since neither is a real start time.
        if (timestampUs == Long.MAX_VALUE || timestampUs == 9223372036854775806L) {
            timestampUs = -9223372036854775807L;
        }
        return timestampUs;
    }

    public final synchronized boolean isOffsetSet() {
        return this.offset != -9223372036854775807L;
    }

    public final synchronized void reset(long nextSampleTimestampUs) {
        this.lastSample = nextSampleTimestampUs;
        // A Long.MAX_VALUE start gives offset 0, so timestamps pass unchanged; any other start
        // leaves the offset unset until the first sample.
        this.offset = nextSampleTimestampUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastUnadjusted = -9223372036854775807L;
    }

    public final synchronized void waitForOffset(long firstSampleTimestampUs, boolean allowInterruption) throws InterruptedException {
        // Requires the thread-local start mode, set up by reset(9223372036854775806).
        CoreUtils.checkState(this.lastSample == 9223372036854775806L);
        if (isOffsetSet()) {
            return;
        }
        if (allowInterruption) {
            // With allowInterruption true, the start time is stored for this thread and the call
            // returns without waiting.
            this.threadLocal.set(firstSampleTimestampUs);
            return;
        }
        // Looped so that a wakeup before the offset exists waits again.
        while (!isOffsetSet()) {
            wait();
        }
    }
}
