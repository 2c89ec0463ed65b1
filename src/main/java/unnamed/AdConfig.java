package unnamed;

/**
 * The game SDK's ad code ids. No feed ad id is configured, so the game-end feed ad stays off.
 */
public final class AdConfig {

    private static String feedId;

    /**
     * Always null, because nothing in this class assigns feedId.
     */
    public static String getFeedId() {
        return feedId;
    }
}
