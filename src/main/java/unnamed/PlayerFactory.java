package unnamed;

import android.content.Context;

/**
 * Makes the app's video players; every kind is the framework-player one.
 */
public class PlayerFactory {

    public static VideoPlayer createPlayer(int type, Context context) {
        // Neither type nor context is used; every call returns a new player.
        return new VideoPlayer();
    }
}
