/*
 * Holds a track's per-sample offsets, sizes, timestamps and flags as parallel arrays, checked to
 * be equal in length. It finds the first sync-flagged sample from a searched start index onward.
 */
package media.mp4;

import app.core2.Checks;
import app.core2.ValueUtils;

public final class TrackSampleTable {
    public final Track trackInfo;
    public final long durationUs;
    public final int maximumSize;
    public final int sampleCount;
    public final long[] offsets;
    public final int[] sizes;
    public final long[] timestamps;
    public final int[] flags;

    public TrackSampleTable(Track track, long[] offsets, int[] sizes, int maximumSize, long[] timestamps, int[] flags, long durationUs) {
        Checks.checkArgument(sizes.length == timestamps.length);
        Checks.checkArgument(offsets.length == timestamps.length);
        Checks.checkArgument(flags.length == timestamps.length);
        this.trackInfo = track;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.timestamps = timestamps;
        this.flags = flags;
        this.durationUs = durationUs;
        this.sampleCount = offsets.length;
        if (flags.length > 0) {
            // Tag the final sample with an extra flag bit.
            flags[flags.length - 1] = flags[flags.length - 1] | 536870912;
        }
    }

    public final int findSyncSample(long timeUs) {
        // Scans forward from the index binarySearchCeil gives for timeUs to the first sample with
        // flag bit 1 set. With flags [1,0,0,1] and a start of 1 it returns 3, and it returns -1
        // when no later sample has the bit.
        for (int index = ValueUtils.binarySearchCeil(this.timestamps, timeUs, true); index < this.timestamps.length; index++) {
            if ((this.flags[index] & 1) != 0) {
                return index;
            }
        }
        return -1;
    }
}
