package ralrivel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;

/**
 * The reader as a user starts it, through Main.main, and its parts, found in its window. Every
 * call that touches Swing runs on the GUI thread.
 */
class Reader {
	static final File SOFT_FOLDER = new File(System.getProperty("java.io.tmpdir"), "ralrivel");

	final JFrame frame;

	private Reader(JFrame frame) {
		this.frame = frame;
	}

	/** Starts on no saved settings and no saved books. */
	static Reader start() throws Exception {
		java.util.prefs.Preferences.userRoot().node("com/talsarel/ralrivel").clear();
		File[] files = SOFT_FOLDER.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		return restart();
	}

	/** Starts on the settings and books that earlier runs saved. */
	static Reader restart() throws Exception {
		edt(() -> {
			for (Frame old : Frame.getFrames()) old.dispose();
			return null;
		});
		Main.main(new String[0]);
		Reader reader = new Reader(waitFor(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing() && "Guten Reader".equals(frame.getTitle())) return (JFrame) frame;
			}
			return null;
		}));
		reader.waitForText(null);
		return reader;
	}

	static <T> T edt(Callable<T> callable) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(callable.call());
			}
			catch (Exception ex) {
				failure.set(ex);
			}
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	/** Polls on the GUI thread until the value is neither null nor false. */
	static <T> T waitFor(Callable<T> callable) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			T value = edt(callable);
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	<T extends Component> List<T> all(Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		collect(frame, type, test, found);
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (type.isInstance(c) && test.test(type.cast(c))) found.add(type.cast(c));
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) collect(child, type, test, found);
		}
	}

	<T extends Component> T one(Class<T> type) {
		return all(type, c -> true).get(0);
	}

	AbstractButton button(String text) {
		return all(AbstractButton.class, b -> text.equals(b.getText())).get(0);
	}

	JList list() {
		return one(LazyTextAreaJList.class);
	}

	DictionaryTextArea textView() {
		List<DictionaryTextArea> views = all(DictionaryTextArea.class, c -> true);
		return views.isEmpty() ? null : views.get(0);
	}

	LockableUI lock() {
		for (JXLayer layer : all(JXLayer.class, c -> true)) {
			if (layer.getUI() instanceof LockableUI) return (LockableUI) layer.getUI();
		}
		return null;
	}

	TextComboBox searchBox() {
		return one(TextComboBox.class);
	}

	/** The font family spinner, then the size spinner. */
	List<JSpinner> spinners() {
		return all(JSpinner.class, c -> true);
	}

	/** Types the text into the search box and presses Enter. */
	void search(String text) throws Exception {
		edt(() -> {
			JTextField editor = (JTextField) searchBox().getEditor().getEditorComponent();
			editor.setText(text);
			editor.postActionEvent();
			return null;
		});
	}

	List<String> bookNumbers() {
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < list().getModel().getSize(); i++) {
			numbers.add(((CatalogItem) list().getModel().getElementAt(i)).getBookNumber());
		}
		return numbers;
	}

	/** Clicks the book in the list; true when the click locked the list. */
	boolean click(String bookNumber) throws Exception {
		return edt(() -> {
			list().setSelectedIndex(bookNumbers().indexOf(bookNumber));
			return lock().isLocked();
		});
	}

	/** Clicks the book in the list and waits for its text and its bookmark. */
	String open(String bookNumber) throws Exception {
		JTextComponent before = edt(this::textView);
		click(bookNumber);
		return waitForText(before);
	}

	/** Waits for a text view other than before, and for its bookmark. */
	String waitForText(JTextComponent before) throws Exception {
		waitFor(() -> textView() != null && textView() != before && !lock().isLocked());
		// The bookmark is applied a second after the text arrives.
		Thread.sleep(1300);
		return edt(() -> textView().getText());
	}
}
