package unnamed;

/**
 * Floor modulus on the integer parts of two floats (the animation library keeps its own package-private).
 */
public final class MathHelper {

  public static int floorMod(float x, float y) {
    // Both values are cut toward zero first: floorMod(-1.5f, 4f) is floorMod(-1, 4) = 3. A y
    // strictly between -1 and 1 becomes 0 and throws ArithmeticException.
    return Math.floorMod((int) x, (int) y);
  }
}
