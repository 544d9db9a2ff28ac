/*
 * Builds a single-selection, non-focusable LazyTextAreaJList over the given items, drawn by
 * ListCellTextRenderer. The caller adds listeners and puts it in a scroll pane.
 */
package ralrivel;

import com.talsarel.awt.Util;
import com.talsarel.listmodel.ListModel;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class ListViewFactory<E extends HasLabel> {
	public ListViewFactory() {
	}
	
	public JComponent make(List<E> textSources) {
		JList jList = new LazyTextAreaJList(new ListModel<>(textSources));
		jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList.setCellRenderer(new ListCellTextRenderer());
		Util.setFocusableDeep(jList, false);
		return jList;
	}
}
