package de.fh.kiServer.game.gui;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * This class only provides functionality that can be used in JavaFX GUI windows.
 */
public class GUI_Util {

	/**
	 * Fires the focused button of the buttons if enter is pressed.
	 * @param ke the key event, this does the enter-key check
	 * @param buttons the buttons that can be fired alternatively 
	 * (every focused button among them is fired).
	 */
	public static void fireButtonsOnEnter(KeyEvent ke, ButtonBase... buttons) {
		if (ke.getCode() == KeyCode.ENTER) {
			// Every button in the list that has focus is fired, not only the first.
			for (int i = 0; i < buttons.length; i++) {
				ButtonBase buttonBase = buttons[i];
				if (buttonBase.isFocused()) {
					buttonBase.fire();
				}
			}
		}
	}
	
	/**
	 * Fires the focused button of the buttons if enter is pressed.
	 * @param ke the key event, this does the enter-key check
	 * @param root the scenes root node. All children will be checked.
	 * 	if the focused node is a button it will be fired.
	 */
	public static void fireButtonsOnEnter(KeyEvent ke, Parent root) {
		if (ke.getCode() == KeyCode.ENTER) {
			// Only the descendants of root are searched, not root itself.
			fireButtonsOnEnter(root.getChildrenUnmodifiable());
		}
	}

	/** Runs inside the recursive fireButtonsOnEnter() method.
	 * Loops through all children Nodes of the root Node.
	 * @param nodes the nodes to search for the focused node
	 */
	private static void fireButtonsOnEnter(List<Node> nodes) {
		// Depth-first search. The first focused node in a list ends the search of that list, and
		// it is fired only if it is a Button.
		for (Node node : nodes) 
			if (node.isFocused()){
				if(node instanceof Button)
					((Button) node).fire();
				// This returns only from the current level, so the enclosing level goes on to its
				// next sibling.
				return;
			}else if(node instanceof Parent) {
				// search the nested children
				fireButtonsOnEnter(((Parent) node).getChildrenUnmodifiable());	
			}
	}

}
