package unnamed;

/**
 * The release/test environment switch (test settings page); stored in CallShowSettings, release by
 * default.
 */
public class EnvUtil {

    public static boolean isTestEnv() {
        // Test is just "not release"; there is no third state.
        return !CallShowSettings.isReleaseEnvironment();
    }
}
