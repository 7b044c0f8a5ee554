package app.loader;

/**
 * Receives loader results with a result code; onError reports an asset that cannot be opened.
 */
public interface LoadCallback {
    void onResult(int code, Object result);
    void onError();
}
