/*
 * Shrinks the source bitmap by the sampling factor into a pooled ARGB_8888 bitmap, then blurs that
 * smaller copy with RenderScript, or with FastBlur when RenderScript is not used or throws. Radius
 * and sampling are the only parameters, and equals, hashCode and the disk cache key are all built
 * from them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

import java.security.MessageDigest;

/**
 * 使用RenderScript实现高斯模糊
 */
public class BlurTransformation extends BitmapTransformation {

    public static final String ID =
            "jp.wasabeef.glide.transformations.SupportRSBlurTransformation.1";
    public static final int VERSION = 1;

    /**
     * Static and mutable, so a change affects only instances made afterwards through the shorter
     * constructors.
     */
    public static int defaultRadius = 25;
    public static int defaultSampling = 1;

    public int radius;
    public int sampling;

    /**
     * 默认的模糊度：radius = 25; sampling = 1
     */
    public BlurTransformation() {
        this(defaultRadius, defaultSampling);
    }

    /**
     * 指定模糊度，默认缩放比例为1
     *
     * @param radius 模糊度
     */
    public BlurTransformation(int radius) {
        this(radius, defaultSampling);
    }

    /**
     * 指定模糊度和缩放比例
     *
     * @param radius   模糊度
     * @param sampling 缩放比例
     */
    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                            @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // 开始进行模糊处理
        // 先通过缩放将图片的显示度降低
        int scaledWidth = toTransform.getWidth() / sampling;
        // Sampling must be nonzero or these integer divisions throw ArithmeticException; a
        // 1000x800 source with sampling 4 gives a 250x200 target.
        int scaledHeight = toTransform.getHeight() / sampling;
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        // 利用Canvas绘制修改后的图片
        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling (0.25 in that example) makes the full-size source drawn at 0,0
        // exactly cover the smaller bitmap; the filter flag smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // RenderScript is tried from API 18 on; an RSRuntimeException there or an older device
        // both end in FastBlur on the same scaled bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = RSBlur.blur(context, bitmap, radius);
            } catch (RSRuntimeException e) {
                bitmap = FastBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, radius, true);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For radius 25 and sampling 1 this adds 25010 to the ID hash; equal instances share
        // radius and sampling, so they always hash alike.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "SupportRSBlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the radius and sampling digits, so radius 25 with sampling 1
        // appends "251".
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }
}
