/*
 * Builds the reader window: a split pane with a left column of search box, catalog list, font
 * chooser, dictionary toggle and button bar, and a scrolling text view on the right. Catalog items
 * are read once and kept, and each search rebuilds and installs a new list from them. A
 * ListSelectionListener loads the chosen book in the background while the list is blurred and
 * locked. Settings are read from Main.INSTANCE.preferences at build time and written back as they
 * change, and a cleanup hook saves the divider, scroll positions and bookmark.
 */
package ralrivel;

import com.talsarel.Cleanupable;
import com.talsarel.autocomplete.FuzzyMatcher;
import com.talsarel.font.FontChooserPanel;
import com.talsarel.io.Util;
import com.talsarel.layout2.Axis;
import com.talsarel.layout2.Extent;
import com.talsarel.layout2.Remaximizer;
import com.talsarel.layout2.StripLayoutPanel;
import com.talsarel.signal.Signalee;
import com.talsarel.swing.CheckBox;
import com.talsarel.swing.scroll.JScrollPane;
import com.talsarel.swing.scroll.VerticalScrollPane;
import com.jhlabs.image.BlurFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.effect.BufferedImageOpEffect;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;

import org.jdesktop.jxlayer.plaf.ext.MouseScrollableUI;

public class ViewFactory {
	private static final Log LOG = LogFactory.getLog(ViewFactory.class);
	public ViewFactory() {
	}
	/**
	 * Set only at the end of make and null before that, so Main queues it only after make returns.
	 */
	public Runnable restoreScrollPositions;

	/**
	 * Gutenberg entries come first, then local ones, each in its catalog's own order. Items found
	 * in both catalogs are kept twice.
	 */
	public static List<CatalogItem> readCatalogs() throws IOException {
		List<CatalogItem> result = new ArrayList<>();
		result.addAll(readCatalog("gutenberg.org"));
		result.addAll(readCatalog("local"));
		return result;
	}
			
	/**
	 * Loads a catalog bundled on the classpath under /ralrivel/resources/catalogs. The not-null
	 * check is an assert, so it only fires when assertions are enabled.
	 */
	public static List<CatalogItem> readCatalog(String catalogName) throws IOException {
		String resourceName = "/ralrivel/resources/catalogs/" + catalogName;
	    InputStream inputStream = ViewFactory.class.getResourceAsStream(resourceName);
		assert inputStream != null : resourceName;
		List<CatalogItem> catalogItems = CatalogItem.make(inputStream);
		LOG.info(catalogItems.size() + " eBooks in catalog " + catalogName);
		return catalogItems;
	}
	
	/**
	 * The box starts with the last saved search string. The bundled author names become its
	 * drop-down choices in file order, and up to 16 rows show without scrolling.
	 */
	private TextComboBox makeTextComboBox() throws IOException {
		final String searchString = Main.INSTANCE.preferences.getSearchString();
		TextComboBox textComboBox = new TextComboBox(searchString);
		String resourceName = "/ralrivel/resources/authors.txt";
		InputStream inputStream = ViewFactory.class.getResourceAsStream(resourceName);
		List<String> authorNames = Util.readLines(inputStream);
		LOG.info(authorNames.size() + " favorite authors");
		for (String authorName : authorNames) {
			textComboBox.addText(authorName);
		}
		textComboBox.setMaximumRowCount(16);
		return textComboBox;
	}
	
	/**
	 * Every book's text view comes from here. Text wraps at word boundaries to fit the pane width,
	 * and null text shows a padded Not Found message.
	 */
	DictionaryTextArea makeTextArea(CharSequence text) {
		DictionaryTextArea textArea = new DictionaryTextArea();
		textArea.setMargin(new Insets(4, 4, 4, 4));
		textArea.setEditable(false);
		// The text kit's page actions round the block increment down to whole lines, which stops short
		// of the paragraph start when the top line is cut; the scroll pane's page actions use it as is.
		textArea.getInputMap().put(KeyStroke.getKeyStroke("PAGE_DOWN"), "none");
		textArea.getInputMap().put(KeyStroke.getKeyStroke("PAGE_UP"), "none");
		textArea.setBackground(Color.white);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setText(text == null ? "\n\n\n\n\n\n\n\nNot Found" : text.toString());
		return textArea;
	}

	public JComponent make() throws IOException {
		ListViewFactory<CatalogItem> listViewFactory = new ListViewFactory<>();

		final List<CatalogItem> catalogItems = readCatalogs();
		final String fontFamily = Main.INSTANCE.preferences.getSelectedFontFamily("SansSerif");
		final int fontSize = Main.INSTANCE.preferences.getSelectedFontSize(12);
		final FontChooserPanel fontChooserPanel = new FontChooserPanel(fontFamily, fontSize);

		final JScrollPane listViewScrollPane = new VerticalScrollPane();
		// Simple scroll mode repaints the whole viewport on each scroll instead of copying pixels.
		listViewScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		final JScrollPane textViewScrollPane = new VerticalScrollPane();
		
		// One MouseScrollableUI instance is shared by both layers.
		MouseScrollableUI mouseScrollableUI = new MouseScrollableUI();
		JComponent listViewMouseScrollLayer = new JXLayer<javax.swing.JScrollPane>(listViewScrollPane, mouseScrollableUI);
		JComponent textViewMouseScrollLayer = new JXLayer<javax.swing.JScrollPane>(textViewScrollPane, mouseScrollableUI);

        // Only the list sits in the lockable layer, so while a book loads the list is blurred and
        // blocked but the text view and other controls stay usable.
        LockableUI lockableUI = new LockableUI(new BufferedImageOpEffect(new BlurFilter()));

        JComponent listViewLockableLayer = new JXLayer<JComponent>(listViewMouseScrollLayer, lockableUI);

        final TextComboBox textComboBox = makeTextComboBox();
		
        final boolean wantDictionaryOn = Main.INSTANCE.preferences.wantDictionaryOn();
        
		final CheckBox dictionaryOnCheckBox = new CheckBox("Highlight dictionary words", wantDictionaryOn);
		dictionaryOnCheckBox.setFocusable(false);
		// Toggling saves the choice and applies it at once when the text view is a
		// DictionaryTextArea. Later views pick it up in installTextArea.
		dictionaryOnCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean dictionaryOn = dictionaryOnCheckBox.isSelected();
				Main.INSTANCE.preferences.setDictionaryOn(dictionaryOn);
				Component component = textViewScrollPane.getView();
				if (component instanceof DictionaryTextArea) {
					DictionaryTextArea dictionaryTextArea = (DictionaryTextArea) component;
					dictionaryTextArea.setDictionaryOn(dictionaryOn);
            	}
			}
		});

        StripLayoutPanel leftColumn = new StripLayoutPanel(Axis.Y);
		leftColumn.add(new JLabel("Search Author Title"), Extent.FIXED_2);
		leftColumn.add(Remaximizer.wrap(textComboBox, 100, 1), Extent.FIXED_8);
		leftColumn.add(new JLabel("Open"), Extent.FIXED_2);
		leftColumn.add(Remaximizer.wrap(listViewLockableLayer, 100, 100), Extent.FIXED_8);
		leftColumn.add(new JLabel("Font"), Extent.FIXED_2);
		leftColumn.add(fontChooserPanel, Extent.FIXED_2);
		leftColumn.add(dictionaryOnCheckBox, Extent.FIXED_8);
		leftColumn.add(Main.INSTANCE.makeHomeHelpExitBar());
		// The 8-pixel right border keeps the controls off the divider.
		leftColumn.setBorder(new EmptyBorder(0, 0, 0, 8));

		final int dividerLocation = Main.INSTANCE.preferences.getDividerLocation();
		final JSplitPane splitPane = new JSplitPane();
        splitPane.setBorder(new EmptyBorder(8, 8, 8, 8));
		splitPane.setDividerLocation(dividerLocation);
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(leftColumn);
		splitPane.setRightComponent(textViewMouseScrollLayer);
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);

		// Runs when the font chooser changes. It saves the family and size, then sets the font on
		// the current text view, and new views get it from installTextArea.
		class FontSignalee implements Signalee {
			public void signal() {
				Main.INSTANCE.preferences.setSelectedFontFamily(fontChooserPanel.getChosenFontFamily());
				Main.INSTANCE.preferences.setSelectedFontSize(fontChooserPanel.getChosenFontSize());
				JTextArea textView = (JTextArea) textViewScrollPane.getView();
				textView.setFont(fontChooserPanel.getChosenFont());
			}
		};
		final FontSignalee fontSignalee = new FontSignalee();
		
		final ListSelectionListener listSelectionListener = new ListSelectionListener(
				this, lockableUI, fontChooserPanel, textViewScrollPane, listViewScrollPane);

		// Runs when the combo box fires an action, rebuilding the list for the current search text
		// and trying to keep the previous selection.
		class SearchStringActionListener extends com.talsarel.signal.ActionListener {
			public void signal() {
			    JList previousJList = (JList) listViewScrollPane.getView();
			    Object previousSelection = previousJList == null ? null : previousJList.getSelectedValue();
				installListView(previousSelection);
			}

			/**
			 * Each call builds a new JList and replaces the old one in the scroll pane, so the
			 * selection listener is added to each new list here.
			 */
			public void installListView(Object optionalPreviousSelection) {
			    final String target = textComboBox.getText();
				assert target != null;
				Main.INSTANCE.preferences.setSearchString(target);
				
				List<CatalogItem> matches;
				// An empty search shows the full catalog list itself. Otherwise FuzzyMatcher's
				// getMatches is called with 128 and 80.
				if (target.length() == 0) {
                    matches = catalogItems;
                }
                else {
                    FuzzyMatcher matcher = new FuzzyMatcher();
                    matcher.addAll(catalogItems);
                    matches = matcher.getMatches(target, 128, 80);
                }
                JComponent listView = listViewFactory.make(matches);

                JList jList = (JList) listView;
                // The old selection is set before the listener is added, so restoring it does not
                // start a load. If the item is not among the new matches, nothing is selected.
                if (optionalPreviousSelection != null) {
                    jList.setSelectedValue(optionalPreviousSelection, true);
                }
                jList.addListSelectionListener(listSelectionListener);
                listViewScrollPane.setView(listView);
			}
		};
		final SearchStringActionListener searchStringActionListener = new SearchStringActionListener();
		
		// On exit this saves the divider, both view positions and the current book's bookmark. The
		// cast expects the text view to be a BookMarkTextArea or null.
		Main.INSTANCE.addCleanupable(new Cleanupable() {
			@Override
			public void cleanup() {
				int location = splitPane.getDividerLocation();
				Main.INSTANCE.preferences.setDividerLocation(location);

				java.awt.Point listViewPosition = listViewScrollPane.getViewport().getViewPosition();
				Main.INSTANCE.preferences.setListViewPosition(listViewPosition);

				java.awt.Point textViewPosition = textViewScrollPane.getViewport().getViewPosition();
				Main.INSTANCE.preferences.setTextViewPosition(textViewPosition);

				Component currentView = textViewScrollPane.getView();
				BookMarkTextArea oldTextArea = (BookMarkTextArea) currentView;
				if (oldTextArea != null) {
					oldTextArea.storeBookMark();
				}
			}
		});

		fontChooserPanel.setSignalee(fontSignalee);

        // Neither view exists yet; both are installed below.
        assert listViewScrollPane.getView() == null;
        assert textViewScrollPane.getView() == null;

		// The action listener is added only after all components and listeners exist.
		textComboBox.addActionListener(searchStringActionListener);

		// install the views
		final String persistedBookNumber = Main.INSTANCE.preferences.getBookNumber();
		final CatalogItem persistedCatalogItem = CatalogItem.findBookNumber(catalogItems, persistedBookNumber);
		// Builds the first list from the saved search string and selects the saved book if it is
		// among the matches.
		searchStringActionListener.installListView(persistedCatalogItem);
        assert listViewScrollPane.getView() != null;
        assert textViewScrollPane.getView() == null;

        // The persisted book is loaded explicitly, since selecting it above did not load it. Its
        // text view is installed later, by the worker's done() on the GUI thread.
        listSelectionListener.installTextView(persistedCatalogItem);
        assert textViewScrollPane.getView() == null;

		// Main queues this on the GUI thread after the frame is visible. It moves both views to
		// their saved positions.
		restoreScrollPositions = new Runnable() {
		    @Override
			public void run() {
				Point listViewPosition = Main.INSTANCE.preferences.getListViewPosition();
				listViewScrollPane.setViewPosition(listViewPosition);

				Point textViewPosition = Main.INSTANCE.preferences.getTextViewPosition();
				textViewScrollPane.setViewPosition(textViewPosition);
			}
		};

		return splitPane;
	}
}
