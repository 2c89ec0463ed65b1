package unnamed;

import com.google.common.base.Preconditions;

import java.util.function.LongPredicate;

public interface Predicate2 {
	
	/**
	 * Implementations get both values; Adapter covers callers that only need the long.
	 */
	boolean accept(int p0, long p1);
	
	static class Adapter {
		/**
		 * Adapta um LongPredicate para a interface Predicate2, ignorando o argumento int.
		 */
		public static Predicate2 wrap(final LongPredicate predicate) {
			Preconditions.checkNotNull(predicate);
			
			return new Predicate2() {
				@Override
				public boolean accept(int ignore, long argument) {
					return predicate.test(argument);
				}				
			};
		}
	}
}
