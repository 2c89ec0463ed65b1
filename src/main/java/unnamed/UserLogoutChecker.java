package unnamed;

import android.content.Context;

/**
 * Tells whether the user has cancelled the account on this device (kept in CallShowSettings).
 */
public class UserLogoutChecker {

    private UserLogoutChecker() {
    }

    public static UserLogoutChecker with(Context context) {
        // context is neither kept nor used; each call makes a new stateless checker.
        return new UserLogoutChecker();
    }

    public void check(Callback2<Boolean> callback) {
        // The callback runs at once on the calling thread.
        callback.accept(CallShowSettings.isUserLogout());
    }
}
