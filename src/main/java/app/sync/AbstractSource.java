package app.sync;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.Closeable;
import java.io.IOException;

import okio.Okio;

/**
 * Pairs a result with a readable source that is released on close.
 */
public abstract class AbstractSource implements Closeable {
    public abstract I1.g_2 getResult();

    public abstract okio.BufferedSource getSource() throws IOException;

    /**
     * Decodes the source into a bitmap; SemaphoreTask runs this while it holds a permit. A read
     * failure that BitmapFactory swallows is rethrown here.
     */
    public DrawableWithFlag acquire() throws Exception {
        ExceptionCapturingSource source = new ExceptionCapturingSource(getSource());
        Bitmap bitmap = BitmapFactory.decodeStream(Okio.buffer(source).inputStream());
        if (source.lastException != null) {
            throw source.lastException;
        }
        if (bitmap == null) {
            throw new IllegalStateException("BitmapFactory returned a null bitmap");
        }
        return new DrawableWithFlag(new BitmapDrawable(Resources.getSystem(), bitmap), false);
    }

    @Override
    public void close() {
        d1.e_2.a(() -> getSource().close());
    }
}
