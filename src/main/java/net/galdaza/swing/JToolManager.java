package net.galdaza.swing;

import java.awt.event.ActionListener;

import javax.swing.JToolBar;

/**
 * Base class of tool managers: a tool with a button that opens it and a tool
 * bar that holds its controls.
 */
public abstract class JToolManager implements ActionListener {

	/** tool label */
	protected String label = null;

	/** button that opens the tool */
	protected AJLJButton button = null;

	/**
	 * updateLabel: sets the label and creates the button.
	 */
	public abstract void updateLabel();

	/**
	 * true if the tool manager has a separate button.
	 */
	public abstract boolean useButton();

	/**
	 * set AWT component states.
	 */
	public abstract void setAWTStates();

	/**
	 * layout components into the tool bar.
	 *
	 * @param bar tool bar
	 */
	public abstract void layoutComponents(JToolBar bar);

	/**
	 * update components.
	 */
	public abstract void updateComponents();

	/**
	 * getButton.
	 *
	 * @return the button that opens the tool
	 */
	public AJLJButton getButton() {
		return button;
	}

	/**
	 * setToolTipText.
	 *
	 * @param text tool tip of the button
	 */
	public void setToolTipText(String text) {
		button.setToolTipText(text);
	}

	/**
	 * indexFor.
	 *
	 * @param item item to find
	 * @param items items
	 * @return index of item in items, or -1 if absent
	 */
	public int indexFor(String item, String[] items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(item)) {
				return i;
			}
		}
		return -1;
	}

}
