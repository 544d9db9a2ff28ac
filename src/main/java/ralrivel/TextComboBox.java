/*
 * An editable combo box seeded with initial text. getText returns the current selected item,
 * including typed text, as a string.
 */
package ralrivel;

import javax.swing.JComboBox;

class TextComboBox extends JComboBox {
	public TextComboBox(String initialText) {
		setEditable(true);
		setSelectedItem(initialText);
	}
	
	public void addText(String text) {
		addItem(text);
	}
	
	public String getText() {
		return getSelectedItem().toString();
	}
}
