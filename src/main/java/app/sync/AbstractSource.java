package app.sync;

import app.net.B_2;

import java.io.Closeable;

/**
 * Pairs a result with a readable source that is released on close.
 */
public abstract class AbstractSource implements Closeable {
    public abstract I1.g_2 getResult();

    public abstract t3.h_2 getSource();

    @Override
    public void close() {
        i3.b_2.b(((B_2) this).m);
    }
}
