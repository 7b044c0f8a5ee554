/*
 * Binder proxy that passes its binder, string and int unchanged to its base class.
 */
package app.ipc;

import android.os.IBinder;

import com.google.android.gms.internal.ads.A4;

public final class AdServiceProxy extends A4 implements AdServiceInterface {

    public AdServiceProxy(IBinder iBinder, String string, int i) {
        super(iBinder, string, i);
    }
}
