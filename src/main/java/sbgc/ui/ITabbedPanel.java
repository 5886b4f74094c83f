package sbgc.ui;

import java.awt.Component;
import java.awt.Container;

import sbgc.object.BoardParams;

/**
 * A tab of the main window: a set of groups shown according to the view level,
 * filled from and applied to the board parameters
 */
public interface ITabbedPanel {

	/** Places the groups allowed at the current view level; returns true if any is shown */
	boolean showGroups();

	boolean hasVisibleGroups();

	boolean hasHiddenGroups();

	Component[] getGroups();

	String getTitle();

	String getName();

	Component getComponent();

	/** The detached window holding the panel, or null while it stays in the main tabs */
	Container getParentContainer();

	/** Adapts the controls to the connected board's version and features */
	void updateBoardVerUI();

	/** Fills the controls from params */
	void updateBoardParams(BoardParams params) throws Exception;

	/** Writes the controls' values into params */
	void applyBoardParams(BoardParams params) throws Exception;
}
