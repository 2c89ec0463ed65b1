package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface Resource<T> {
  /**
   * load must return a non-null value, and read failures surface as IOException.
   */
  @NonNull
  T load() throws IOException;

  void release();

  /** Creates resources for a given data class. */
  interface ResourceFactory<T> {
    /** Returns a new {@link Resource} for the given data. */
    @NonNull
    Resource<T> createResource(@NonNull T data);

    /** Returns the class of the data this factory handles. */
    @NonNull
    Class<T> getResourceClass();
  }
}
