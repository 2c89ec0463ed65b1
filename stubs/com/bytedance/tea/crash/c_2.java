// Stand-in for the ByteDance "tea" crash SDK's crash type (name as the app's code gives it; no registry serves
// the SDK): what unnamed.CrashExtraProvider is asked about.
package com.bytedance.tea.crash;

public class c_2 {
}
