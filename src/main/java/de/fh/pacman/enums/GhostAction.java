/*
 * Lists the moves a ghost can request, plus waiting and quitting the game.
 */
package de.fh.pacman.enums;

public enum GhostAction
{
	GO_NORTH,
	GO_WEST,
	GO_EAST,
	GO_SOUTH,
	WAIT,
	QUIT_GAME;
}
