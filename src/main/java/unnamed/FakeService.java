/*
 * Binder stub that attaches itself under the descriptor "fake" and answers transactions in its own
 * process. Code 1 first checks the caller's interface token, then replies with no exception and
 * the simple name of FakeServiceTarget. The special code in the middle branch gets the descriptor
 * string alone, without an exception header.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FakeService extends IInterface {

    abstract class Stub extends Binder implements FakeService {
        public Stub() {
            this.attachInterface(this, "fake");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == 1) {
                data.enforceInterface("fake");
                final String result = FakeServiceTarget.class.getSimpleName();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            } else if (code != 1598968902) {
                try {
                    return super.onTransact(code, data, reply, flags);
                } catch (RemoteException e) {
                    return false;
                }
            } else {
                reply.writeString("fake");
                return true;
            }
        }
    }
}
