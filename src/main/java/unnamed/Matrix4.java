package unnamed;

/**
 * A 3x3 matrix of doubles (row-major) for {@link KalmanFilter}; the method names are the ones its calls
 * use. Results may be written into one of the operands.
 */
public class Matrix4 {
    public final double[] m = new double[9];

    /** Sets all entries to zero. */
    public void a() {
        java.util.Arrays.fill(m, 0.0);
    }

    /** Sets the identity. */
    public void b() {
        a();
        // All other entries stay zero, cleared by the call above.
        m[0] = m[4] = m[8] = 1.0;
    }

    /** Sets every diagonal entry to d. */
    public void a(double d) {
        m[0] = m[4] = m[8] = d;
    }

    /** Copies another matrix. */
    public void a(Matrix4 other) {
        System.arraycopy(other.m, 0, m, 0, 9);
    }

    /** Returns the entry at row r, column c. */
    public double a(int r, int c) {
        // Row-major, so entry (r, c) is m[r * 3 + c], e.g. (1, 2) is m[5].
        return m[r * 3 + c];
    }

    /** Sets column c to v. */
    public void a(int c, Vector3 v) {
        m[c] = v.x;
        m[3 + c] = v.y;
        m[6 + c] = v.z;
    }

    /** Multiplies every entry by s. */
    public void b(double s) {
        for (int i = 0; i < 9; i++) {
            m[i] *= s;
        }
    }

    /** Adds another matrix. */
    public void b(Matrix4 other) {
        for (int i = 0; i < 9; i++) {
            m[i] += other.m[i];
        }
    }

    /** Subtracts another matrix. */
    public void c(Matrix4 other) {
        for (int i = 0; i < 9; i++) {
            m[i] -= other.m[i];
        }
    }

    /** Writes the transpose into result. */
    public void d(Matrix4 result) {
        // Writing into a temporary array first lets result be this matrix.
        double[] t = new double[9];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                t[c * 3 + r] = m[r * 3 + c];
            }
        }
        System.arraycopy(t, 0, result.m, 0, 9);
    }

    /** Writes the inverse into result; returns false, leaving result alone, when the matrix is singular. */
    public boolean e(Matrix4 result) {
        // These are the cofactors of the first row; det is the expansion along that row.
        double c00 = m[4] * m[8] - m[5] * m[7];
        double c01 = m[5] * m[6] - m[3] * m[8];
        double c02 = m[3] * m[7] - m[4] * m[6];
        double det = m[0] * c00 + m[1] * c01 + m[2] * c02;
        // Only an exact zero counts as singular; any other det is divided by.
        if (det == 0.0) {
            return false;
        }
        // The transposed cofactors (adjugate), row-major; its first column reuses c00, c01, c02.
        // Inverse = adjugate / det.
        double[] t = {
                c00, m[2] * m[7] - m[1] * m[8], m[1] * m[5] - m[2] * m[4],
                c01, m[0] * m[8] - m[2] * m[6], m[2] * m[3] - m[0] * m[5],
                c02, m[1] * m[6] - m[0] * m[7], m[0] * m[4] - m[1] * m[3]};
        for (int i = 0; i < 9; i++) {
            // t already holds every value, so result may be this matrix.
            result.m[i] = t[i] / det;
        }
        return true;
    }

    /** result = a + b. */
    public static void a(Matrix4 a, Matrix4 b, Matrix4 result) {
        // Element by element, so result may be a or b.
        for (int i = 0; i < 9; i++) {
            result.m[i] = a.m[i] + b.m[i];
        }
    }

    /** result = a * b. */
    public static void b(Matrix4 a, Matrix4 b, Matrix4 result) {
        // The temporary array lets result be a or b.
        double[] t = new double[9];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                t[r * 3 + c] = a.m[r * 3] * b.m[c] + a.m[r * 3 + 1] * b.m[3 + c] + a.m[r * 3 + 2] * b.m[6 + c];
            }
        }
        System.arraycopy(t, 0, result.m, 0, 9);
    }

    /** result = a * v. */
    public static void a(Matrix4 a, Vector3 v, Vector3 result) {
        // All three components are computed before result.a is called, so result may be v.
        result.a(a.m[0] * v.x + a.m[1] * v.y + a.m[2] * v.z,
                a.m[3] * v.x + a.m[4] * v.y + a.m[5] * v.z,
                a.m[6] * v.x + a.m[7] * v.y + a.m[8] * v.z);
    }
}
