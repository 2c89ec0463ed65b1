/*
 * Exposes a BufferedReader's lines lazily as a Sequence, reading one line ahead only when hasNext
 * asks for it.
 */
package unnamed

import java.io.BufferedReader
import java.util.NoSuchElementException

class ReaderLines(private val reader: BufferedReader) : Sequence<String> {

    /**
     * Every iterator reads from the same reader, so a second pass continues where the first
     * stopped.
     */
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextLine: String? = null
        private var done = false

        override fun hasNext(): Boolean {
            if (nextLine == null && !done) {
                nextLine = reader.readLine()
                if (nextLine == null) done = true
            }
            return nextLine != null
        }

        override fun next(): String {
            if (!hasNext()) throw NoSuchElementException()
            // Returns the buffered line and clears it, so the next hasNext reads a new one.
            return nextLine.apply { nextLine = null }!!
        }
    }
}
