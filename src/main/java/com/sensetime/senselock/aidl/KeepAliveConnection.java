/*
 * Binder interface that declares no calls of its own: Stub is the in-process binder object, and
 * asInterface turns a binder into either that object or a Proxy. Only the interface-descriptor
 * query is answered, so a connection carries no data.
 */
package com.sensetime.senselock.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KeepAliveConnection extends IInterface {

    abstract class Stub extends Binder implements KeepAliveConnection{
        private static final String DESCRIPTOR = "com.sensetime.senselock.aidl.KeepAliveConnection";

        /**
         * Construct the stub and attach it to the interface
         */
        public Stub(){
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this stub instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into a KeepAliveConnection interface,
         * generating a proxy if needed.
         */
        public static KeepAliveConnection asInterface(IBinder obj){
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof KeepAliveConnection){
                return (KeepAliveConnection) iInterface;
            }

            // A binder from another process is wrapped; the proxy issues no transactions because
            // the interface has no methods.
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                // Answers the standard descriptor query; every other code falls through to
                // Binder's default handling.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements KeepAliveConnection{
            private IBinder remote;

            Proxy(IBinder obj){
                remote = obj;
            }
            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
