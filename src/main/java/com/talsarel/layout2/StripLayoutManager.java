package com.talsarel.layout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Lays components out one after another along an axis, each at its preferred extent followed by
 * its Extent's gap. Room to spare goes to the FAT_FILL components; where there are none, to the
 * components that can grow, each up to its maximum. Room too short shrinks the components toward
 * their minimum. Across the axis each component takes the container's size, capped at its maximum.
 */
public class StripLayoutManager implements LayoutManager2 {
	private final Axis axis;
	private final Extent defaultExtent;
	private final Map<Component, Extent> extents = new HashMap<Component, Extent>();

	public StripLayoutManager(Axis axis) {
		this(axis, null);
	}

	/**
	 * The default extent is for components added without one; null gives FIXED.
	 */
	public StripLayoutManager(Axis axis, Extent defaultExtent) {
		this.axis = axis;
		this.defaultExtent = defaultExtent == null ? Extent.FIXED : defaultExtent;
	}

	public void addLayoutComponent(Component component, Object constraints) {
		extents.put(component, (Extent) constraints);
	}

	public void addLayoutComponent(String name, Component component) {
		addLayoutComponent(component, null);
	}

	public void removeLayoutComponent(Component component) {
		extents.remove(component);
	}

	private Extent getExtent(Component component) {
		Extent extent = extents.get(component);
		return extent == null ? defaultExtent : extent;
	}

	private int along(Dimension size) {
		return axis == Axis.X ? size.width : size.height;
	}

	private int across(Dimension size) {
		return axis == Axis.X ? size.height : size.width;
	}

	private Dimension dimension(long along, long across) {
		// Capped, so that components reporting Integer.MAX_VALUE do not overflow the sums.
		int a = (int) Math.min(along, Short.MAX_VALUE);
		int b = (int) Math.min(across, Short.MAX_VALUE);
		return axis == Axis.X ? new Dimension(a, b) : new Dimension(b, a);
	}

	/**
	 * The components' sizes summed along the axis, gaps included, and the largest across it, plus
	 * the insets. For the maximum, a FAT_FILL component can take any room.
	 */
	private Dimension layoutSize(Container parent, Function<Component, Dimension> sizeOf, boolean isMaximum) {
		long along = 0;
		long across = 0;
		for (Component component : parent.getComponents()) {
			Dimension size = sizeOf.apply(component);
			Extent extent = getExtent(component);
			along += (isMaximum && extent == Extent.FAT_FILL) ? Short.MAX_VALUE : along(size);
			along += extent.gap;
			across = Math.max(across, across(size));
		}
		Insets insets = parent.getInsets();
		Dimension insetSize = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
		return dimension(along + along(insetSize), across + across(insetSize));
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, Component::getMinimumSize, false);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, Component::getPreferredSize, false);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return layoutSize(parent, Component::getMaximumSize, true);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		Component[] components = parent.getComponents();
		int n = components.length;
		int[] sizes = new int[n];
		int[] limits = new int[n];

		Dimension room = new Dimension(
			parent.getWidth() - insets.left - insets.right, parent.getHeight() - insets.top - insets.bottom);
		Dimension corner = new Dimension(insets.left, insets.top);

		int spare = along(room);
		boolean hasFatFill = false;
		for (int i = 0; i < n; i++) {
			sizes[i] = along(components[i].getPreferredSize());
			spare -= sizes[i] + getExtent(components[i]).gap;
			hasFatFill |= getExtent(components[i]) == Extent.FAT_FILL;
		}
		for (int i = 0; i < n; i++) {
			Component component = components[i];
			if (spare < 0) {
				limits[i] = along(component.getMinimumSize());
			}
			else if (!hasFatFill) {
				limits[i] = along(component.getMaximumSize());
			}
			else {
				limits[i] = getExtent(component) == Extent.FAT_FILL ? Integer.MAX_VALUE : sizes[i];
			}
		}
		spread(sizes, limits, spare);

		int position = along(corner);
		int start = across(corner);
		for (int i = 0; i < n; i++) {
			Component component = components[i];
			int acrossSize = Math.min(across(room), across(component.getMaximumSize()));
			if (axis == Axis.X) {
				component.setBounds(position, start, sizes[i], acrossSize);
			}
			else {
				component.setBounds(start, position, acrossSize, sizes[i]);
			}
			position += sizes[i] + getExtent(component).gap;
		}
	}

	/**
	 * Moves the sizes toward their limits by amount in all, in shares as even as the limits allow.
	 * A size whose limit lies the other way stays.
	 */
	private static void spread(int[] sizes, int[] limits, int amount) {
		while (amount != 0) {
			int direction = Integer.signum(amount);
			int count = 0;
			for (int i = 0; i < sizes.length; i++) {
				if (Long.signum((long) limits[i] - sizes[i]) == direction) count++;
			}
			if (count == 0) return;
			// Less than one pixel each is handed out a pixel at a time.
			int share = amount / count == 0 ? direction : amount / count;
			for (int i = 0; i < sizes.length && amount != 0; i++) {
				long room = (long) limits[i] - sizes[i];
				if (Long.signum(room) == direction) {
					long step = direction > 0
						? Math.min(Math.min(share, room), amount)
						: Math.max(Math.max(share, room), amount);
					sizes[i] += step;
					amount -= step;
				}
			}
		}
	}
}
