// Stand-in for ObjectBox (io.objectbox; see Box.java): the write that a generated Cursor runs in.
package io.objectbox;

/**
 * Nothing is committed or rolled back here; writes apply at once.
 */
public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
