/*
 * Lays out JPanel boxes in a horizontal StripLayoutManager strip and checks their bounds and the
 * strip's sizes.
 */
package com.talsarel.layout2;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class StripLayoutManagerTest {

	/**
	 * Boxes are 10 high at minimum and preferred size and 20 high at maximum.
	 */
	static JComponent box(int min, int preferred, int max) {
		JPanel box = new JPanel();
		box.setMinimumSize(new Dimension(min, 10));
		box.setPreferredSize(new Dimension(preferred, 10));
		box.setMaximumSize(new Dimension(max, 20));
		return box;
	}

	static JPanel strip(int width, int height, Object... componentsAndExtents) {
		JPanel strip = new JPanel(new StripLayoutManager(Axis.X));
		for (int i = 0; i < componentsAndExtents.length; i += 2) {
			strip.add((JComponent) componentsAndExtents[i], componentsAndExtents[i + 1]);
		}
		strip.setSize(width, height);
		strip.doLayout();
		return strip;
	}

	@Test
	public void componentsFollowAtTheirPreferredExtentWithTheirGaps() {
		JComponent a = box(5, 10, 10);
		JComponent b = box(5, 20, 20);
		JComponent c = box(5, 30, 30);
		// Widths plus gaps, 10+2+20+8+30, fill all 70, so nothing is spread; null takes the
		// default FIXED, and each height is the room's 50 capped at the maximum 20.
		JPanel strip = strip(70, 50, a, Extent.FIXED_2, b, Extent.FIXED_8, c, null);
		assertEquals(new Dimension(70, 10), strip.getPreferredSize());
		assertEquals(new Rectangle(0, 0, 10, 20), a.getBounds());
		assertEquals(new Rectangle(12, 0, 20, 20), b.getBounds());
		assertEquals(new Rectangle(40, 0, 30, 20), c.getBounds());
	}

	@Test
	public void spareRoomGoesToFatFillElseToWhatCanGrowUpToItsMaximum() {
		JComponent fixed = box(5, 10, 100);
		JComponent fat = box(5, 10, 10);
		strip(100, 10, fixed, Extent.FIXED, fat, Extent.FAT_FILL);
		assertEquals(10, fixed.getWidth());
		assertEquals(90, fat.getWidth());
		// The strip's maximum adds Short.MAX_VALUE for the FAT_FILL box, then caps the sum at
		// Short.MAX_VALUE.
		assertEquals(Short.MAX_VALUE, fat.getParent().getMaximumSize().width);

		JComponent small = box(5, 10, 20);
		JComponent large = box(5, 10, 1000);
		// Spare 80 is split in shares of 40: small stops at its maximum 20, large takes 40, then
		// the 30 left over, ending at 80.
		strip(100, 10, small, Extent.FIXED, large, Extent.FIXED);
		assertEquals(20, small.getWidth());
		assertEquals(80, large.getWidth());
	}

	@Test
	public void tooLittleRoomShrinksTowardTheMinimums() {
		JComponent a = box(5, 30, 30);
		JComponent b = box(25, 30, 30);
		// Short by 20: shares of -10 take a to 20 and b only to its minimum 25, then a gives up
		// the last 5.
		strip(40, 10, a, Extent.FIXED, b, Extent.FIXED);
		assertEquals(15, a.getWidth());
		assertEquals(25, b.getWidth());
		assertEquals(new Dimension(30, 10), a.getParent().getMinimumSize());
	}
}
