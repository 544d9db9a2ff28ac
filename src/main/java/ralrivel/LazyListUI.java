/*
 * Speeds up lists with many tall cells by giving every cell a placeholder height and asking the
 * renderer only for cells inside the visible rectangle, just before each paint. When a measured
 * height differs from the stored one, the list is revalidated so its size and scrolling follow the
 * new heights.
 */
package ralrivel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.plaf.basic.BasicListUI;

/** A list UI that measures cell heights only for the cells currently visible. */
class LazyListUI extends BasicListUI {

  @Override
  public void paint(Graphics g, JComponent c) {
    boolean cellHeightsChanged = updateCellHeightsJustInTime(c);
    if (cellHeightsChanged) c.revalidate();
    super.paint(g, c);
  }

  @Override
  protected void updateLayoutState() {
    int i = list.getModel().getSize();
    // Every cell starts at 64 pixels until it is measured.
    cellHeights = new int[i];
    while (i-- > 0) cellHeights[i] = 64;
  }

  private boolean updateCellHeightsJustInTime(JComponent c) {
    assert c instanceof JList;
    boolean cellHeightsChanged = false;
    Rectangle r = c.getVisibleRect();
    int yMin = r.y;
    int yMax = r.y + r.height;
    assert yMin <= yMax;
    assert list.getFixedCellHeight() == -1;
    assert list.getFixedCellWidth() == -1;
    ListModel dataModel = list.getModel();
    ListCellRenderer renderer = list.getCellRenderer();
    assert renderer != null;
    int cellTop = 0;
    for (int index = 0; index < cellHeights.length; index++) {
      int cellBottom = cellTop + cellHeights[index];
      assert cellTop <= cellBottom;
      boolean indexTooLowToSee = cellBottom <= yMin;
      boolean indexTooHighToSee = cellTop >= yMax;
      // A cell is measured when its span overlaps the visible band: with heights of 64 and a view
      // from 100 to 300, cell 0 (0 to 64) is skipped and cell 1 (64 to 128) is measured.
      if (!indexTooLowToSee && !indexTooHighToSee) {
        Object value = dataModel.getElementAt(index);
        Component rendererComponent = renderer.getListCellRendererComponent(list, value, index, false, false);
        rendererPane.add(rendererComponent);
        Dimension cellSize = rendererComponent.getPreferredSize();
        cellWidth = Math.max(cellSize.width, cellWidth);
        if (cellHeights[index] != cellSize.height) {
          cellHeights[index] = cellSize.height;
          cellHeightsChanged = true;
        }
      }
      // cellTop uses the updated height, so a remeasured cell shifts every cell below it.
      cellTop += cellHeights[index];
    }
    assert list.getLayoutOrientation() == JList.VERTICAL;
    return cellHeightsChanged;
  }
}
