package unnamed;

/**
 * Rotation helpers for {@link KalmanFilter}.
 */
public final class MatrixMath {

    /** Writes into result the rotation exp([mu]x): by the angle |mu| about the axis of mu (Rodrigues). */
    public static void a(Vector3 mu, Matrix4 result) {
        double theta = mu.c();
        double sinc;
        double cosc;
        // Below 1e-4 the series terms replace sin(t)/t and (1-cos t)/t², which avoids 0/0 at t = 0
        // and the cancellation in 1-cos t.
        if (theta < 1.0e-4) {
            sinc = 1.0 - theta * theta / 6.0;
            cosc = 0.5 - theta * theta / 24.0;
        } else {
            sinc = Math.sin(theta) / theta;
            cosc = (1.0 - Math.cos(theta)) / (theta * theta);
        }
        double x = mu.x, y = mu.y, z = mu.z;
        double[] m = result.m;
        m[0] = 1.0 - cosc * (y * y + z * z);
        m[4] = 1.0 - cosc * (x * x + z * z);
        m[8] = 1.0 - cosc * (x * x + y * y);
        m[1] = -sinc * z + cosc * x * y;
        m[3] = sinc * z + cosc * x * y;
        m[2] = sinc * y + cosc * x * z;
        m[6] = -sinc * y + cosc * x * z;
        m[5] = -sinc * x + cosc * y * z;
        m[7] = sinc * x + cosc * y * z;
    }
}
