/*
 * Edits a walled 9 × 7 Pacman level full of dots with the game's GridBasedLevelEditor and checks
 * the tile types afterwards. A TileTool carries a tile type, a mode and three flags, of which the
 * first is horizontal symmetry in the first test. useTool applies it between two corner
 * coordinates. The tests cover rectangles, flood fill, copy and paste, start positions, and saving
 * and loading a level file.
 */
package de.fh.kiServer.gridBasedGame;

import static de.fh.kiServer.TestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fh.kiServer.gridBasedGame.editor.GridBasedLevelEditor;
import de.fh.kiServer.gridBasedGame.editor.StartpositionToolType;
import de.fh.kiServer.gridBasedGame.editor.TileTool;
import de.fh.kiServer.gridBasedGame.editor.TileToolMode;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.pacman.PacmanGame;
import de.fh.pacman.PacmanLevel;
import de.fh.pacman.enums.PacmanTileType;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The level editor's tools and modes, and saving and loading levels, as the Pacman scene uses them. */
class LevelEditingTest {

	/**
	 * Nine wide and seven high: columns 0 and 8 and rows 0 and 6 are wall, and every other tile
	 * holds a dot.
	 */
	private static final String[] LEVEL = { "WWWWWWWWW", "WDDDDDDDW", "WDDDDDDDW", "WDDDDDDDW", "WDDDDDDDW", "WDDDDDDDW", "WWWWWWWWW" };

	/**
	 * JUnit creates a new test instance for each test, so each test starts from a fresh game built
	 * on LEVEL.
	 */
	private final PacmanGame game = game(LEVEL);
	private final GridBasedLevelEditor editor = game.getLevelEditor();

	private ITileType type(int x, int y) {
		return game.getLevel().getTileAt(x, y).getType();
	}

	@Test
	void rectangleWithHorizontalSymmetryLandsOnBothSides() {
		// The corners may be given in either order. With symmetry, x = 1 and 2 are mirrored to
		// 9-1-x, so 7 and 6 are also set, at y = 1 and 2.
		editor.useTool(new TileTool(PacmanTileType.WALL, TileToolMode.RECTANGLE, true, false, false), 2, 2, 1, 1);

		for (int x : new int[] { 1, 2, 6, 7 })
			for (int y : new int[] { 1, 2 })
				assertEquals(PacmanTileType.WALL, type(x, y), x + "," + y);
		assertEquals(PacmanTileType.DOT, type(3, 1));
		// Only horizontal symmetry was on, so the vertical mirror (1,5) keeps its dot.
		assertEquals(PacmanTileType.DOT, type(1, 5));
	}

	@Test
	void floodFillStopsAtWallsAndCopyPastesTiles() {
		// A wall column at x = 4 over rows 1 to 5 splits the interior into a left part (x 1 to 3)
		// and a right part (x 5 to 7).
		editor.useTool(new TileTool(PacmanTileType.WALL, TileToolMode.RECTANGLE, false, false, false), 4, 1, 4, 5);
		// Filling from (2,3) empties only the left part, since the fill is bounded by the new wall
		// column and the border.
		editor.useTool(new TileTool(PacmanTileType.EMPTY, TileToolMode.FLOOD_FILL, false, false, false), 2, 3, 2, 3);

		assertEquals(PacmanTileType.EMPTY, type(1, 1));
		assertEquals(PacmanTileType.EMPTY, type(3, 5));
		assertEquals(PacmanTileType.WALL, type(4, 3));
		assertEquals(PacmanTileType.DOT, type(5, 3));
		assertEquals(PacmanTileType.WALL, type(0, 3));

		// Copies the 2 × 2 block at x 3 to 4 and y 2 to 3: an empty column then a wall column.
		// Pasting at (6,4) puts the empty column at x = 6 and the wall column at x = 7.
		editor.useTool(new TileTool(PacmanTileType.DOT, TileToolMode.COPY, false, false, false), 3, 2, 4, 3);
		editor.useTool(new TileTool(PacmanTileType.DOT, TileToolMode.PASTE, false, false, false), 6, 4, 6, 4);
		assertEquals(PacmanTileType.EMPTY, type(6, 4));
		assertEquals(PacmanTileType.WALL, type(7, 4));
		assertEquals(PacmanTileType.WALL, type(8, 5), "the outer ring is never changed");
	}

	@Test
	void startPositionIsNeverPlacedOnTheOuterRing() {
		TileTool spawn = new TileTool(StartpositionToolType.getInstance(), TileToolMode.PENCIL, false, false, false);
		// The click on the border at (0,3) is expected to be ignored and the one at (3,3) to place
		// the only start position, on a tile that becomes empty.
		editor.useTool(spawn, 0, 3, 0, 3);
		editor.useTool(spawn, 3, 3, 3, 3);

		assertEquals(1, game.getLevel().getStartPositions().size());
		assertEquals(3, game.getLevel().getStartPositions().get(0).getX());
		assertEquals(PacmanTileType.EMPTY, type(3, 3));
	}

	@Test
	void savedLevelLoadsWithItsTilesAndStartPositions(@TempDir Path dir) {
		editor.useTool(new TileTool(PacmanTileType.WALL, TileToolMode.PENCIL, false, false, false), 2, 2, 2, 2);
		editor.useTool(new TileTool(StartpositionToolType.getInstance(), TileToolMode.PENCIL, false, false, false), 5, 4, 5, 4);
		// Name and direction are set on the placed start position so that both can be checked in
		// the saved text.
		Startposition sp = game.getLevel().getStartPositions().get(0);
		sp.setPlayerName("GHOST_HUNTER");
		sp.getConfig().setDirection(Direction.NORTH);
		File file = dir.resolve("test.pml").toFile();
		game.getLevelManager().saveLevel(file);
		// Captures the level's text before it is replaced, for the comparison after loading.
		String saved = game.getLevelParser().levelToString(game.getLevel());

		game.getLevelManager().newLevel(game.createLevel(5, 4));
		// createLevel(5, 4) leaves an inner area of 3 × 2 tiles, so 6 dots; x = 4 is its last
		// column, so (4,2) is wall.
		assertEquals(6, ((PacmanLevel) game.getLevel()).countDots(), "a new level is walled and full of dots");
		assertEquals(PacmanTileType.WALL, type(4, 2));
		game.getLevelManager().loadLevel(file);

		assertEquals(saved, game.getLevelParser().levelToString(game.getLevel()));
		assertTrue(saved.contains("sp:5,4,GHOST_HUNTER,direction:NORTH"), saved);
		assertEquals(Direction.NORTH, game.getLevel().getTileAt(5, 4).getStartposition().getConfig().getDirection());
	}
}
