package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Animates a point from two independent float properties, one per axis. It has no point keyframes
 * of its own, so getKeyframes throws.
 */
public class SplitDimensionPathValue implements AnimatableProperty<PointF, PointF> {
    public final AnimatableFloatProperty xDimension;
    public final AnimatableFloatProperty yDimension;

    public SplitDimensionPathValue(AnimatableFloatProperty xDimension, AnimatableFloatProperty yDimension) {
        this.xDimension = xDimension;
        this.yDimension = yDimension;
    }

    @Override
    public KeyframeAnimationBase<PointF, PointF> createAnimation() {
        return new SplitDimensionPathAnimation(xDimension.createAnimation(), yDimension.createAnimation());
    }

    @Override
    public List<AnimationKeyframe<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when neither axis animates.
        return xDimension.isStatic() && yDimension.isStatic();
    }
}
