package unnamed;

/**
 * A 3-vector of doubles for {@link KalmanFilter}; the method names are the ones its calls use.
 */
public class Vector3 {
    public double x;
    public double y;
    public double z;

    /** Sets all components to zero. */
    public void a() {
        x = y = z = 0.0;
    }

    /** Sets the components. */
    public void a(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Copies another vector. */
    public void a(Vector3 other) {
        a(other.x, other.y, other.z);
    }

    /** Multiplies every component by s. */
    public void a(double s) {
        // Scales in place; a(0.0) zeroes the vector like a().
        x *= s;
        y *= s;
        z *= s;
    }

    /** Sets component i (0, 1 or 2). */
    public void a(int i, double value) {
        if (i == 0) {
            x = value;
        } else if (i == 1) {
            y = value;
        } else {
            z = value;
        }
    }

    /** Returns the length. */
    public double c() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** result = a - b. */
    public static void b(Vector3 a, Vector3 b, Vector3 result) {
        // All differences are computed before result is written, so result may be a or b itself.
        result.a(a.x - b.x, a.y - b.y, a.z - b.z);
    }
}
