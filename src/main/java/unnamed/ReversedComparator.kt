/*
 * Inverts a comparator by swapping its arguments; reversing again returns the wrapped comparator
 * instead of wrapping twice.
 */
package unnamed

import java.util.Comparator

class ReversedComparator<T>(val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return comparator.compare(b, a)
    }

    final override fun reversed(): Comparator<T> {
        return comparator
    }
}
