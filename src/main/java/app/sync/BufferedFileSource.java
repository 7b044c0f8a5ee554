package app.sync;

import java.io.Closeable;

import t3.v_2;
import t3.y_2;

/**
 * Opens the file lazily, at most once; getResult always returns null.
 */
public final class BufferedFileSource extends AbstractSource {
    public y_2 bufferedSource;
    public boolean closed;
    public final v_2 path;
    public final t3.k_2 fileSystem;
    public final String key;
    public final Closeable resource;

    public BufferedFileSource(v_2 path, t3.k_2 fileSystem, String key, Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.key = key;
        this.resource = resource;
    }

    @Override
    public final I1.g_2 getResult() {
        return null;
    }

    @Override
    public final synchronized void close() {
        // Marked closed first, so any later getSource throws even if closing fails.
        this.closed = true;
        y_2 source = this.bufferedSource;
        if (source != null) {
            d1.e_2.a(source);
        }
        Closeable closeable = this.resource;
        if (closeable != null) {
            d1.e_2.a(closeable);
        }
    }

    @Override
    public final synchronized t3.h_2 getSource() {
        // Synchronized with close, so a source is never opened after closing has begun.
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        y_2 source = this.bufferedSource;
        if (source != null) {
            return source;
        }
        // The first call opens the file; later calls reuse the same buffered source.
        y_2 opened = b3.v_2.d(this.fileSystem.l(this.path));
        this.bufferedSource = opened;
        return opened;
    }
}
