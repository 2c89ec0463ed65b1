/*
 * Wraps a throwing supplier so that reading the value never throws: any Throwable is caught and a
 * fallback is returned.
 */
package unnamed;

public interface SafeLongSource {
    long getValue();

    class Factory {
        public static SafeLongSource create(final ThrowingSupplier<Throwable> throwingSupplier) {
            // The fallback is 0, so a failing supplier reads as 0.
            return createWithDefault(throwingSupplier, 0);
        }

        public static SafeLongSource createWithDefault(final ThrowingSupplier<Throwable> throwingSupplier, final long defaultValue) {
            return new SafeLongSource() {

                @Override
                public long getValue() {
                    try {
                        return throwingSupplier.get();
                    } catch (Throwable throwable) {
                        // Catching Throwable covers errors as well as exceptions.
                        return defaultValue;
                    }
                }

            };
        }
    }
}
