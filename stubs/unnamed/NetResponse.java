// Stand-in for the ByteDance ad SDK's network response (adnet; no registry serves it), as the app's code names it.
package unnamed;

public class NetResponse<T> {
}
