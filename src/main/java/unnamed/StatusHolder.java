/*
 * Mutable flag and label, starting out as false and an empty string.
 */
package unnamed;

public class StatusHolder {
    public boolean enabled;

    public String label;

    public StatusHolder() {
        enabled = false;
        label = "";
    }
}
