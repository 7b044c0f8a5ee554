package lists;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.*;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.test.core.app.ApplicationProvider;

import app.ui.library.IoErrorTracker;
import app.ui.library.ListCallback;
import branovel.CommitInputConnection;
import branovel.ContentCommitHandler;

import java.util.*;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keyboard content through CommitInputConnection, and ListCallback's non-list types. */
@RunWith(RobolectricTestRunner.class)
public class ContentAndCallbacksTest {
    boolean committed;

    @Test
    public void committedContentReachesTheViewOrTheWrappedConnection() {
        View view = new View(ApplicationProvider.getApplicationContext());
        List<ContentInfoCompat> received = new ArrayList<>();
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> received.add(payload) ? null : payload);
        InputConnection wrapped = new BaseInputConnection(view, false) {
            public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
                return committed = true;
            }
        };
        InputContentInfo info = new InputContentInfo(Uri.parse("content://pics/1"),
                new ClipDescription("pic", new String[]{"image/png"}), Uri.parse("https://example.org/1"));
        assertTrue(new CommitInputConnection(wrapped, new ContentCommitHandler(0, view))
                .commitContent(info, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null));
        ContentInfoCompat payload = received.get(0);
        assertEquals(Uri.parse("content://pics/1"), payload.getClip().getItemAt(0).getUri());
        assertEquals(Uri.parse("https://example.org/1"), payload.getLinkUri());
        assertSame(info, payload.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        assertFalse(committed);
        View declining = new View(ApplicationProvider.getApplicationContext());
        assertTrue(new CommitInputConnection(wrapped, new ContentCommitHandler(0, declining)).commitContent(info, 0, null));
        assertTrue(committed);
    }

    static ListCallback copier(Function1<Throwable, Object> factory) { return new ListCallback(7, factory); }

    @Test
    public void otherTypesDoWhatTheirBranchesSay() {
        IoErrorTracker tracker = new IoErrorTracker();
        new ListCallback(0, tracker).invoke(new java.io.IOException());
        assertTrue(tracker.hadIoError);
        Object self = new kotlin.text.Regex("x").find("x", 0).getGroups(); // a kotlin AbstractCollection
        assertEquals("(this Collection)", new ListCallback(4, self).invoke(self));
        assertEquals("7", new ListCallback(4, self).invoke(7));
        assertEquals("  line", new ListCallback(5, "  ").invoke("line"));
        assertEquals("ell", new ListCallback(6, "hello").invoke(new kotlin.ranges.IntRange(1, 3)));
        Exception error = new IllegalStateException("boom");
        assertEquals("boom", ((Throwable) copier(e -> new RuntimeException(e.getMessage())).invoke(error)).getMessage());
        assertNull(copier(e -> new RuntimeException("other")).invoke(error));
        assertNull(copier(e -> { throw new IllegalArgumentException(); }).invoke(error));
        Semaphore semaphore = SemaphoreKt.Semaphore(2, 1);
        new ListCallback(8, semaphore).invoke(null);
        assertEquals(2, semaphore.getAvailablePermits());
    }
}
