/*
 * Marks words of the shown text that appear as dictionary keys and shows the matching dictionary
 * line as a tool tip. setText splits the text into words, setDictionary loads a key-to-line map,
 * and setDictionaryOn toggles the feature; each of the three calls updateHighlights, which clears
 * the highlighter and adds a yellow highlight over every word found as a key. getToolTipText then
 * finds the highlight under the mouse and looks its text up in the same map.
 */
package ralrivel;

import com.talsarel.charseq.WordList;
import com.talsarel.ints.Interval;
import com.talsarel.io.Util;
import com.talsarel.parse.Tokenizer;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ToolTipManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A BookMarkTextArea that highlights words found in a dictionary and shows their definition as a
 * tool tip.
 */
public class DictionaryTextArea extends BookMarkTextArea {

  private static final Log LOG = LogFactory.getLog(DictionaryTextArea.class);
  private WordList allWords;
  private Map<String, String> dictionary;
  /**
   * Starts false, so no highlights or tool tips show until setDictionaryOn(true).
   */
  private boolean dictionaryOn;

  public DictionaryTextArea() {
    super();
    // Registration makes Swing ask getToolTipText for each mouse position.
    ToolTipManager.sharedInstance().registerComponent(this);
    setDictionary();
  }

  /**
   * Sets the dictionary from the internal resources. Each line is keyed by its first word.
   */
  public void setDictionary() {
    final String resourceName = "/ralrivel/resources/dictionary.txt";
    try {
      InputStream inputStream = DictionaryTextArea.class.getResourceAsStream(resourceName);
      List<String> lines = Util.readLines(inputStream);
      Map<String, String> dictionary = new HashMap<String, String>();
      for (String line : lines) {
        // The key is the text before the first space, and a later line with the same key replaces
        // the earlier one. A line with no space makes substring throw, which the catch logs,
        // leaving the previous dictionary in place.
        int end = line.indexOf(' ');
        assert end > 0;
        String word = line.substring(0, end);
        dictionary.put(word, line);
      }
      setDictionary(dictionary);
    } catch (Exception ex) {
      LOG.error("Couldn't read " + resourceName, ex);
    }
  }

  public void setDictionary(Map<String, String> dictionary) {
    this.dictionary = dictionary;
    updateHighlights();
  }

  @Override
  public void setText(String text) {
    super.setText(text);
    Tokenizer tokenizer = new Tokenizer();
    tokenizer.setIsContent(Tokenizer.PART_OF_WORD);
    allWords = new WordList(text, tokenizer);
    updateHighlights();
  }

  private void updateHighlights() {
    Highlighter h = getHighlighter();
    // Old highlights go first, so turning the dictionary off leaves the text unmarked.
    h.removeAllHighlights();
    if (dictionaryOn && allWords != null && dictionary != null) {
      Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW);
      int size = allWords.size();
      Set<String> keySet = dictionary.keySet();
      for (int i = 0; i < size; i++) {
        String word = allWords.getWord(i).toString();
        // Matching is exact, so a word differing from a key only in case is not marked.
        if (keySet.contains(word)) {
          Interval offsets = allWords.getOffsets(i);
          try {
            h.addHighlight(offsets.start, offsets.end, painter);
          } catch (BadLocationException ex) {
            LOG.error(offsets, ex);
          }
        }
      }
    }
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    if (!dictionaryOn || dictionary == null) return null;
    if (getHighlighter() == null) return null;
    Highlighter.Highlight[] highlights = getHighlighter().getHighlights();
    if (highlights == null) return null;
    Point p = event.getPoint();
    int mouseOffset = getTextOffset(p);
    for (Highlighter.Highlight h : highlights) {
      // Both ends are inclusive, so the offset just after a word still shows its definition; a -1
      // offset from getTextOffset matches nothing.
      if (h.getStartOffset() <= mouseOffset && mouseOffset <= h.getEndOffset()) {
        int offset = h.getStartOffset();
        int length = h.getEndOffset() - offset;
        try {
          String highlightedText = getText(offset, length);
          // The value is the whole dictionary line, key included.
          String definition = dictionary.get(highlightedText); // may be null
          return definition;
        } catch (BadLocationException ex) {
          assert false; // should not happen.
        }
      }
    }
    return null;
  }

  public void setDictionaryOn(boolean dictionaryOn) {
    this.dictionaryOn = dictionaryOn;
    updateHighlights();
  }
}
