package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface zzd extends IInterface {

    abstract class zza extends Binder implements zzd {

        public zza() {
            // Registering the descriptor lets queryLocalInterface in zzfc hand back this object
            // directly for callers in the same process.
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        static class zza_2 implements zzd {
            private IBinder a;

            zza_2(IBinder iBinder) {
                this.a = iBinder;
            }

            public IBinder asBinder() {
                return this.a;
            }
        }

        /**
         * Returns null for a null binder. A binder living in this process whose local interface is
         * a zzd is returned as is; any other binder is wrapped in a zza_2 proxy.
         */
        public static zzd zzfc(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof zzd)) ? new zza_2(iBinder) : (zzd) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                // Answers the descriptor query with the same name given to attachInterface; every
                // other code is passed on to Binder.
                case 1598968902:
                    parcel2.writeString("com.google.android.gms.dynamic.IObjectWrapper");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }
}
