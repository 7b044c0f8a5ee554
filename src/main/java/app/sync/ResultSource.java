package app.sync;

import t3.r_2;

/**
 * Wraps a source given at construction; after close, getSource always throws.
 */
public final class ResultSource extends AbstractSource {
    public boolean closed;
    public final I1.g_2 result;
    public final t3.h_2 source;

    public ResultSource(t3.h_2 source, I1.g_2 result) {
        this.result = result;
        this.source = source;
    }

    @Override
    public final I1.g_2 getResult() {
        return this.result;
    }

    @Override
    public final synchronized void close() {
        // Marked closed before the source is released, so later getSource calls throw.
        this.closed = true;
        t3.h_2 current = this.source;
        if (current != null) {
            d1.e_2.a(current);
        }
    }

    @Override
    public final synchronized t3.h_2 getSource() {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        t3.h_2 current = this.source;
        if (current == null) {
            r_2 fileSystem = t3.k_2.a;
            h2.e_2.h(null);
            fileSystem.l(null);
            throw null;
        }
        return current;
    }
}
