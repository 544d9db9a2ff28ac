/*
 * A Swing panel with two spinners, one over the installed font family names and one over sizes,
 * laid out in a horizontal strip. When either spinner changes, its listener writes the value back
 * into the shared model and calls updateObservers. updateObservers signals the Signalee if one was
 * set, and then applies the chosen plain font to the observer field when it is non-null. The
 * getters read the two models directly, so they always reflect the spinners.
 */
package com.talsarel.font;

import com.talsarel.layout2.Axis;
import com.talsarel.layout2.Extent;
import com.talsarel.layout2.Remaximizer;
import com.talsarel.layout2.StripLayoutManager;
import com.talsarel.signal.Signalee;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FontChooserPanel extends JPanel {

	/**
	 * The family list is taken once, when the panel is built, from the local graphics environment.
	 */
	private final String[] fontFamilyNames = 
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

	private final SpinnerModel fontFamilyModel = new SpinnerListModel(fontFamilyNames);
	
	private final SpinnerModel fontSizeModel;

	private Signalee signalee; 

	private JComponent observer; 
	
	public FontChooserPanel() {
		this("SansSerif", 12);
	}
	
	public FontChooserPanel(String initialFontFamily, int initialFontSize) {

		// SpinnerListModel throws for a name that is not in the list, so an unknown family falls
		// back to "SansSerif".
		setValue(fontFamilyModel, initialFontFamily, "SansSerif");

		// Initial value 12, minimum 8, maximum 36, step 1. The fallback 12 below is used only if
		// the model rejects the requested size by throwing.
		fontSizeModel = new SpinnerNumberModel(12, 8, 36, 1);

		setValue(fontSizeModel, new Integer(initialFontSize), new Integer(12));

		final JSpinner fontFamilySpinner = new JSpinner(fontFamilyModel);
		// The spinner has already stored this value in fontFamilyModel. Writing the same value
		// back fires no further change event, so the listener does not loop, and the main effect
		// is the updateObservers call.
		fontFamilySpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				String fontFamily = (String) fontFamilySpinner.getValue();
				setChosenFontFamily(fontFamily);
			}
		});
		

		final JSpinner fontSizeSpinner = new JSpinner(fontSizeModel);
		fontSizeSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Number number = (Number) fontSizeSpinner.getValue();
				setChosenFontSize(number.intValue());
			}
		});

		JComponent fontFamilySpinnerWrapper =
			Remaximizer.wrap(fontFamilySpinner, 100, 1);

		JComponent fontSizeSpinnerWrapper = Remaximizer.wrap(fontSizeSpinner, 1, 1);

		JComponent familyAndSizeBar = new JPanel(new StripLayoutManager(Axis.X)); 
		familyAndSizeBar.add(fontFamilySpinnerWrapper, Extent.FIXED_4);
		familyAndSizeBar.add(fontSizeSpinnerWrapper);

		setLayout(new StripLayoutManager(Axis.Y));
		add(familyAndSizeBar, Extent.FIXED_4); 
	}

	/**
	 * Tries the requested value first and then the safe one. An exception thrown by the safe value
	 * itself propagates to the constructor.
	 */
	private void setValue(SpinnerModel spinnerModel, Object value, Object safe) {
		try {
			spinnerModel.setValue(value);
		}
		catch (Exception e) {
			spinnerModel.setValue(safe);
		}
	}

	public String getChosenFontFamily() {
		return (String) fontFamilyModel.getValue();
	}

	public int getChosenFontSize() {
		return ((Number) fontSizeModel.getValue()).intValue();
	}

	public Font getChosenFont() {
		return new Font(getChosenFontFamily(), Font.PLAIN, getChosenFontSize());
	}

	private void setChosenFontFamily(String newFontFamily) {
		try {
			fontFamilyModel.setValue(newFontFamily);
		}
		catch (IllegalArgumentException e) {
			fontFamilyModel.setValue("SansSerif");
		}
		updateObservers(); 
	}

	private void setChosenFontSize(int newFontSize) {
		try {
			fontSizeModel.setValue(newFontSize);
		}
		catch (IllegalArgumentException e) {
			fontSizeModel.setValue(12);
		}
		updateObservers(); 
	}
	
	/**
	 * Public, so callers can push the current choice out on demand. The Signalee is always
	 * notified before the observer gets its font.
	 */
	public void updateObservers() {
		updateSignalee();
		updateObserver(); 
	}

	public void setSignalee(Signalee signalee) {
		this.signalee = signalee;
	}

	/**
	 * Builds a new Font object on each call from the current family and size models.
	 */
	private void updateObserver() {
		if (observer != null) {
			observer.setFont(getChosenFont()); 
		}
	}
	
	private void updateSignalee() {
		if (signalee != null) {
			signalee.signal(); 
		}
	}
}
