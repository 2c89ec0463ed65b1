package unnamed;

import com.obraren.callshow.base.bean.ThemeData;

/**
 * Taps on a row of the old-user recommend list: the picture previews the theme, the button sets it.
 */
public interface ThemeClickEvent {

    /**
     * position is the tapped row's position in the list.
     */
    void onContentClick(ThemeData data, int position);

    void onButtonClick(ThemeData data, int position);
}
