/*
 * Value that PermissionRequester emits for each permission: its name, whether it is granted and,
 * for denied ones, whether the system would show a rationale.
 */
package unnamed;

/**
 * The user's answer for one permission.
 */
public class PermissionResult {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
