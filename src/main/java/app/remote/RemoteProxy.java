/*
 * Base for client-side binder proxies. A subclass gets a request from newRequestParcel, which
 * writes the interface descriptor first, then adds its arguments and calls transact. transact
 * consumes the request parcel and returns the reply positioned after its exception header; the
 * caller must recycle the reply.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for client-side binder proxies.
 */
public class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException ex) {
            // On a RuntimeException, including one that readException rethrows from the remote
            // side, the reply is recycled before rethrowing. The finally block recycles data on
            // every path.
            reply.recycle();
            throw ex;
        } finally {
            data.recycle();
        }
        return reply;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Create an proxy for the specified remote service.
     */
    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
