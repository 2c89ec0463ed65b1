// Stand-in for ObjectBox (io.objectbox; see Box.java): marks generated internals.
package io.objectbox.annotation.apihint;

public @interface Internal {
}
