/*
 * Checks that UserPreferences returns int arrays and rectangles as they were put, negative values
 * included, and the fallback when a stored rectangle is read as a point.
 */
package com.talsarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class UserPreferencesTest {

	@Test
	public void intArraysPointsAndRectanglesComeBackAsPutSignsIncluded() {
		UserPreferences preferences = new UserPreferences();
		preferences.put("marks", new int[] {590, -8});
		assertArrayEquals(new int[] {590, -8}, preferences.get("marks", (int[]) null));
		preferences.put("bounds", new Rectangle(-1280, 20, 640, 480));
		assertEquals(new Rectangle(-1280, 20, 640, 480), preferences.get("bounds", (Rectangle) null));

		Point fallback = new Point(1, 1);
		assertEquals(fallback, preferences.get("bounds", fallback));
		// A number past int range reads as Integer.MAX_VALUE, and the minus sign in 7-3 starts a
		// second number.
		preferences.put("big", "[99999999999, 7-3]");
		assertArrayEquals(new int[] {Integer.MAX_VALUE, 7, -3}, preferences.get("big", (int[]) null));
	}
}
