/*
 * Renders each list entry as a new ListCellTextArea holding the item's label, sized to the list's
 * current width. Catalog items also get their book number as a tooltip.
 */
package ralrivel;

import com.talsarel.color.Util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ListCellTextRenderer implements ListCellRenderer {
	public ListCellTextRenderer() {
	}
	
    @Override
	public Component getListCellRendererComponent(
        JList jList,
        Object listItem,
        int index,
        boolean isSelected,
        boolean cellHasFocus
    ) {
    	Color uiForeColor;
    	Color uiBackColor;
        if (!isSelected) {
            uiForeColor = jList.getForeground();
            uiBackColor = jList.getBackground();
        }
        else {
        	// Selection colors are used only when Util.distance puts them at least 64 away from
        	// the list background. Below that, for example at a distance of 40, foreground and
        	// background are swapped so the selected row still stands out.
        	final int distance = Util.distance(jList.getBackground(), jList.getSelectionBackground());
            final int MINIMUM_CONTRAST = 64;
			if (distance >= MINIMUM_CONTRAST) {
            	uiForeColor = jList.getSelectionForeground();
            	uiBackColor = jList.getSelectionBackground();
            }
            else {
            	uiForeColor = jList.getBackground();
            	uiBackColor = jList.getForeground();
            }
		}
		ListCellTextArea textArea = new ListCellTextArea();
        textArea.setForeground(uiForeColor);
        textArea.setBackground(uiBackColor);
        CharSequence listItemText = getLabel(listItem);
        textArea.setText(listItemText.toString());
        final int fixedWidth = jList.getSize().width;
        textArea.setPreferredSize(fixedWidth);
        if (listItem instanceof CatalogItem) {
        	CatalogItem catalogItem = (CatalogItem) listItem;
        	textArea.setToolTipText(catalogItem.getBookNumber());
		}

        return textArea;
    }
	
	/**
	 * HasLabel items give their own label, and anything else falls back to toString.
	 */
	public CharSequence getLabel(Object listItem) {
		if (listItem instanceof HasLabel) {
			HasLabel hasLabel = (HasLabel) listItem;
			return hasLabel.getLabel();
		}
		return listItem.toString();
	}
}
