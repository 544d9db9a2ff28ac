package ralrivel;

import com.talsarel.listmodel.ListModel;

import java.awt.Color;

import javax.swing.JList;

/**
 * A JList that uses LazyListUI, so cell heights are measured only when cells become visible.
 */
class LazyTextAreaJList extends JList {

  @Override
  public Color getSelectionBackground() {
    Color result = super.getSelectionBackground();
    // A fallback for look and feels that give no selection background.
    Color nimbusBlue = com.talsarel.color.Util.parse("#39698a", Color.LIGHT_GRAY);
    return result == null ? nimbusBlue : result;
  }

  @Override
  public Color getSelectionForeground() {
    Color result = super.getSelectionForeground();
    return result == null ? Color.WHITE : result;
  }

  /**
   * Creates a list that displays the elements in the given model.
   *
   * @param listModel the data model for this list
   */
  public LazyTextAreaJList(ListModel listModel) {
    super(listModel);

    // Replaces the default UI so cell heights are measured lazily.
    setUI(new LazyListUI());
  }
 @Override
  public boolean getScrollableTracksViewportWidth() {
      // Cells are laid out at the viewport width, so wrapped text never needs horizontal
      // scrolling.
      return true;
  }

}
