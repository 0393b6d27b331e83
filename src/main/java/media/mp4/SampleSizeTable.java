/*
 * Reads per-sample sizes from a table buffer whose entries are 4, 8 or 16 bits wide. The chunk
 * constructor moves the reader to byte 12 and reads the width and count, which leaves it at the
 * first entry. readNextSampleSize must then be called once per sample, in order.
 */
package media.mp4;

import app.core2.ParsableBuffer;

public final class SampleSizeTable implements SampleSizeSource {
    public final Object buffer;
    public final int fieldSize;
    public final int sampleCount;
    public int bitsRemaining;
    public int currentByte;

    public SampleSizeTable(int kind, int fieldSize, int sampleCount, int bitsRemaining, int currentByte, byte[] buffer) {
        this.fieldSize = fieldSize;
        this.sampleCount = sampleCount;
        this.bitsRemaining = bitsRemaining;
        this.currentByte = currentByte;
        this.buffer = buffer;
    }

    public SampleSizeTable(IndexedChunk chunk) {
        this.buffer = chunk.data;
        ParsableBuffer reader = (ParsableBuffer) this.buffer;
        reader.setPosition(12);
        // The low byte of this first word sets the entry width that readNextSampleSize branches
        // on; the next word is the entry count that getSampleCount returns.
        this.sampleCount = reader.readUnsignedIntToInt() & 0xff;
        this.fieldSize = reader.readUnsignedIntToInt();
    }

    @Override
    public int getUnknownSize() {
        return -1;
    }

    @Override
    public int getSampleCount() {
        return this.fieldSize;
    }

    @Override
    public int readNextSampleSize() {
        ParsableBuffer reader = (ParsableBuffer) this.buffer;
        int i = this.sampleCount;
        if (i != 8) {
            if (i == 16) {
                return reader.readUnsignedShort();
            }
            // Four-bit sizes are packed two per byte, high nibble first.
            int count = this.bitsRemaining;
            this.bitsRemaining = count + 1;
            // Even counts fetch a new byte, so 0x3A yields 3 on the first call and 10 on the
            // second.
            if (count % 2 == 0) {
                this.currentByte = reader.readUnsignedByte();
                return (this.currentByte & 240) >> 4;
            }
            return this.currentByte & 15;
        }
        return reader.readUnsignedByte();
    }
}
