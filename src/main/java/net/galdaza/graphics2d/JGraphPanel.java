package net.galdaza.graphics2d;

import javax.swing.JPanel;

/**
 * JGraphPanel is the abstract Swing panel on which the graph components
 * are built.
 */
public abstract class JGraphPanel extends JPanel
{

	private static final long serialVersionUID = 1L;

}
