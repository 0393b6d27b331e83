/*
 * Writes the per-sample encryption header for one track's fragmented samples to a SampleOutput.
 * The constructor sends the track format and resets state. While isFragmentActive is set,
 * advanceSample steps sampleIndex through the run lengths in trackState. writeSample then emits a
 * signal byte, the IV and, if needed, a subsample map for the current sample.
 */
package media.mp4;

import app.core2.ParsableBuffer;
import app.core2.ValueUtils;

import extractor.SampleOutput;

public final class TrackFragmentWriter {
    public final SampleOutput output;
    public final ParsableBuffer nalBuffer;
    public final ParsableBuffer headerBuffer;
    public final ParsableBuffer sampleBuffer;
    public TrackSampleTable trackBundle;
    public final FragmentState trackState;
    public FragmentDefaults fragmentHeader;
    public int sampleIndex;
    public int sampleRunCount;
    public int runIndex;
    public int writeOffset;
    public boolean isFragmentActive;

    public TrackFragmentWriter(SampleOutput output, TrackSampleTable trackBundle, FragmentDefaults fragmentHeader) {
        this.output = output;
        this.trackBundle = trackBundle;
        this.fragmentHeader = fragmentHeader;
        this.trackState = new FragmentState();
        this.sampleBuffer = new ParsableBuffer();
        this.headerBuffer = new ParsableBuffer(1);
        this.nalBuffer = new ParsableBuffer();
        this.trackBundle = trackBundle;
        this.fragmentHeader = fragmentHeader;
        output.format(trackBundle.trackInfo.format);
        reset();
    }

    /**
     * Prefers the fragment's own encryption box and falls back to the track's box at the fragment
     * header's description index; null means the sample is written without encryption data.
     */
    public final EncryptionBox getCurrentTrackRun() {
        if (!this.isFragmentActive) {
            return null;
        }
        int apiLevel = ValueUtils.apiLevel;
        int index = this.trackState.header.descriptionIndex;
        EncryptionBox box = this.trackState.encryption;
        if (box == null) {
            box = this.trackBundle.trackInfo.encryptionBoxes[index];
        }
        if (box == null || !box.enabled) {
            return null;
        }
        return box;
    }

    /**
     * sampleIndex moves even when inactive; false means either that no fragment is active or that
     * the current run just ended, in which case the next run starts at runIndex 0.
     */
    public final boolean advanceSample() {
        this.sampleIndex++;
        if (!this.isFragmentActive) {
            return false;
        }
        int i = this.runIndex + 1;
        this.runIndex = i;
        if (i == this.trackState.runLengths[this.sampleRunCount]) {
            this.sampleRunCount++;
            this.runIndex = 0;
            return false;
        }
        return true;
    }

    /**
     * Returns the number of bytes written. In the signal byte, bit 128 marks a subsample map and
     * the low bits hold the IV size; an 8-byte IV with a map gives 136, and without one the call
     * writes 1+8 bytes and returns 9.
     */
    public final int writeSample(int sampleSize, int clearBytes) {
        EncryptionBox encryption = getCurrentTrackRun();
        if (encryption == null) {
            return 0;
        }
        FragmentState state = this.trackState;
        int length = encryption.ivSize;
        ParsableBuffer ivData = state.encryptionData;
        // A zero IV size falls back to the box's default IV, which is loaded into nalBuffer and
        // written in its place.
        if (length == 0) {
            int apiLevel = ValueUtils.apiLevel;
            byte[] defaultIv = encryption.defaultIv;
            ParsableBuffer nal = this.nalBuffer;
            nal.resetWithData(defaultIv.length, defaultIv);
            length = defaultIv.length;
            ivData = nal;
        }
        int index = this.sampleIndex;
        boolean subsamples = state.hasSubsamples && state.subsampleFlags[index];
        // A nonzero clearBytes forces a map even without stored subsamples, so those clear bytes
        // can be recorded.
        boolean writeSubsamples = subsamples || clearBytes != 0;
        ParsableBuffer header = this.headerBuffer;
        header.data[0] = (byte) ((writeSubsamples ? 128 : 0) | length);
        header.setPosition(0);
        SampleOutput out = this.output;
        out.sampleData(header, 1, 1);
        out.sampleData(ivData, length, 1);
        if (!writeSubsamples) {
            return length + 1;
        }
        ParsableBuffer buffer = this.sampleBuffer;
        if (subsamples) {
            // Subsample map: a two-byte entry count followed by six bytes per entry.
            ParsableBuffer data = state.encryptionData;
            int count = data.readUnsignedShort();
            // Rewinding over the count leaves the whole map in place, so it can be copied or
            // written in full.
            data.skipBytes(-2);
            int size = (count * 6) + 2;
            if (clearBytes != 0) {
                buffer.resetToSize(size);
                byte[] bytes = buffer.data;
                data.readBytes(0, size, bytes);
                // Adds clearBytes to the first entry's big-endian clear count: with 2 entries (14
                // bytes) and a stored clear count of 16, clearBytes 5 writes 21.
                int clear = (((bytes[2] & 255) << 8) | (bytes[3] & 255)) + clearBytes;
                bytes[2] = (byte) ((clear >> 8) & 255);
                bytes[3] = (byte) (clear & 255);
            } else {
                // With nothing to adjust, the stored map is written straight from encryptionData.
                buffer = data;
            }
            out.sampleData(buffer, size, 1);
            return length + 1 + size;
        }
        // Builds a one-entry map: count 1, clearBytes as the two-byte clear count, and
        // sampleSize as the second four-byte count. 1+length+8 bytes in total.
        buffer.resetToSize(8);
        byte[] bytes = buffer.data;
        bytes[0] = 0;
        bytes[1] = 1;
        bytes[2] = (byte) ((clearBytes >> 8) & 255);
        bytes[3] = (byte) (clearBytes & 255);
        bytes[4] = (byte) ((sampleSize >> 24) & 255);
        bytes[5] = (byte) ((sampleSize >> 16) & 255);
        bytes[6] = (byte) ((sampleSize >> 8) & 255);
        bytes[7] = (byte) (sampleSize & 255);
        out.sampleData(buffer, 8, 1);
        return length + 9;
    }

    /**
     * Leaves isFragmentActive false, so getCurrentTrackRun returns null and advanceSample returns
     * false until the flag is set again.
     */
    public final void reset() {
        FragmentState state = this.trackState;
        state.runCount = 0;
        state.decodeTime = 0L;
        state.decodeTimeSet = false;
        state.hasSubsamples = false;
        state.encryptionDataPending = false;
        state.encryption = null;
        this.sampleIndex = 0;
        this.sampleRunCount = 0;
        this.runIndex = 0;
        this.writeOffset = 0;
        this.isFragmentActive = false;
    }
}
