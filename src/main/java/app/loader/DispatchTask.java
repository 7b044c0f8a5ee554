package app.loader;

import java.io.Serializable;

/**
 * Delivers a result through an executor. Type 0 means the target is an AssetLoader whose callback
 * receives it; any other type means the target is itself a LoadCallback.
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int code;
    public final int type;

    public DispatchTask(Object target, int code, Serializable result, int type) {
        this.type = type;
        this.target = target;
        this.code = code;
        this.payload = result;
    }

    @Override
    public final void run() {
        int resCode = code;
        switch (type) {
            case 0:
                ((AssetLoader) target).callback.onResult(resCode, payload);
                return;
            default:
                ((LoadCallback) target).onResult(resCode, payload);
        }
    }
}
