/*
 * Steps through a chunk-offset table while tracking which run entry from a second table applies to
 * the current chunk. Each advance reads the next offset into sampleOffset. When the index reaches
 * nextChunkStart, it also loads the run's chunkIndex value and the next run's start.
 */
package media.mp4;

import app.core2.ParsableBuffer;
import app.data.ShoppableAdsItem;

import extractor.ParserChecks;

public final class ChunkIterator {
    public final ParsableBuffer chunkOffsetReader;
    public int chunkIndex;
    public final boolean isLittleEndian;
    public final int chunkCount;
    public int remainingChunks;
    public int nextChunkStart;
    public long sampleOffset;
    public int sampleIndex;
    public final ParsableBuffer sampleSizeReader;

    public ChunkIterator(ParsableBuffer stsc, ParsableBuffer chunkOffsets, boolean stco) throws ShoppableAdsItem {
        this.sampleSizeReader = stsc;
        this.chunkOffsetReader = chunkOffsets;
        this.isLittleEndian = stco;
        chunkOffsets.setPosition(12);
        this.chunkCount = chunkOffsets.readUnsignedIntToInt();
        stsc.setPosition(12);
        this.remainingChunks = stsc.readUnsignedIntToInt();
        ParserChecks.checkContainerInput("first_chunk must be 1", stsc.readInt() == 1);
        // Starting at -1 makes the first advance land on index 0, which matches nextChunkStart's
        // default of 0, so the first run entry loads at once.
        this.sampleIndex = -1;
    }

    public final boolean advance() {
        int i = this.sampleIndex + 1;
        this.sampleIndex = i;
        if (i == this.chunkCount) {
            return false;
        }
        this.sampleOffset = this.isLittleEndian ? this.chunkOffsetReader.readUnsignedLongToLong() : this.chunkOffsetReader.readUnsignedInt();
        if (this.sampleIndex == this.nextChunkStart) {
            ParsableBuffer reader = this.sampleSizeReader;
            this.chunkIndex = reader.readUnsignedIntToInt();
            reader.skipBytes(4);
            int remaining = this.remainingChunks - 1;
            this.remainingChunks = remaining;
            // Starts are one-based: entries (1,10) and (3,5) give chunkIndex 10 at index 0 and 5
            // at index 2; the -1 set after the last entry never matches again.
            this.nextChunkStart = remaining > 0 ? reader.readUnsignedIntToInt() - 1 : -1;
        }
        return true;
    }
}
