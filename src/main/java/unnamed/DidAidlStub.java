/*
 * Turns a binder into a DidInterface: null gives null, a local object already implementing it is
 * returned as is, and any other binder gets wrapped in a DidAidlProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DidAidlStub
        extends Binder
        implements DidInterface {
    public static DidInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface =
                iBinder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
        if ((iInterface != null) && ((iInterface instanceof DidInterface))) {
            return (DidInterface) iInterface;
        }
        return new DidAidlProxy(iBinder);
    }
}
