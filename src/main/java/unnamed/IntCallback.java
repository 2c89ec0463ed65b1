/*
 * An int callback with helpers. both runs two callbacks in order. catchErrorsThen runs one
 * callback, swallows anything it throws, then passes the same value to an optional fallback.
 * catchErrors has no fallback, so its failures are dropped silently.
 */
package unnamed;

public interface IntCallback {
	void onValue(int value);

	class IntCallbacks {
		public static IntCallback both(IntCallback cb1, IntCallback cb2) {
			return new IntCallback() {
				@Override
				public void onValue(int value) {
					cb1.onValue(value);
					cb2.onValue(value);
				}
			};
		}

		public static IntCallback catchErrors(ErrorConsumer<Throwable> callback) {
			return catchErrorsThen(callback, null);
		}

		public static IntCallback catchErrorsThen(ErrorConsumer<Throwable> callback, IntCallback onFailure) {
			return new IntCallback() {
				@Override
				public void onValue(int value) {
					try {
						callback.accept(value);
					} catch (Throwable t) {
						if (onFailure != null) {
							onFailure.onValue(value);
						}
					}
				}
			};
		}
	}
}
