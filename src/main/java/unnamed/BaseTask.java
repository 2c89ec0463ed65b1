package unnamed;

/**
 * Base type of the task classes.
 */
public class BaseTask {
}
