package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for server-side binder stubs.
 */
public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        // Lets same-process callers get this object back from queryLocalInterface instead of a
        // proxy.
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above the last call transaction are handled by the system first
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // The base Binder handles these codes first. Codes it does not handle reach
            // handleTransaction without an interface check.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws if the caller's interface token differs from this stub's descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply, flags);
    }

    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Returning false reports the code as unhandled.
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
