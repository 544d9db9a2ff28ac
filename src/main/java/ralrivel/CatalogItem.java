/*
 * Turns a catalog text stream into sorted entries and fetches each entry's book text. make splits
 * the lines at empty lines into blocks, each a view over one shared line list holding the book
 * number, a path and label lines. It keeps only blocks whose label starts with a letter A to Z,
 * and sorts them by label. read caches the cleaned text behind a soft reference; readClean takes
 * raw text from readRaw, cuts it to the part between the start and end marker lines, then joins
 * line breaks inside paragraphs. readRaw tries a stored copy, a bundled resource, then two web
 * addresses in turn.
 */
package ralrivel;

import com.talsarel.charseq.Extract;
import com.talsarel.io.HttpPost;
import com.talsarel.io.ResourceStreamSource;
import com.talsarel.io.Util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One entry of the catalog: a block of non-empty lines holding the book number, the path and the
 * label lines.
 */
public class CatalogItem implements HasLabel, Comparable<CatalogItem> {

  /**
   * All items from one make call share this list; an item covers lines startInclusive up to but
   * not including endExclusive, and none of those lines is empty.
   */
  protected final List<String> lines;
  protected final int startInclusive;
  protected final int endExclusive;

  public static List<CatalogItem> make(InputStream inputStream) throws IOException {
    final List<String> lines = Util.readLines(inputStream);
    // The input must end with an empty line, since a block only becomes an item when an empty line
    // closes it.
    int lastIndex = lines.size() - 1;
    String lastLine = lines.get(lastIndex);
    assert "".equals(lastLine);
    List<CatalogItem> catalogItems = new ArrayList<CatalogItem>();
    int startInclusive = 0;
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i);
      if ("".equals(line)) {
        final int endExclusive = i;
        // Consecutive empty lines make startInclusive equal to endExclusive, so no item is made
        // for the gap.
        if (startInclusive < endExclusive) {
          CatalogItem catalogItem = new CatalogItem(lines, startInclusive, endExclusive);
          CharSequence text = catalogItem.getLabel();
          // Example: the block "12", "1/12.txt", "Title" gives label "Title" and is kept; a block
          // with only number and path has an empty label and is dropped, as is one whose label
          // starts with a lowercase letter or a digit.
          if (text.length() > 0 && 'A' <= text.charAt(0) && text.charAt(0) <= 'Z') {
            catalogItems.add(catalogItem);
          }
        }
        startInclusive = endExclusive + 1;
      }
    }
    // Sorts by label through compareTo.
    Collections.sort(catalogItems);
    return catalogItems;
  }

  /** Find a catalog item. or return null */
  public static CatalogItem findBookNumber(List<CatalogItem> catalogItems, String number) {
    // Linear scan returning the first item with an equal number; number must not be null, since
    // equals is called on it.
    for (CatalogItem item : catalogItems) {
      if (number.equals(item.getBookNumber())) {
        return item;
      }
    }
    return null;
  }

  private CatalogItem(List<String> lines, int startInclusive, int endExclusive) {
    assert startInclusive < endExclusive;
    for (int i = startInclusive; i < endExclusive; i++) {
      assert !lines.get(i).equals("");
    }
    this.lines = lines;
    this.startInclusive = startInclusive;
    this.endExclusive = endExclusive;
    // The first line of each block must be all digits.
    assert getBookNumber().matches("[0-9]+");
  }

  public String getBookNumber() {
    return lines.get(startInclusive);
  }

  public String getPath() {
    return lines.get(startInclusive + 1);
  }

  /**
   * @return The url to download the book, built from the path, or null.
   */
  public URL getPathUrlOrNull() {
    try {
      String s = "http://www.gutenberg.org/dirs/" + getPath();
      return new URL(s);
    } catch (MalformedURLException ex) {
      return null;
    }
  }

  /** @return The url to download the book, built from the book number, or null. */
  public URL getBookNumberUrlOrNull() {
    try {
      String number = getBookNumber();
      String s = "http://www.gutenberg.org/files/" + number + "/" + number + ".txt";
      return new URL(s);
    } catch (MalformedURLException ex) {
      return null;
    }
  }

  /** The lines after the book number and path, joined by newlines. */
  @Override
  public CharSequence getLabel() {
    StringBuilder b = new StringBuilder();
    // Starts two lines in, skipping number and path; a fresh builder is made on each call.
    for (int i = startInclusive + 2; i < endExclusive; i++) {
      if (b.length() > 0) b.append('\n');
      b.append(lines.get(i));
    }
    return b;
  }

  @Override
  public String toString() {
    return getLabel().toString();
  }

  @Override
  public int compareTo(CatalogItem that) {
    return com.talsarel.charseq.Util.compare(this.getLabel(), that.getLabel(), true);
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) return false;
    if (object == this) return true;
    if (object instanceof CatalogItem) {
      CatalogItem that = (CatalogItem) object;
      // Equality and hash use only the book number, so items with the same number are equal
      // whatever their labels.
      return this.getBookNumber().equals(that.getBookNumber());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return getBookNumber().hashCode();
  }

  private SoftReference<CharSequence> readReference = new SoftReference<CharSequence>(null);

  /** @return The clean full-text CharSequence or null. */
  public CharSequence read() {
    assert readReference != null;
    // Reads again when the soft reference was cleared under memory pressure or when the last read
    // gave null, so a failed read is retried on every call.
    if (readReference == null || readReference.get() == null) {
      readReference = new SoftReference<CharSequence>(readClean());
    }
    CharSequence result = readReference.get();
    return result;
  }

  private CharSequence removeGutenBlurb(CharSequence text) {
    if (text == null) return null;
    Matcher matcher0 = Pattern.compile("START.*PROJECT GUTENBERG.*").matcher(text);
    Matcher matcher1 = Pattern.compile(".*END.*PROJECT GUTENBERG").matcher(text);

    // Both patterns stop at line ends, so start is the end of the first start-marker match and end
    // is the beginning of the line holding the end marker; a missing marker leaves that end of the
    // text as it is.
    final int start = matcher0.find() ? matcher0.end() : 0;
    final int end = matcher1.find() ? matcher1.start() : text.length();
    CharSequence extraction = new Extract(text, start, end);
    return extraction;
  }

  /**
   * @return The clean full-text CharSequence or null.
   */
  public CharSequence readClean() {
    CharSequence result = readRaw();
    //noinspection ConstantConditions
    result = result == null ? null : removeGutenBlurb(result);
    result = result == null ? null : com.talsarel.charseq.Util.removeLineBreaksWithinParagraphs(result);
    return result;
  }

  /**
   * @return The full contents, read from the stored copy, the bundled resource or the web, or
   *         null.
   */
  public CharSequence readRaw() {
    String bookNumber = getBookNumber();
    // Sources are tried in order until one gives non-null: the copy Main keeps under the book
    // number, the bundled resource, the path-based address, then the number-based address.
    CharSequence result = Main.INSTANCE.readSoftFile(bookNumber, null);
    if (result == null) {
      String resource = "/ralrivel/resources/ebooks/" + bookNumber;
      // A missing resource reads as null.
      result = Util.readText(new ResourceStreamSource(resource));
    }
    if (result == null) {
      result = readUrl(getPathUrlOrNull());
    }
    if (result == null) {
      result = readUrl(getBookNumberUrlOrNull());
    }
    return result;
  }

  private CharSequence readUrl(URL url) {
    if (url == null) return null;
    try {
      HttpPost httpPost = new HttpPost(url);
      // A request waits at most 60 seconds; an IOException is printed and yields null, so readRaw
      // moves on to the next source.
      httpPost.setSecondsBeforeTimeout(60);
      httpPost.setPretendToBeBrowser(true);
      return httpPost.reqChars("");
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return null;
  }
}
