package app.ipc;

import android.os.IInterface;

/**
 * The ad service as a binder interface; AdServiceProxy is its client side.
 */
public interface AdServiceInterface extends IInterface {
}
