/*
 * A word-wrapping text area for list cells that draws a short fade along its top edge and can
 * compute the height its wrapped text needs for a given width.
 */
package ralrivel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.text.View;

/** A styled text area designed for use with JList */
public class ListCellTextArea extends JTextArea {

    public ListCellTextArea() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(new EmptyBorder(4, 4, 4, 1));

        // 64 is the starting height until setPreferredSize(int) computes one from a width.
        setPreferredHeight(64);
    }

    /** Paints the text, then a fading line along the top edge. */
    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        Graphics2D g2 = (Graphics2D) graphics;
        int w = getWidth();
        int h = getHeight();
        Color foreColor = getForeground();
        int r = foreColor.getRed();
        int g = foreColor.getGreen();
        int b = foreColor.getBlue();
        // Alpha halves from 64 to 4 over the top five pixel rows, drawing a fading line in the
        // text color.
        g2.setColor(new Color(r, g, b, 64));
        g2.fillRect(0, 0, w, 1);
        g2.setColor(new Color(r, g, b, 32));
        g2.fillRect(0, 1, w, 1);
        g2.setColor(new Color(r, g, b, 16));
        g2.fillRect(0, 2, w, 1);
        g2.setColor(new Color(r, g, b, 8));
        g2.fillRect(0, 3, w, 1);
        g2.setColor(new Color(r, g, b, 4));
        g2.fillRect(0, 4, w, 1);

    }

    private int calculatePreferredHeight(int width) {
        Insets insets = getInsets();
        View rootView = getUI().getRootView(this);
        int insetWidth = width - insets.left - insets.right;
        // The root view is laid out at the text width with an unbounded height so the wrapped
        // height can be read. Example: width 200 minus insets 4 and 1 gives 195; a span of 48 plus
        // top and bottom insets of 4 each gives 56.
        rootView.setSize(insetWidth, Short.MAX_VALUE);
        float yAxisSpan = rootView.getPreferredSpan(View.Y_AXIS);

        return (int) yAxisSpan + insets.top + insets.bottom;
    }

  /**
   * Sets this TextArea's preferred height, keeping the preferred width.
   *
   * @param height the preferred height
   */
  public void setPreferredHeight(int height) {
    setPreferredSize(new Dimension(getPreferredSize().width, height));
  }

    public void setPreferredSize(int width) {
        int height = calculatePreferredHeight(width);
        Dimension preferredSize = new Dimension(width, height);
        setPreferredSize(preferredSize);
    }
}
