package app.loader;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

/**
 * Opens an asset and reports results through the callback, always on the given executor.
 */
public final class AssetLoader {
    public TypefaceCallback[] entries;
    public final LoadCallback callback;
    public byte[] bytes;
    public final String name;
    public final Executor executor;
    public boolean started = false;
    public final File file;
    public final byte[] sdkBytes;

    public AssetLoader(AssetManager assets, Executor executor, LoadCallback callback, String name, File file) {
        this.executor = executor;
        this.callback = callback;
        this.name = name;
        this.file = file;
        int api = Build.VERSION.SDK_INT;
        // Only API levels 24 to 34 have a matching byte set
        sdkBytes = api >= 24 && api <= 34 ? api != 24 ? api != 25 ? api != 26 ? api != 27 ? api != 28 && api != 29 && api != 30 ? api != 31 && api != 32 && api != 33 && api != 34 ?
                null : VersionBytes.FOR_API_31 : VersionBytes.FOR_API_28 : VersionBytes.FOR_API_27 : VersionBytes.FOR_API_26 : VersionBytes.FOR_API_24 : VersionBytes.FOR_API_24 : null;
    }

    /**
     * Returns null when the asset cannot be opened. onError is raised only for compressed assets;
     * other missing files return null with no callback.
     */
    public final FileInputStream openStream(AssetManager assets, String fileName) throws IOException {
        try {
            return assets.openFd(fileName).createInputStream();
        } catch (FileNotFoundException exception) {
            String fileName2 = exception.getMessage();
            boolean compressed;

            // Detection relies solely on the exception message containing "compressed"; a null
            // message counts as not compressed.
            if (fileName2 != null && fileName2.contains("compressed")) {
                compressed = true;
            } else {
                compressed = false;
            }

            // A compressed asset cannot be opened as a file descriptor
            if (compressed) {
                callback.onError();
            }
        }

        return null;
    }

    /**
     * The result reaches the callback on the executor's thread, never synchronously on the
     * caller's.
     */
    public final void dispatch(int code, Serializable result) {
        DispatchTask task = new DispatchTask(this, code, result, 0);
        executor.execute(task);
    }
}
