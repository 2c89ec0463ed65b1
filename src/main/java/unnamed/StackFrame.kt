package unnamed

import kotlin.SinceKotlin

/**
 * Only usable when compiling against Kotlin API version 1.3 or later.
 */
@SinceKotlin("1.3")
public interface StackFrame {
    /**
     * Returns the caller's frame, or null if there is none.
     */
    public val callerFrame: StackFrame?

    /**
     * Returns the stack trace element for this frame, or null if there is none.
     */
    public fun getStackTraceElement(): StackTraceElement?
}
