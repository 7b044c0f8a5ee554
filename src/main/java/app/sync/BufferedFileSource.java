/*
 * Supplies bytes from a file path: the first getSource opens it through the given FileSystem, and
 * later calls return that same buffered source until close. Both methods lock on the instance.
 * close marks it closed before passing the open source, if any, and the extra resource to
 * d1.e_2.a.
 */
package app.sync;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

public final class BufferedFileSource extends AbstractSource {
    public BufferedSource bufferedSource;
    public boolean closed;
    public final Path path;
    public final FileSystem fileSystem;
    public final String key;
    public final Closeable resource;

    public BufferedFileSource(Path path, FileSystem fileSystem, String key, Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.key = key;
        this.resource = resource;
    }

    @Override
    public final I1.g_2 getResult() {
        // Always null, so this source carries no result object.
        return null;
    }

    @Override
    public final synchronized void close() {
        this.closed = true;
        BufferedSource source = this.bufferedSource;
        if (source != null) {
            d1.e_2.a(source);
        }
        Closeable closeable = this.resource;
        if (closeable != null) {
            d1.e_2.a(closeable);
        }
    }

    @Override
    public final synchronized BufferedSource getSource() throws IOException {
        // Any getSource after close fails with IllegalStateException, even when a source was
        // already opened.
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        // Reusing the stored source means every caller shares one stream and its read position.
        BufferedSource source = this.bufferedSource;
        if (source != null) {
            return source;
        }
        BufferedSource opened = Okio.buffer(this.fileSystem.source(this.path));
        this.bufferedSource = opened;
        return opened;
    }
}
