/*
 * Loads the selected catalog book into the text view. signal reads the list's single selection and
 * calls installTextView, which ViewFactory also calls directly at startup. installTextView saves
 * the current view's bookmark, records the book number in preferences, locks the list and starts a
 * SwingWorker that reads the book off the GUI thread. done then builds a text area from the result
 * or from a padded message, installs it with the chosen font and dictionary setting, and writes
 * found text to a file. It unlocks the list whether or not those steps succeed.
 */
package ralrivel;

import com.talsarel.Util;
import com.talsarel.font.FontChooserPanel;
import com.talsarel.swing.scroll.JScrollPane;

import java.awt.Component;
import java.util.concurrent.ExecutionException;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;

class ListSelectionListener extends com.talsarel.signal.ListSelectionListener {
    private static final Log LOG = LogFactory.getLog(ListSelectionListener.class);
	private final ViewFactory viewFactory;
	private final LockableUI lockableUI;
	private final FontChooserPanel fontChooserPanel;
	private final JScrollPane textViewScrollPane;
	private final JScrollPane listViewScrollPane;

	public ListSelectionListener(
    	ViewFactory viewFactory,
    	LockableUI lockableUI,
		FontChooserPanel fontChooserPanel,
		JScrollPane textViewScrollPane,
		JScrollPane listViewScrollPane)
	{
		this.viewFactory = viewFactory;
		this.lockableUI = lockableUI;
		this.fontChooserPanel = fontChooserPanel;
		this.textViewScrollPane = textViewScrollPane;
		this.listViewScrollPane = listViewScrollPane;
	}

	/**
	 * Leading newlines push each message down into the view. done compares the text against
	 * EBOOK_NOT_FOUND to decide whether to save it.
	 */
	final String EBOOK_NOT_FOUND = "\n\n\n\n\n\n\n\n  eBook Not Found";
	final String CLICK_TO_SELECT_AN_EBOOK = "\n\n\n\n\n\n\n\n  <-- Click to select an eBook";

	/**
	 * A null item loads nothing and shows the click-to-select prompt. The book number is saved
	 * before loading, so it is kept even if the read fails.
	 */
	public void installTextView(CatalogItem optionalNewCatalogItem) {
		Component currentView = textViewScrollPane == null ? null : textViewScrollPane.getView();
		// The view is null before the first book is installed, and the cast expects the text view
		// to be a BookMarkTextArea.
		BookMarkTextArea oldTextArea = (BookMarkTextArea) currentView;
		if (oldTextArea != null) {
			oldTextArea.storeBookMark();
		}
		final String optionalNewBookNumber = (optionalNewCatalogItem == null) ? null : optionalNewCatalogItem.getBookNumber();
		if (optionalNewBookNumber != null) {
			LOG.info("installing "+optionalNewBookNumber);
			Main.INSTANCE.preferences.setBookNumber(optionalNewBookNumber);
		}
		final SwingWorker swingWorker = new SwingWorker<CharSequence, Void>() {
			@Override
			protected CharSequence doInBackground() throws Exception {
				assert Util.isBackThread();
				if (optionalNewCatalogItem == null) {
					return CLICK_TO_SELECT_AN_EBOOK;
				}
                final CharSequence cleanedCachedText = optionalNewCatalogItem.read();
				if (cleanedCachedText == null) {
					return EBOOK_NOT_FOUND;
				}
				return cleanedCachedText;
			}
			@Override
			protected void done()
        	{
        		assert Util.isGuiThread();
        		try {
		    		CharSequence cleanedCachedText;
		    		try {
		    			cleanedCachedText = get();
		    		}
		    		catch (ExecutionException ex) {
		    			// A book that failed to load shows as not found, so no older text stays.
		    			LOG.warn("Could not read ebook " + optionalNewBookNumber, ex.getCause());
		    			cleanedCachedText = EBOOK_NOT_FOUND;
		    		}
        			assert cleanedCachedText != null;
        			final String text = cleanedCachedText.toString();
        			DictionaryTextArea newTextArea = viewFactory.makeTextArea(text);
        			installTextArea(newTextArea);
            		// Only a found book is saved, so a later open looks for it again.
            		if (optionalNewBookNumber != null && !EBOOK_NOT_FOUND.equals(text)) {
						Main.INSTANCE.writeSoftFile(optionalNewBookNumber, text);
					}
				}
				catch (Exception ex) {
					LOG.warn("Could not write ebook to disk ", ex);
				}
				finally {
					lockableUI.setLocked(false);
				}
       		}
		};
		// The list is locked before execute, so it takes no input until done unlocks it.
		lockableUI.setLocked(true);
		swingWorker.execute();
	}

	/**
	 * The font is set before the view goes into the scroll pane. The bookmark is loaded later on
	 * the GUI thread, with 1000 passed as the delay to runInGuiLater.
	 */
	private void installTextArea(final JTextArea textView) {
		textView.setFont(fontChooserPanel.getChosenFont());
		textViewScrollPane.setView(textView);

		if (textView instanceof DictionaryTextArea) {
			final boolean dictionaryOn = Main.INSTANCE.preferences.wantDictionaryOn();
			((DictionaryTextArea)textView).setDictionaryOn(dictionaryOn);
		}
		if (textView instanceof BookMarkTextArea) {
			Util.runInGuiLater(1000, new Runnable() {
				@Override
				public void run() {
					((BookMarkTextArea)textView).loadBookMark();
				}
			});
		}
	}

    @Override
	public void signal() {
        // Only one value can be selected. With no selection, the current text stays.
        JList jList = (JList) listViewScrollPane.getView();
        final CatalogItem catalogItem = (CatalogItem) jList.getSelectedValue();
		if (catalogItem == null) {
			return;
		}
		installTextView(catalogItem);
	}
}
