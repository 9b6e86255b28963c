package library.version;

import java.util.Iterator;
import java.util.Set;

/** A summary of libraries and version used by the application, and its source. */
public final class LibrarySummary {
  public final String librariesText;

  public final AnswerTransaction source;

  /**
   * The text is built once here, so later changes to the set do not show in librariesText.
   */
  public LibrarySummary(Set set, AnswerTransaction source) {
    librariesText = formatLibraries(set);
    this.source = source;
  }

  /** Joins the libraries as "name/version" entries separated by spaces. */
  public static String formatLibraries(Set set) {
    // Entry order is the set's iteration order; an empty set gives "", and there is never a
    // trailing space. Example: {a/1, b/2} gives "a/1 b/2".
    StringBuilder builder = new StringBuilder();
    Iterator iterator = set.iterator();
    while (iterator.hasNext()) {
      LibraryVersion library = (LibraryVersion) iterator.next();
      builder.append(library.libraryName);
      builder.append('/');
      builder.append(library.version);
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}
