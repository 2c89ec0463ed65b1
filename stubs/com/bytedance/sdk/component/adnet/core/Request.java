// Stand-in for the ByteDance ad SDK's network request class (adnet, a Volley fork; no registry serves it):
// the type that unnamed.ResponseDelivery delivers results for.
package com.bytedance.sdk.component.adnet.core;

public abstract class Request<T> {
}
