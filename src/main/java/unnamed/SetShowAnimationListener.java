package unnamed;

import android.view.animation.Animation;

import com.obraren.callshow.view.VideoItemView;

/**
 * When the preview's set-show hint has faded in, it stays on and the answer animation is cleared
 * from it.
 */
public class SetShowAnimationListener implements Animation.AnimationListener {
    private final VideoItemView itemView;

    public SetShowAnimationListener(VideoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Drops the finished fade-in from setShowView. Start and repeat need no work.
        itemView.setShowView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
