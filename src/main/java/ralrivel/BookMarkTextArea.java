package ralrivel;

import com.talsarel.Util;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A text area that scrolls by paragraphs and keeps the top visible character in place when the
 * font or size changes. It can also store and load that position as a bookmark.
 */
public class BookMarkTextArea extends JTextArea implements Scrollable {

  private static final Log LOG = LogFactory.getLog(BookMarkTextArea.class);

  //Implementation of javax.swing.Scrollable

  private final Segment segment = new Segment(new char[1], 0, 1);

  /** Returns the char at index, or '\uFFFF' if index is outside the document. */
  private char charAt(int index) {
    char ch;
    try {
      // Reads into the one shared Segment, so the scan loops, which call this at least once per
      // character, allocate nothing per call.
      getDocument().getText(index, 1, segment);
      ch = segment.array[segment.offset];
    } catch (BadLocationException ex) {
      // The scan loops treat this value as DONE, so a lookup at -1, before the text, counts as a
      // paragraph boundary.
      ch = '\uFFFF';
    }
    return ch;
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    final char NEW_LINE = '\n';
    final char DONE = '\uFFFF';
    if (orientation == SwingConstants.HORIZONTAL) {
      return super.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }
    assert visibleRect != null;
    assert orientation == SwingConstants.VERTICAL;
    final int docLen = getDocument().getLength();
    // An empty document has no paragraph to reach, and docLen - 1 below would be -1.
    if (docLen == 0) return 0;
    final int textOffset = getTextOffset(visibleRect.getLocation());
    int i = textOffset;
    if (direction > 0) { // Scroll down.
      // Find the start of the next paragraph after the current offset.
      i++;
      while (i < docLen) {
        if (NEW_LINE == charAt(i)) {
          char previous = charAt(i - 1);
          char next = charAt(i + 1);
          // A paragraph starts at a newline that follows a newline or the text start and is not
          // followed by another newline. In "a\n\n\nb" only index 3 qualifies, so the last newline
          // of a blank run is chosen.
          boolean isNewParagraph = (previous == NEW_LINE || previous == DONE) && (next != NEW_LINE);
          if (isNewParagraph) break;
        }
        i++;
      }
      // Clamped so modelToView gets an offset inside the text.
      if (i >= docLen) i = docLen - 1;
    } else { // Scroll up
      assert direction < 0;
      // Find the start of the previous paragraph before the current offset.
      if (i > 0) i--;
      while (i >= 0) {
        if (NEW_LINE == charAt(i)) {
          char previous = charAt(i - 1);
          char next = charAt(i + 1);
          boolean isNewParagraph = (previous == NEW_LINE || previous == DONE) && (next != NEW_LINE);
          if (isNewParagraph) break;
        }
        i--;
      }
      if (i < 0) i = 0;
    }
    assert 0 <= i && i < docLen;
    Rectangle r = getSelectionRectangle(i);
    if (r == null) return 0;
    final int fontHeight = getFontMetrics(getFont()).getHeight();
    // Absolute value, because when scrolling up the paragraph start lies above the view top.
    final int increment = Math.abs(r.y - visibleRect.y);
    final int incrementMax = visibleRect.height - 2 * fontHeight;
    final int incrementMin = getScrollableUnitIncrement(visibleRect, orientation, direction);
    if (increment < incrementMin) return incrementMin;
    if (increment > incrementMax) return incrementMax;
    return increment;
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    if (orientation == SwingConstants.HORIZONTAL) {
      return super.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }
    assert visibleRect != null;
    assert orientation == SwingConstants.VERTICAL;

    // Scroll so that the next (or previous) line lines up with the top of the view.
    final int textOffset = getTextOffset(visibleRect.getLocation());
    Rectangle r = getSelectionRectangle(textOffset);
    if (r == null) return 0;
    // A zero height would make the loops below run forever.
    if (r.height == 0) return super.getScrollableUnitIncrement(visibleRect, orientation, direction);

    // Java's % keeps the dividend's sign. With r.y=95, view y=100 and height 20, this gives -5.
    // Down becomes 15, the top of the next line; up returns 5, the top of the partly hidden line.
    int increment = (r.y - visibleRect.y) % r.height;
    assert -r.height < increment && increment < r.height;
    if (direction > 0) { // Scroll down.
      while (increment <= 0) increment += r.height;
      return increment;

    } else {  // Scroll up
      assert direction < 0;
      while (increment >= 0) increment -= r.height;
      return -increment;
    }
  }

  /**
   * Finds the rectangle that holds the character at this text offset.
   *
   * @param textOffset The offset from the beginning of the text-component, or -1
   *
   * @return null or the rectangle.
   */
  private Rectangle getSelectionRectangle(int textOffset) {
    if (textOffset < 0) return null;
    TextUI textUI = getUI();
    try {
      Rectangle result = textUI.modelToView(this, textOffset);
      return result;
    } catch (BadLocationException ex) {
      return null;
    }
  }

  /**
   * @param point A point anywhere on the component
   *
   * @return A text offset. Or -1. Uses getUI()
   */
  protected int getTextOffset(Point point) {
    TextUI textUI = getUI();
    int textOffset = textUI.viewToModel(this, point);
    return textOffset;
  }

  public int getTextOffsetTopLeft() {
    JViewport viewport = getViewport();
    // Gives -1 outside a viewport, which getSelectionRectangle turns into null.
    return viewport == null ? -1 : getTextOffset(viewport.getViewPosition());
  }

  private JViewport getViewport() {
    // A null parent yields null. Any parent that is not a JViewport throws ClassCastException.
    return (JViewport) getParent();
  }

  public void storeBookMark() {
    BookMark bookMark = new BookMark();
    // Stored as two ints: the top character's offset, then its pixel inset from the view top.
    int[] marks = new int[2];
    marks[0] = bookMark.textOffset;
    marks[1] = bookMark.insetToTopOfChar;
    String bookNumber = Main.INSTANCE.preferences.getBookNumber();
    Main.INSTANCE.put(bookNumber, marks);
    LOG.info("stored " + bookMark);
  }

  public void loadBookMark() {
    int[] marks = new int[2];
    String bookNumber = Main.INSTANCE.preferences.getBookNumber();
    marks = Main.INSTANCE.get(bookNumber, marks);
    BookMark bookMark = new BookMark(marks[0], marks[1]);
    LOG.info("loaded " + bookMark);
    // Deferred to the event queue, so layout already queued there runs before the position is
    // applied.
    SwingUtilities.invokeLater(bookMark);
  }

  /**
   * The bookmark still to be restored, by the task setFont queued or by the setSize that ends a
   * relayout. Until then the view is in between layouts, so a further font or size change keeps
   * this bookmark rather than capturing a new one.
   */
  private BookMark pendingBookMark;

  /** Nesting depth of BookMark constructors, used to detect recursive construction. */
  private int depth = 0;

  /**
   * BookMark - a class to hold an immutable text location by character-index. Make it Runnable so
   * it can remember the top line on screen when fonts change.
   */
  class BookMark implements Runnable {

    final boolean isRecursive;
    final int textOffset;
    final int insetToTopOfChar;

    public BookMark(int textOffset, int insetToTopOfChar) {
      // depth counts nested constructions. A BookMark made while another is being built is
      // invalid, and its run() does nothing, so only the outermost restores the view.
      depth++;
      isRecursive = depth > 1;
      this.textOffset = textOffset;
      this.insetToTopOfChar = insetToTopOfChar;
      depth--;
    }

    public BookMark() {
      depth++;
      isRecursive = depth > 1;
      if (isRecursive) {
        this.textOffset = -1;
        this.insetToTopOfChar = 0;
      } else {
        final int textOffset = getTextOffsetTopLeft();
        Rectangle charRect0 = getSelectionRectangle(textOffset);
        this.textOffset = textOffset;
        // The inset is the character top minus the view top. For a character at 1210 and a view at
        // 1200 it is 10, and run() later sets the view to the new character y minus 10.
        this.insetToTopOfChar = charRect0 == null ? 0 : charRect0.y - getViewport().getViewPosition().y;
      }
      depth--;
    }

    public boolean isValidBookMark() {
      return !isRecursive;
    }

    @Override
    public void run() {
      if (isValidBookMark()) {
        // The view position is changed only on the GUI thread. Called from any other thread, it
        // reposts itself.
        if (Util.isGuiThread()) {
          pendingBookMark = null;
          Rectangle charRect1 = BookMarkTextArea.this.getSelectionRectangle(textOffset); // I.e.: top-char.
          if (charRect1 != null) {
            JViewport viewport = getViewport();
            Rectangle viewRect = viewport == null ? null : viewport.getViewRect();
            if (viewRect != null) {
              viewRect.y = charRect1.y - insetToTopOfChar;
              viewport.setViewPosition(viewRect.getLocation());
            }
          }
        } else {
          SwingUtilities.invokeLater(this);
        }
      }
    }

    @Override
    public String toString() {
      if (isValidBookMark()) {
        return "BookMark{" + "textOffset=" + textOffset + ", insetToTopOfChar=" + insetToTopOfChar + '}';
      } else {
        return "BookMark is invalid";
      }
    }
  }

  @Override
  public void setFont(final Font f) {
    Util.runInGui(new Runnable() {
      @Override public void run() {
        // The position is captured before the font changes and restored after the relayout that
        // the change queues, so the same character stays at the same inset.
        BookMark bookMark = pendingBookMark != null ? pendingBookMark : new BookMark();
        pendingBookMark = bookMark;
        BookMarkTextArea.super.setFont(f);
        SwingUtilities.invokeLater(bookMark);
      }
    });
  }

  @Override
  public void setSize(final int width, final int height) {
    Util.runInGui(new Runnable() {
      @Override public void run() {
        // Same capture, resize and restore order as setFont. A height short of the preferred one
        // is a step of a relayout that sizes this again, so the restore waits for that.
        BookMark bookMark = pendingBookMark != null ? pendingBookMark : new BookMark();
        pendingBookMark = bookMark;
        BookMarkTextArea.super.setSize(width, height);
        if (height >= getPreferredSize().height) bookMark.run();
      }
    });
  }
}
