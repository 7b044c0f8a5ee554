/*
 * Serves a given buffered source together with a fixed result object. getSource returns the same
 * instance each time until close, which marks this closed and passes the source to d1.e_2.a. Both
 * methods lock on the instance.
 */
package app.sync;

import okio.BufferedSource;

public final class ResultSource extends AbstractSource {
    public boolean closed;
    public final I1.g_2 result;
    public final BufferedSource source;

    public ResultSource(BufferedSource source, I1.g_2 result) {
        this.result = result;
        this.source = source;
    }

    @Override
    public final I1.g_2 getResult() {
        return this.result;
    }

    @Override
    public final synchronized void close() {
        this.closed = true;
        BufferedSource current = this.source;
        if (current != null) {
            d1.e_2.a(current);
        }
    }

    @Override
    public final synchronized BufferedSource getSource() {
        // After close, getSource fails with IllegalStateException.
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        BufferedSource current = this.source;
        if (current == null) {
            // No source was given and there is no file to open instead: a NullPointerException.
            throw null;
        }
        return current;
    }
}
