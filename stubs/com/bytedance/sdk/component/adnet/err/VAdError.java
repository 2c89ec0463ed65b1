// Stand-in for the ByteDance ad SDK's network error (adnet; no registry serves it).
package com.bytedance.sdk.component.adnet.err;

public class VAdError extends Exception {
}
