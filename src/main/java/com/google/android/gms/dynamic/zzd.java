/*
 * Defines a Binder interface for an object wrapper identified by one descriptor string. Callers
 * turn an IBinder into a zzd through zza.zzfc, which returns the local stub when the binder lives
 * in this process and a Proxy otherwise. The stub side answers only the interface-descriptor query
 * itself.
 */
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface zzd extends IInterface {

    abstract class zza extends Binder implements zzd {

        public zza() {
            // Registering the descriptor here is what lets queryLocalInterface in zzfc find this
            // object for in-process callers instead of wrapping it in a Proxy.
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        static class Proxy implements zzd {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }
        }

        /**
         * Returns null for a null binder. A binder living in this process whose local interface is
         * a zzd is returned as is; any other binder is wrapped in a Proxy.
         */
        public static zzd zzfc(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (localInterface == null || !(localInterface instanceof zzd)) ? new Proxy(binder) : (zzd) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies with the descriptor so a remote caller can confirm which interface it
                // reached; every other transaction code falls through to the default Binder
                // handling.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.dynamic.IObjectWrapper");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
