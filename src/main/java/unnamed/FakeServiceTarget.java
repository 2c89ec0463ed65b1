package unnamed;

/**
 * The class whose simple name {@link FakeService.Stub} reports for transaction code 1.
 */
public class FakeServiceTarget {
}
