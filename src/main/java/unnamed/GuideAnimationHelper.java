/*
 * Pulses the dialog's confirm button a few times to draw the eye, doing nothing when there is no
 * activity or no button.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.obraren.callshow.R;

/**
 * Draws the eye to the select dialog's confirm button with a few pulses.
 */
public class GuideAnimationHelper {

    public static void play(Activity activity, View dialogView) {
        View button = dialogView.findViewById(R.id.btn_sure);
        if (activity == null || button == null) {
            return;
        }
        // Scales up to 110% around the button's own centre.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(400);
        // Three repeats in REVERSE mode give four passes of 400 ms each (grow, shrink, grow,
        // shrink), about 1.6 s in all, ending at normal size.
        pulse.setRepeatCount(3);
        pulse.setRepeatMode(Animation.REVERSE);
        button.startAnimation(pulse);
    }
}
