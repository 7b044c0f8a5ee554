package app.sync;

import t3.E_2;

/**
 * Keeps the last read failure for later checks; the exception is still rethrown unchanged.
 */
public final class ExceptionCapturingSource extends t3.m_2 {
    public Exception lastException;

    public ExceptionCapturingSource(E_2 delegate) {
        super(delegate);
    }

    @Override
    public final long t(t3.f_2 sink, long byteCount) {
        try {
            return super.t(sink, byteCount);
        } catch (Exception e) {
            this.lastException = e;
            throw e;
        }
    }
}
