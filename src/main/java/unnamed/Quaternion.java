package unnamed;

/**
 * Solves for rotations between vectors for {@link KalmanFilter}, and back from a rotation to its
 * rotation vector.
 */
public class Quaternion {
    private final Vector3 axis = new Vector3();

    /** Writes into result the smallest rotation that turns the direction of from into that of to. */
    public void a(Vector3 from, Vector3 to, Matrix4 result) {
        // The cross product's length and the dot product both scale by |from||to|, so atan2 gets
        // the angle without normalising. For example, from=(2,0,0) and to=(0,3,0) give 6 and 0,
        // which is π/2.
        axis.a(from.y * to.z - from.z * to.y, from.z * to.x - from.x * to.z, from.x * to.y - from.y * to.x);
        double sin = axis.c();
        double cos = from.x * to.x + from.y * to.y + from.z * to.z;
        double angle = Math.atan2(sin, cos);
        // When the directions are nearly parallel, the cross product is too short to give an axis.
        // The threshold is relative to |cos| so that long vectors are judged alike. For the same
        // direction, no rotation is needed.
        if (sin < 1.0e-12 * Math.max(1.0, Math.abs(cos))) {
            if (cos >= 0.0) {
                result.b();
                return;
            }
            // Opposite directions: half a turn about any axis perpendicular to from.
            if (Math.abs(from.x) <= Math.abs(from.y) && Math.abs(from.x) <= Math.abs(from.z)) {
                axis.a(0.0, from.z, -from.y);
            } else if (Math.abs(from.y) <= Math.abs(from.z)) {
                axis.a(-from.z, 0.0, from.x);
            } else {
                axis.a(from.y, -from.x, 0.0);
            }
            angle = Math.PI;
        }
        axis.a(angle / axis.c());
        MatrixMath.a(axis, result);
    }

    /** Writes into result the rotation vector (axis times angle) of the rotation so3. */
    public void a(Matrix4 so3, Vector3 result) {
        double[] m = so3.m;
        // The trace of a rotation is 1 + 2cos; the identity has trace 3, giving cos 1.
        double cos = (m[0] + m[4] + m[8] - 1.0) * 0.5;
        // The antisymmetric part is the axis times sin.
        result.a((m[7] - m[5]) * 0.5, (m[2] - m[6]) * 0.5, (m[3] - m[1]) * 0.5);
        double sin = result.c();
        // 0.7071 is about cos 45°. Between 45° and 135°, acos is well conditioned; below 45°, asin
        // of sin is more accurate, because acos is flat near 1.
        if (cos > -0.7071) {
            double angle = cos > 0.7071 ? Math.asin(Math.min(1.0, sin)) : Math.acos(cos);
            // A zero sin here means no rotation, and the result stays zero.
            if (sin > 0.0) {
                result.a(angle / sin);
            }
            return;
        }
        // Near half a turn: the axis is the largest column of the symmetric part less cos on the diagonal.
        double angle = Math.PI - Math.asin(Math.min(1.0, sin));
        // The column with the largest diagonal entry is the one furthest from zero, which keeps
        // the axis well defined.
        int c = m[0] >= m[4] && m[0] >= m[8] ? 0 : m[4] >= m[8] ? 1 : 2;
        axis.a(0.5 * (m[c] + m[c * 3]) - (c == 0 ? cos : 0.0),
                0.5 * (m[3 + c] + m[c * 3 + 1]) - (c == 1 ? cos : 0.0),
                0.5 * (m[6 + c] + m[c * 3 + 2]) - (c == 2 ? cos : 0.0));
        // The symmetric part fixes the axis only up to its sign, so the sign is taken from the
        // antisymmetric part.
        if (axis.x * result.x + axis.y * result.y + axis.z * result.z < 0.0) {
            axis.a(-1.0);
        }
        axis.a(angle / axis.c());
        result.a(axis);
    }
}
