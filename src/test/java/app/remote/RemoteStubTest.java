/*
 * Runs a call through a binder under Robolectric: a proxy writes an int, the stub's
 * handleTransaction doubles it, and the proxy reads it back. A second case expects a
 * SecurityException when the proxy uses a descriptor the stub wasn't built with.
 */
package app.remote;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RemoteStubTest
{

    static final String DESCRIPTOR = "app.remote.IDoubler";

    static class DoublerStub extends RemoteStub
    {
        DoublerStub()
        {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
        {
            // Writes the no-exception status ahead of the result, so the reply holds the status
            // and then the doubled int.
            reply.writeNoException();
            reply.writeInt(data.readInt() * 2);
            return true;
        }
    }

    static class DoublerProxy extends RemoteProxy
    {
        DoublerProxy(IBinder remote, String descriptor)
        {
            super(remote, descriptor);
        }

        int twice(int value) throws RemoteException
        {
            Parcel data = newRequestParcel();
            data.writeInt(value);
            Parcel reply = transact(IBinder.FIRST_CALL_TRANSACTION, data);
            int result = reply.readInt();
            reply.recycle();
            return result;
        }
    }

    @Test
    public void proxyCallsStubThroughBinder() throws Exception
    {
        // 21 goes through the binder and comes back doubled as 42.
        assertEquals(42, new DoublerProxy(new DoublerStub().asBinder(), DESCRIPTOR).twice(21));
    }

    @Test(expected = SecurityException.class)
    public void wrongInterfaceTokenIsRefused() throws Exception
    {
        // Here the stub object itself is passed as the binder, with a descriptor other than the
        // stub's.
        new DoublerProxy(new DoublerStub(), "app.remote.IOther").twice(1);
    }
}
