package com.adobe.cside.html.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/** The widgets of a window, found and worked as a user would: only those that can be seen. */
public class Widgets {

	/** The visible controls of the given type below the parent, in tree order. */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control control : parent.getChildren()) {
			if (!control.isVisible())
				continue;
			if (type.isInstance(control))
				found.add(type.cast(control));
			if (control instanceof Composite)
				found.addAll(find((Composite) control, type));
		}
		return found;
	}

	/** The first visible button with the given label, mnemonics aside, or null. */
	public static Button button(Composite parent, String label) {
		for (Button button : find(parent, Button.class))
			if (label.equals(button.getText().replace("&", "")))
				return button;
		return null;
	}

	/** Clicks the button; a check box changes its state first. */
	public static void press(Button button) {
		if ((button.getStyle() & SWT.CHECK) != 0)
			button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
	}

	public static void type(Text text, String value) {
		text.setText(value);
	}
}
