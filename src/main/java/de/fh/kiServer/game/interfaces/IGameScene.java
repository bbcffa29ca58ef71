/*
 * Game event listener that can also build its own GUI through setupGUI.
 */
package de.fh.kiServer.game.interfaces;

import de.fh.kiServer.game.event.GameEventListener;

public interface IGameScene extends GameEventListener {

	void setupGUI();
}
