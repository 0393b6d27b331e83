/*
 * File output stream whose close flushes, forces the written data to the storage device through
 * the file descriptor and only then closes the file; every write passes straight through to the
 * wrapped stream.
 */
package app.core2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SyncFileOutputStream extends OutputStream {
    public final FileOutputStream out;

    public SyncFileOutputStream(File file) throws FileNotFoundException {
        this.out = new FileOutputStream(file);
    }

    @Override // java.io.OutputStream
    public final void write(int oneByte) throws IOException {
        this.out.write(oneByte);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] buffer) throws IOException {
        this.out.write(buffer);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        this.out.write(buffer, offset, length);
    }

    /**
     * Set before the flush, so any later close returns at once, even if this one threw.
     */
    public boolean closed = false;

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        FileOutputStream fileOutputStream = this.out;
        if (this.closed) {
            return;
        }
        this.closed = true;
        flush();
        try {
            // A sync failure is logged rather than thrown, so the file is still closed.
            fileOutputStream.getFD().sync();
        } catch (IOException e) {
            CoreUtils.log("Failed to sync file descriptor:", e);
        }
        fileOutputStream.close();
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public final void flush() throws IOException {
        this.out.flush();
    }
}
