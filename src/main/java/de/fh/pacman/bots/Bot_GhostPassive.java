package de.fh.pacman.bots;

import de.fh.pacman.GhostPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;

/**
 * This Bot implementation doesn't move at all and just waits all the time
 *
 */
public class Bot_GhostPassive extends Bot_Ghost {

	/**
	 * Ignores the percept and the effect; every turn yields WAIT.
	 */
	@Override
	public GhostAction action(GhostPercept percept, GhostActionEffect actionEffect) {
		return GhostAction.WAIT;
	}

	@Override
	public Bot_Ghost getNewInstance() {
		return new Bot_GhostPassive();
	}

}
