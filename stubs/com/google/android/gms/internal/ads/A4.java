/*
 * Stand-in for com.google.android.gms.internal.ads.A4, the binder proxy base class of the Google
 * Play services ads library. Ads are not rebuilt: this keeps the remote binder, the interface
 * descriptor and the transaction code it is given, and makes no calls.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public class A4 implements IInterface {
    private final IBinder remote;
    public final String descriptor;
    public final int code;

    public A4(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
