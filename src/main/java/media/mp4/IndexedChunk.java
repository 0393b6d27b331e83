/*
 * Box that carries its type together with the buffer holding its payload.
 */
package media.mp4;

import app.core2.ParsableBuffer;

public final class IndexedChunk extends Box {
    public final ParsableBuffer data;

    public IndexedChunk(int type, ParsableBuffer data) {
        super(type);
        this.data = data;
    }
}
