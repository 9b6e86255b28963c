/*
 * An immutable pair of a library name and its version with value equality, so duplicate pairs
 * collapse to one entry in a hash-based Set.
 */
package library.version;

import format.StringFormatter;

/**
 * Represents a version of a library used by the application.
 *
 */
public final class LibraryVersion {

  public final String libraryName;

  public final String version;

  /**
   * A null value for either argument throws NullPointerException naming the field, so equals and
   * hashCode can dereference both fields without checks.
   */
  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return libraryName.equals(that.libraryName) && version.equals(that.version);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Combines both fields' hashes with the multiplier 1000003, so equal instances always hash
    // alike.
    return ((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode();
  }

  @Override
  public final String toString() {
    return StringFormatter.concat(
        new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="),
        version,
        "}");
  }
}
