package unnamed;

import com.obraren.callshow.base.bean.ThemeData;

/**
 * The theme that was set as the call show in this run of the app.
 */
public class ThemeHolder {
    /**
     * Held only in memory: null until a theme is set, and empty again in a new process.
     */
    public static ThemeData currentTheme;
}
