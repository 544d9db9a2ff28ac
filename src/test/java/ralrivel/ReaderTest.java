/*
 * Drives the reader that Main.main starts through its own Swing components, from a fresh start in
 * each test. The tests cover layout, the list, search, loading, fonts, dictionary highlights,
 * bookmarks, scrolling and the Home and Help buttons. Reads and changes of Swing state go through
 * edt, and the sleeps give queued GUI work time to finish.
 */
package ralrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralrivel.Reader.edt;
import static ralrivel.Reader.waitFor;

import com.talsarel.layout2.Remaximizer;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import org.junit.Test;

/**
 * The reader's jobs, each done on the reader that Main.main starts, through its own components.
 */
public class ReaderTest {

	/**
	 * Fails on any newline left inside a paragraph, where paragraphs are the trimmed text split at
	 * blank lines.
	 */
	static void assertParagraphsJoined(String text) {
		for (String paragraph : text.trim().split("\n\n")) {
			assertFalse(paragraph, paragraph.contains("\n"));
		}
	}

	static String savedCopy(String bookNumber) throws Exception {
		// Reads the book's saved copy, named by its number in the reader's folder, with the
		// platform's default charset.
		return new String(Files.readAllBytes(new File(Reader.SOFT_FOLDER, bookNumber).toPath()));
	}

	/** A smaller window, so the open book scrolls. */
	static JViewport shrink(Reader reader) throws Exception {
		JViewport viewport = edt(() -> {
			// At 500 by 300 a book is taller than the view; the cast assumes the text view's
			// parent is a viewport.
			reader.frame.setSize(500, 300);
			reader.frame.validate();
			return (JViewport) reader.textView().getParent();
		});
		// The view keeps its top text through the resize, in a task queued after the relayout.
		Thread.sleep(500);
		return viewport;
	}

	@Test
	public void startShowsTheWholeWindowWithTheListTakingTheSpareHeight() throws Exception {
		Reader reader = Reader.start();
		edt(() -> {
			assertEquals("Guten Reader", reader.frame.getTitle());
			for (String text : new String[] {"Search Author Title", "Open", "Font"}) {
				assertEquals(text, 1, reader.all(JLabel.class, label -> text.equals(label.getText())).size());
			}
			assertTrue(reader.searchBox().isEditable());
			assertEquals("Austen, Jane", reader.searchBox().getItemAt(0));
			assertEquals(2, reader.spinners().size());
			// With settings cleared, the dictionary box starts unchecked and the view shows its
			// prompt.
			assertFalse(reader.button("Highlight dictionary words").isSelected());
			assertTrue(reader.textView().getText().endsWith("<-- Click to select an eBook"));

			// A tall window leaves spare height for the list's cell, lets Help grow wider than its
			// preferred width, and keeps Home at its preferred width.
			reader.frame.setSize(640, 1000);
			reader.frame.validate();
			Component listCell = SwingUtilities.getAncestorOfClass(Remaximizer.class, reader.list());
			assertTrue(listCell.getHeight() > listCell.getPreferredSize().height + 300);
			AbstractButton help = reader.button("Help");
			assertTrue(help.getWidth() > help.getPreferredSize().width);
			assertEquals(reader.button("Home").getPreferredSize().width, reader.button("Home").getWidth());
			return null;
		});
	}

	@Test
	public void listShowsBothCatalogsInOrderWithBookNumberTips() throws Exception {
		Reader reader = Reader.start();
		assertEquals(Arrays.asList("1342", "11", "98", "1661", "2701", "84", "74", "90001", "90002"),
			edt(reader::bookNumbers));
		assertEquals("11", edt(() -> {
			JList list = reader.list();
			Rectangle cell = list.getCellBounds(1, 1);
			// A mouse point 4 pixels inside the second cell gets that book's number, 11, as its
			// tool tip.
			return list.getToolTipText(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 4, cell.y + 4, 0, false));
		}));
	}

	@Test
	public void searchShowsTheBestMatchesFirstAndKeepsTheSelection() throws Exception {
		Reader reader = Reader.start();
		// A book is opened first, so the test can check that the search keeps it selected.
		reader.open("90002");
		reader.search("Finding a Book");
		assertEquals("90002", edt(() -> reader.bookNumbers().get(0)));
		// Fewer than all nine books remain after the search.
		assertTrue(edt(() -> reader.bookNumbers().size()) < 9);
		assertEquals("90002", edt(() -> ((CatalogItem) reader.list().getSelectedValue()).getBookNumber()));

		edt(() -> {
			// Choosing an author in the box filters the list down to book 74.
			reader.searchBox().setSelectedItem("Twain, Mark");
			return null;
		});
		assertEquals(Arrays.asList("74"), edt(reader::bookNumbers));

		// An empty search shows all nine books again.
		reader.search("");
		assertEquals(9, (int) edt(() -> reader.bookNumbers().size()));
	}

	@Test
	public void clickedBundledBookLocksTheListThenShowsCleanTextAndSavesIt() throws Exception {
		Reader reader = Reader.start();
		JTextComponent before = edt(reader::textView);
		// click reads the lock state in the same GUI task, right after selecting, so true means
		// loading locked the list.
		assertTrue(reader.click("90002"));
		String text = reader.waitForText(before);
		// Once the text is shown, the list is unlocked again.
		assertFalse(edt(() -> reader.lock().isLocked()));
		assertTrue(text.contains("\nA reader who wants a book rarely remembers its title letter for letter."));
		assertFalse(text.contains("PROJECT GUTENBERG"));
		assertFalse(text.contains("bundled eBook"));
		assertParagraphsJoined(text);
		assertEquals(text, savedCopy("90002"));
	}

	@Test
	public void fontSpinnersSetTheFontAndAreSavedAndTheTopTextStaysThroughResizes() throws Exception {
		Reader reader = Reader.start();
		String text = reader.open("90001");
		JViewport viewport = shrink(reader);
		int top = edt(() -> {
			DictionaryTextArea view = reader.textView();
			// Scrolls so that the line holding "below the list" is at the top, then records the
			// text offset at the view's top left.
			viewport.setViewPosition(new Point(0, view.modelToView(text.indexOf("below the list")).y));
			return view.getTextOffsetTopLeft();
		});
		edt(() -> {
			reader.spinners().get(0).setValue("Monospaced");
			reader.spinners().get(1).setValue(20);
			return null;
		});
		// The wait lets the view settle on the new font before it is read.
		Thread.sleep(500);
		edt(() -> {
			DictionaryTextArea view = reader.textView();
			assertEquals("Monospaced", view.getFont().getFamily());
			assertEquals(20, view.getFont().getSize());
			// The top left now holds the start of the row that contains the earlier offset, and
			// both font choices are saved in the preferences.
			assertEquals(Utilities.getRowStart(view, top), view.getTextOffsetTopLeft());
			assertEquals("Monospaced", Main.INSTANCE.preferences.getSelectedFontFamily(null));
			assertEquals(20, Main.INSTANCE.preferences.getSelectedFontSize(0));
			// A narrower window rewraps the text again; the earlier offset must then start a row
			// and still be at the top left.
			reader.frame.setSize(420, 300);
			reader.frame.validate();
			return null;
		});
		Thread.sleep(500);
		assertEquals(top, (int) edt(() -> Utilities.getRowStart(reader.textView(), top)));
		assertEquals(top, (int) edt(() -> reader.textView().getTextOffsetTopLeft()));
	}

	@Test
	public void dictionaryCheckBoxHighlightsItsWordsWithTheirLinesAsTips() throws Exception {
		Reader reader = Reader.start();
		String text = reader.open("90001");
		Map<String, String> dictionary = new HashMap<>();
		for (String line : com.talsarel.io.Util.readLines(getClass().getResourceAsStream("/ralrivel/resources/dictionary.txt"))) {
			// Each dictionary line starts with its word and a space; the map keys the whole line
			// by that word.
			dictionary.put(line.substring(0, line.indexOf(' ')), line);
		}
		edt(() -> {
			DictionaryTextArea view = reader.textView();
			AbstractButton checkBox = reader.button("Highlight dictionary words");
			checkBox.doClick();
			Set<String> highlighted = new HashSet<>();
			for (Highlighter.Highlight h : view.getHighlighter().getHighlights()) {
				highlighted.add(view.getText(h.getStartOffset(), h.getEndOffset() - h.getStartOffset()));
			}
			for (String word : dictionary.keySet()) {
				// A word must be highlighted exactly when it occurs as a whole word in the book.
				assertEquals(word, Pattern.compile("\\b" + word + "\\b").matcher(text).find(), highlighted.contains(word));
			}
			Rectangle r = view.modelToView(text.indexOf("bookmark") + 2);
			// Hovers at mid-height over the character two into "bookmark"; its tool tip must be
			// that word's whole dictionary line.
			MouseEvent hover = new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, r.x, r.y + r.height / 2, 0, false);
			assertEquals(dictionary.get("bookmark"), view.getToolTipText(hover));
			assertTrue(Main.INSTANCE.preferences.wantDictionaryOn());

			// Unchecking removes every highlight and saves the setting as off.
			checkBox.doClick();
			assertEquals(0, view.getHighlighter().getHighlights().length);
			assertFalse(Main.INSTANCE.preferences.wantDictionaryOn());
			return null;
		});
	}

	@Test
	public void bookmarkIsSavedOnLeavingABookAndRestoredOnReturn() throws Exception {
		Reader reader = Reader.start();
		String text = reader.open("90001");
		JViewport viewport = shrink(reader);
		// The top line is cut through its middle, so the bookmark's inset is negative.
		int y = edt(() -> {
			Rectangle line = reader.textView().modelToView(text.indexOf("Click a book"));
			viewport.setViewPosition(new Point(0, line.y + line.height / 2));
			return viewport.getViewPosition().y;
		});
		// Leaving for another book saves the bookmark of 90001 as ints under its number, the
		// second of them negative here.
		reader.open("90002");
		assertTrue(Main.INSTANCE.get("90001", new int[0])[1] < 0);
		reader.open("90001");
		// Returning restores the exact scroll position that was left.
		assertEquals(y, (int) edt(() -> ((JViewport) reader.textView().getParent()).getViewPosition().y));
	}

	@Test
	public void pagesEndAtParagraphStartsAndLineStepsAtLineTops() throws Exception {
		Reader reader = Reader.start();
		String text = reader.open("90001");
		JViewport viewport = shrink(reader);
		edt(() -> {
			DictionaryTextArea view = reader.textView();
			Rectangle first = view.modelToView(text.indexOf("Guten Reader lists"));
			// Scrolls so that the first paragraph's top line is cut by 3 pixels.
			viewport.setViewPosition(new Point(0, first.y + 3));
			Rectangle visible = view.getVisibleRect();
			// Offset of the empty line between the first paragraph and the one starting "To find".
			int nextParagraph = text.indexOf("\n\nTo find") + 1;
			// A page down moves the view exactly to the top of that empty line.
			assertEquals(view.modelToView(nextParagraph).y - visible.y,
				view.getScrollableBlockIncrement(visible, SwingConstants.VERTICAL, 1));
			// A line step down shows the rest of the cut line, and a step up shows its hidden 3
			// pixels.
			assertEquals(first.height - 3, view.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, 1));
			assertEquals(3, view.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, -1));
			return view.requestFocusInWindow();
		});
		// Page Down and Page Up as the keyboard delivers them to the focused view, its top line cut.
		waitFor(() -> reader.textView().isFocusOwner());
		Robot robot = new Robot();
		int[] keys = { KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP };
		String[] tops = { "\n\nTo find", "\n\nClick a book", "\n\nTo find" };
		// After each key, the view's top must be at the empty line before the named paragraph.
		for (int i = 0; i < keys.length; i++) {
			robot.keyPress(keys[i]);
			robot.keyRelease(keys[i]);
			robot.waitForIdle();
			int paragraph = text.indexOf(tops[i]) + 1;
			assertEquals(tops[i].trim(), (int) edt(() -> reader.textView().modelToView(paragraph).y),
				(int) edt(() -> viewport.getViewPosition().y));
		}
	}

	@Test
	public void middleButtonDragScrollsTheTextThroughItsLayer() throws Exception {
		Reader reader = Reader.start();
		reader.open("90001");
		JViewport viewport = shrink(reader);
		Point p = edt(() -> {
			Point origin = viewport.getLocationOnScreen();
			return new Point(origin.x + 100, origin.y + 60);
		});
		Robot robot = new Robot();
		robot.mouseMove(p.x, p.y);
		// Drags down 80 pixels in 10-pixel steps with the middle button held.
		robot.mousePress(InputEvent.BUTTON2_DOWN_MASK);
		for (int i = 1; i <= 8; i++) {
			robot.mouseMove(p.x, p.y + 10 * i);
			Thread.sleep(50);
		}
		Thread.sleep(500);
		robot.mouseRelease(InputEvent.BUTTON2_DOWN_MASK);
		assertTrue(edt(() -> viewport.getViewPosition().y) > 0);
	}

	@Test
	public void homeAndHelpWithNoBrowserChangeNothing() throws Exception {
		Reader reader = Reader.start();
		edt(() -> {
			// Both clicks run in one GUI task; afterwards the window still shows and the prompt
			// text is unchanged.
			reader.button("Home").doClick();
			reader.button("Help").doClick();
			return null;
		});
		assertTrue(edt(reader.frame::isShowing));
		assertTrue(edt(() -> reader.textView().getText().endsWith("<-- Click to select an eBook")));
	}
}
