package unnamed;

import android.os.IInterface;

/**
 * The device-id AIDL interface ("com.asus.msa.SupplementaryDID.IDidAidlInterface").
 */
public interface DidInterface extends IInterface {
}
