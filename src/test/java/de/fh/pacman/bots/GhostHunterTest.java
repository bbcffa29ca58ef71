/*
 * Runs the GHOST_HUNTER bot against a Pacman that never acts, on a small map with a wall row. Each
 * turn the ghost's percept goes to the bot and the bot's action is applied, until the ghost eats
 * Pacman.
 */
package de.fh.pacman.bots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fh.pacman.Ghost;
import de.fh.pacman.Pacman;
import de.fh.pacman.PacmanLevel;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.GhostType;
import de.fh.pacman.enums.PacmanTileType;

import org.junit.jupiter.api.Test;

class GhostHunterTest {

	@Test
	void hunterFindsItsWayAroundWallsToPacman() {
		// W W W W W W W
		// W . . . . . W
		// W . W W W . W
		// W G W P . . W
		// W W W W W W W
		PacmanLevel level = new PacmanLevel(7, 5);
		for (int[] wall : new int[][] { { 2, 2 }, { 3, 2 }, { 4, 2 }, { 2, 3 } })
			level.getTileAt(wall[0], wall[1]).setType(PacmanTileType.WALL);
		// Each entity gets its coordinates and is also set on its tile.
		Pacman pacman = new Pacman(3, 3, level, null);
		level.getTileAt(3, 3).setEntity(pacman);
		Ghost ghost = new Ghost(1, 3, level, null);
		level.getTileAt(1, 3).setEntity(ghost);
		Bot_Ghost hunter = GhostType.GHOST_HUNTER.createBot();

		GhostActionEffect effect = null;
		int moves = 0;
		// The cap of 20 turns ends a bot that never arrives, and WAIT turns are not counted as
		// moves.
		for (int turn = 0; turn < 20 && effect != GhostActionEffect.ATE_PACMAN; turn++) {
			hunter.write(ghost.perceive());
			GhostAction action = hunter.read();
			effect = ghost.act(action);
			assertTrue(effect != GhostActionEffect.BUMPED_INTO_WALL, "turn " + turn);
			if (action != GhostAction.WAIT)
				moves++;
		}

		assertEquals(GhostActionEffect.ATE_PACMAN, effect);
		assertTrue(pacman.isDead());
		// The wall row blocks the direct way, so the shortest route goes up column 1, along row 1
		// and down column 5. That is 10 steps from (1,3) to (3,3).
		assertEquals(10, moves, "the shortest way round the walls");
	}
}
