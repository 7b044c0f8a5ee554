/*
 * Tests AssetLoader and its helpers. Results go to a LoadCallback through the loader's executor,
 * and opening an asset gives a stream only for an asset stored uncompressed, with onError called
 * for a compressed one. The chosen version bytes depend on the API level, and a frame callback
 * runs its task. The callback writes each call into calls as a string, so order and content can be
 * compared in one assertion.
 */
package app.loader;

import static org.junit.Assert.*;

import android.content.res.AssetManager;
import android.os.Build;

import androidx.test.core.app.ApplicationProvider;

import java.io.FileInputStream;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {
    private final List<String> calls = new ArrayList<>();
    private final LoadCallback callback = new LoadCallback() {
        @Override public void onResult(int code, Object result) { calls.add(code + " " + result); }
        @Override public void onError() { calls.add("error"); }
    };
    private final AssetManager assets = ApplicationProvider.getApplicationContext().getAssets();

    private AssetLoader loader() {
        // Runnable::run executes dispatched work immediately, so callbacks reach calls before the
        // method returns.
        return new AssetLoader(assets, Runnable::run, callback, "base.apk", null);
    }

    @Test public void resultsReachTheCallbackOnTheExecutor() {
        List<Runnable> posted = new ArrayList<>();
        // Collecting posted tasks instead of running them shows that dispatch only queues the
        // callback; calls stays empty until the task is run by hand.
        new AssetLoader(assets, posted::add, callback, "base.apk", null).dispatch(3, "r");
        assertTrue(calls.isEmpty());
        posted.get(0).run();
        new DispatchTask(callback, 7, "x", 1).run();
        assertEquals(List.of("3 r", "7 x"), calls);
    }

    @Test public void onlyACompressedAssetIsReportedAsAnError() throws Exception {
        AssetLoader loader = loader();
        FileInputStream in = loader.openStream(assets, "images/clock_font.png");
        // 0x89 is the first byte of the PNG file signature, so the stream starts at the asset's
        // real content.
        assertEquals(0x89, in.read()); // a PNG
        // A missing asset yields null without calling onError; only the compressed case below
        // reports an error.
        assertNull(loader.openStream(assets, "missing"));
        assertTrue(calls.isEmpty());
        // stored compressed: no file descriptor
        assertNull(loader.openStream(assets, "geoid_map/README.md"));
        assertEquals(List.of("error"), calls);
    }

    @Test public void versionBytesFollowTheApiLevel() {
        assertNull(loader().sdkBytes);
        int api = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is overwritten reflectively, and the finally
        // block restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        try {
            assertSame(VersionBytes.FOR_API_31, loader().sdkBytes);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", api);
        }
    }

    @Test public void frameCallbackRunsItsTask() {
        new FrameCallbackAdapter(() -> calls.add("frame")).doFrame(0);
        assertEquals(List.of("frame"), calls);
    }
}
