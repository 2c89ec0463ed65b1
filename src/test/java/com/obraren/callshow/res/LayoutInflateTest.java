/*
 * Inflates each file in the module's layout directory through a themed activity's inflater. Each
 * file name, without its extension, is mapped by reflection to its R.layout field. Runtime
 * failures are collected rather than thrown, so one assertion reports every layout that breaks.
 */
package com.obraren.callshow.res;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.callshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout of the app (src/main/res/layout) inflates, with the app's theme, into the view types that it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // A relative path, resolved against the process's working directory.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // Inflating into a parent with attachToRoot true gives merge layouts a root to
                // merge into. A file with no R.layout field throws NoSuchFieldException, which is
                // checked and not caught here, so the test fails at once.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Comparing with an empty list makes a failure print every collected name with its
        // exception.
        assertEquals(new ArrayList<String>(), failed);
    }
}
