/*
 * Wraps a stream and forwards reads, skips and close to it. available() answers with a stored
 * count instead of asking the wrapped stream, and that count drops to 0 once any read returns -1.
 */
package app.sync;

import java.io.IOException;
import java.io.InputStream;

// Reports a large available() count until the wrapped stream hits its end
public final class LimitedInputStream extends InputStream {
    public final InputStream wrapped;
    public int available;

    public LimitedInputStream(InputStream inputStream) {
        this.wrapped = inputStream;
        // 1073741824 is 2^30, the count reported until the end has been seen.
        this.available = 1073741824;
    }

    @Override
    public final int available() {
        return this.available;
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public final int read() throws IOException {
        int read = this.wrapped.read();
        // Only end of stream changes the count, and it never rises again; skip never touches it.
        if (read == -1) {
            this.available = 0;
        }
        return read;
    }

    @Override
    public final long skip(long n) throws IOException {
        return this.wrapped.skip(n);
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int read = this.wrapped.read(buffer);
        if (read == -1) {
            this.available = 0;
        }
        return read;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.wrapped.read(buffer, offset, length);
        if (read == -1) {
            this.available = 0;
        }
        return read;
    }
}
