/*
 * Static drawing, math and I/O helpers for animation rendering: building curve paths, checking and
 * measuring transformation matrices, trimming paths to a fraction of their length, saving canvas
 * layers, rasterizing a path, hashing floats and comparing triples. pathMeasure, segmentPath,
 * extraSegmentPath and points are single shared scratch objects reused by each call, so
 * isDegenerate, getMatrixScale and applyTrimPath must not run on several threads at once, as they
 * would overwrite each other's values.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.airbnb.lottie.L;
import com.airbnb.lottie.animation.LPaint;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

import java.io.Closeable;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class Utils2 {
  public static final PathMeasure pathMeasure = new PathMeasure();
  public static final Path segmentPath = new Path();
  public static final Path extraSegmentPath = new Path();
  public static final float[] points = new float[4];

  public static final int LARGE_VALUE = 1000000000;

  /**
   * sqrt(2)/2, about 0.7071; the vector (HALF_SQRT2, HALF_SQRT2) has length 1, which
   * getMatrixScale relies on.
   */
  public static final float HALF_SQRT2 = (float) (Math.sqrt(2) / 2);
  /**
   * -1 marks the density as not yet read; getDensity replaces it with the first value read.
   */
  public static float density = -1F;

  /**
   * Starts at point and ends at the second argument; previousPoint and nextTangent are control
   * offsets relative to the start and end. If either is null or both have zero length, a straight
   * line is drawn; e.g. start (0,0), end (10,0), offsets (0,5) and (0,5) give a cubic with
   * controls (0,5) and (10,5).
   */
  public static Path createCurvePath(
          PointF point,
          PointF tangent,
          PointF previousPoint,
          PointF nextTangent) {
    Path result = new Path();
    result.moveTo(point.x, point.y);
    if (previousPoint == null || nextTangent == null || (previousPoint.length() == 0
            && nextTangent.length() == 0)) {
      result.lineTo(tangent.x, tangent.y);
    } else {
      result.cubicTo(
              /* x1= */ point.x + previousPoint.x,
              /* y1= */ point.y + previousPoint.y,
              /* x2= */ tangent.x + nextTangent.x,
              /* y2= */ tangent.y + nextTangent.y,
              /* x3= */ tangent.x,
              /* y3= */ tangent.y);
    }
    return result;
  }

  public static boolean isDegenerate(Matrix matrix) {
    // Maps a point off both axes; a degenerate matrix collapses it onto the origin's x or y.
    points[0] = 0;
    points[1] = 0;
    points[2] = 37394.73f;
    points[3] = 39575.234f;
    matrix.mapPoints(points);
    return points[0] == points[2] || points[1] == points[3];
  }

  /**
   * Swallows checked exceptions from close but rethrows RuntimeException; a null argument is
   * ignored.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Maps a unit-length diagonal vector and returns the length of its image, e.g. a uniform scale
   * by 2 gives 2, and a scale of 2 on x and 1 on y gives sqrt(1.4142² + 0.7071²) ≈ 1.58.
   */
  public static float getMatrixScale(Matrix matrix) {
    points[0] = 0;
    points[1] = 0;
    points[2] = HALF_SQRT2;
    points[3] = HALF_SQRT2;
    matrix.mapPoints(points);
    return (float) Math.hypot(points[2] - points[0],
            points[3] - points[1]);
  }

  /**
   * Applies a trim path to 'path'.
   */
  public static void applyTrimPath(Path path, @Nullable TrimPathContent trimPath) {
    // A hidden or missing trim path leaves path untouched. Start and end are read as percentages
    // and offset in degrees, hence the division by 100 and 360, e.g. 25, 75 and 90 become 0.25,
    // 0.75 and 0.25.
    if (trimPath == null || trimPath.isHidden()) {
      return;
    }
    applyTrimPath(
            path, ((FloatKeyframeAnimation) trimPath.getStart()).getFloatValue() / 100f,
            ((FloatKeyframeAnimation) trimPath.getEnd()).getFloatValue() / 100f,
            ((FloatKeyframeAnimation) trimPath.getOffset()).getFloatValue() / 360f);
  }

  /**
   * Applies a trim path to 'path' as defined by the startValue, endValue, and offsetValue.
   */
  public static void applyTrimPath(Path path, float startValue, float endValue,
          float offsetValue) {
    // Every return below ends the section opened here, so begin and end calls stay paired.
    L.beginSection("applyTrimPathIfNeeded");
    pathMeasure.setPath(path, false);
    float length = pathMeasure.getLength();
    // Start 1 with end 0 is treated as nothing to trim and the path is left as is.
    if (startValue == 1 && endValue == 0) {
      L.endSection("applyTrimPathIfNeeded");
      return;
    }
    // Paths shorter than 1 and spans covering the whole length within 0.01 are left unchanged,
    // e.g. start 0 with end 0.995.
    if (length < 1 || Math.abs(endValue - startValue - 1) < .01) {
      L.endSection("applyTrimPathIfNeeded");
      return;
    }
    // Fractions become distances, ordered so newStart <= newEnd and then shifted by the offset;
    // e.g. length 100, start 0.8, end 0.2, offset 0.5 gives 20..80 shifted to 70..130.
    float start = length * startValue;
    float end = length * endValue;
    float newStart = Math.min(start, end);
    float newEnd = Math.max(start, end);
    float offset = offsetValue * length;
    newStart += offset;
    newEnd += offset;

    // If the trim path has rotated around the path, we need to shift it back.
    if (newStart >= length && newEnd >= length) {
      newStart = MathHelper.floorMod(newStart, length);
      newEnd = MathHelper.floorMod(newEnd, length);
    }

    // If the trim path has rotated around the path, we need to add to the present segment and
    // then loop around to it.
    if (newStart < 0) {
      newStart = MathHelper.floorMod(newStart, length);
    }
    if (newEnd < 0) {
      newEnd = MathHelper.floorMod(newEnd, length);
    }

    // Equal ends mean a zero-length segment, so the whole path is cleared.
    if (newStart == newEnd) {
      path.reset();
      L.endSection("applyTrimPathIfNeeded");
      return;
    }

    // When start still lies after end, the segment wraps past the start of the path; moving start
    // below zero lets the code below add the tail from newStart + length to the end as a separate
    // piece.
    if (newStart >= newEnd) {
      newStart -= length;
    }
    segmentPath.reset();
    // getSegment pins its distances to 0..length, so this piece covers only the in-range part; any
    // wrapped part is added next.
    pathMeasure.getSegment(newStart, newEnd, segmentPath, true);

    // With length 100 and the 70..130 example, the piece above is 70..100 and this adds 0..30.
    if (newEnd > length) {
      extraSegmentPath.reset();
      pathMeasure.getSegment(0, newEnd % length, extraSegmentPath, true);
      segmentPath.addPath(extraSegmentPath);
    } else if (newStart < 0) {
      extraSegmentPath.reset();
      pathMeasure.getSegment(newStart + length, length, extraSegmentPath, true);
      segmentPath.addPath(extraSegmentPath);
    }
    // The caller's path is replaced in place by the trimmed segments.
    path.set(segmentPath);
    L.endSection("applyTrimPathIfNeeded");
  }

  public static float getDensity() {
    if (density == -1F) {
      density = Resources.getSystem().getDisplayMetrics().density;
    }
    return density;
  }

  /**
   * From API 17 the setting is read from Settings.Global and before that from Settings.System; 1
   * is returned when the setting is absent.
   */
  public static float getAnimatorDurationScale(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return Settings.Global.getFloat(context.getContentResolver(),
              Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
    }
    return Settings.System.getFloat(context.getContentResolver(),
            Settings.System.ANIMATOR_DURATION_SCALE, 1f);
  }

  /**
   * Returns input itself when the size already matches; otherwise returns a filtered scaled copy
   * and recycles input, so the caller must not use input afterwards.
   */
  public static Bitmap scaleBitmap(Bitmap input, int width, int height) {
    if (input.getWidth() == width && input.getHeight() == height) {
      return input;
    }
    Bitmap output = Bitmap.createScaledBitmap(input, width, height, true);
    input.recycle();
    return output;
  }

  /**
   * Classifies I/O failures by type only; instanceof also matches subclasses, e.g.
   * java.net.ConnectException is a SocketException and SocketTimeoutException is an
   * InterruptedIOException.
   */
  public static boolean isNetworkException(Throwable error) {
    return error instanceof SocketException
            || error instanceof ClosedChannelException
            || error instanceof InterruptedIOException
            || error instanceof ProtocolException
            || error instanceof SSLException
            || error instanceof UnknownHostException
            || error instanceof UnknownServiceException;
  }

  public static void saveLayer(Canvas canvas, RectF bounds, Paint paint) {
    saveLayer(canvas, bounds, paint, Canvas.ALL_SAVE_FLAG);
  }

  /**
   * Below API 23 the flags argument is passed through; from 23 the two-argument overload is used
   * and flags is ignored.
   */
  public static void saveLayer(Canvas canvas, RectF bounds, Paint paint, int flags) {
    L.beginSection("Utils#saveLayer");
    if (Build.VERSION.SDK_INT < 23) {
      canvas.saveLayer(bounds, paint, flags);
    } else {
      canvas.saveLayer(bounds, paint);
    }
    L.endSection("Utils#saveLayer");
  }

  /**
   * The bitmap spans from the origin to the path's right and bottom bounds truncated to int, so a
   * path whose right or bottom bound is below 1 gives a zero size, which Bitmap.createBitmap
   * rejects. The path is drawn filled in blue with anti-aliasing.
   */
  public static Bitmap createBitmapFromPath(Path path) {
    RectF pathBounds = new RectF();
    path.computeBounds(pathBounds, false);
    Bitmap cropMaskBitmap = Bitmap.createBitmap(
            (int) pathBounds.right,
            (int) pathBounds.bottom,
            Bitmap.Config.ARGB_8888);
    Canvas cropMaskCanvas = new Canvas(cropMaskBitmap);
    Paint cropMaskPaint = new LPaint();
    cropMaskPaint.setAntiAlias(true);
    cropMaskPaint.setColor(Color.BLUE);
    cropMaskCanvas.drawPath(path, cropMaskPaint);
    return cropMaskBitmap;
  }

  /**
   * Multiplies the running hash by 31 and by each non-zero value, converting to int at each step,
   * which clamps values beyond the int range; zero values are skipped, e.g. (2,0,0,0) gives
   * 31·17·2 = 1054.
   */
  public static int hashFloats(float f, float second, float third, float fourth) {
    int hash = 17;
    if (f != 0) {
      hash = (int) (31 * hash * f);
    }
    for (float anOtherF : new float[] {second, third, fourth}) {
      if (anOtherF != 0) {
        hash = (int) (31 * hash * anOtherF);
      }
    }
    return hash;
  }

  /**
   * Returns true if [x1,y1,z1] >= [x2,y2,z2] in lexicographic order.
   */
  public static boolean isGreaterOrEqualTriple(int x1, int y1, int z1, int x2, int y2, int z2) {
    if (x1 < x2) {
      return false;
    } else if (x1 > x2) {
      return true;
    } else if (y1 < y2) {
      return false;
    } else if (y1 > y2) {
      return true;
    } else if (z1 < z2) {
      return false;
    }
    // Reached when x and y are equal and z1 >= z2, so equal triples return true.
    return true;
  }
}
