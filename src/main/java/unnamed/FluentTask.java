package unnamed;

/**
 * Returns itself as the self type of {@link BaseFluentTask}.
 */
public class FluentTask extends BaseFluentTask<FluentTask> {

	/**
	 * Returning this lets the base class's chained calls keep this concrete type.
	 */
	@Override
	public FluentTask getSelf() {
		return this;
	}
}
