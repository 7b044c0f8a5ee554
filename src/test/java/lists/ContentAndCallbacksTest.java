package lists;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.test.core.app.ApplicationProvider;

import app.ui.library.IoErrorTracker;
import app.ui.library.ListCallback;
import branovel.CommitInputConnection;
import branovel.ContentCommitHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntRange;
import kotlinx.coroutines.sync.SemaphoreKt;
import kotlinx.coroutines.sync.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keyboard content through CommitInputConnection, and ListCallback's non-list types. */
@RunWith(RobolectricTestRunner.class)
public class ContentAndCallbacksTest {
    static class Wrapped extends BaseInputConnection {
        boolean committed;

        Wrapped(View view) {
            super(view, false);
        }

        @Override
        public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
            committed = true;
            return true;
        }
    }

    @Test
    public void committedContentReachesTheViewOrTheWrappedConnection() {
        View view = new View(ApplicationProvider.getApplicationContext());
        List<ContentInfoCompat> received = new ArrayList<>();
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> {
            received.add(payload);
            return null;
        });
        Wrapped wrapped = new Wrapped(view);
        InputContentInfo info = new InputContentInfo(Uri.parse("content://pics/1"),
                new ClipDescription("pic", new String[]{"image/png"}), Uri.parse("https://example.org/1"));
        InputConnection connection = new CommitInputConnection(wrapped, new ContentCommitHandler(0, view));
        assertTrue(connection.commitContent(info, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null));
        ContentInfoCompat payload = received.get(0);
        assertEquals(Uri.parse("content://pics/1"), payload.getClip().getItemAt(0).getUri());
        assertEquals(Uri.parse("https://example.org/1"), payload.getLinkUri());
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, payload.getSource());
        assertSame(info, payload.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        assertFalse(wrapped.committed);

        View declining = new View(ApplicationProvider.getApplicationContext());
        assertTrue(new CommitInputConnection(wrapped, new ContentCommitHandler(0, declining)).commitContent(info, 0, null));
        assertTrue(wrapped.committed);
    }

    @Test
    public void otherTypesDoWhatTheirBranchesSay() {
        IoErrorTracker tracker = new IoErrorTracker();
        new ListCallback(0, tracker).invoke(new IOException());
        assertTrue(tracker.hadIoError);
        kotlin.collections.AbstractCollection<Object> self = new kotlin.collections.AbstractCollection<Object>() {
            @Override
            public int getSize() {
                return 0;
            }

            @Override
            public java.util.Iterator<Object> iterator() {
                return java.util.Collections.emptyIterator();
            }
        };
        assertEquals("(this Collection)", new ListCallback(4, self).invoke(self));
        assertEquals("7", new ListCallback(4, self).invoke(7));
        assertEquals("  line", new ListCallback(5, "  ").invoke("line"));
        assertEquals("ell", new ListCallback(6, "hello").invoke(new IntRange(1, 3)));
        IllegalStateException error = new IllegalStateException("boom");
        assertEquals("boom", ((Throwable) new ListCallback(7, (kotlin.jvm.functions.Function1<Throwable, Object>) e -> new RuntimeException(e.getMessage())).invoke(error)).getMessage());
        assertNull(new ListCallback(7, (kotlin.jvm.functions.Function1<Throwable, Object>) e -> new RuntimeException("other")).invoke(error));
        assertNull(new ListCallback(7, (kotlin.jvm.functions.Function1<Throwable, Object>) e -> { throw new IllegalArgumentException(); }).invoke(error));
        Semaphore semaphore = SemaphoreKt.Semaphore(2, 1);
        new ListCallback(8, semaphore).invoke(null);
        assertEquals(2, semaphore.getAvailablePermits());
    }
}
