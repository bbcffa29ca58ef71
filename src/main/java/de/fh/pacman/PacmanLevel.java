package de.fh.pacman;

import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.pacman.enums.PacmanTileType;

/**
 * A Pacman level: a new one is surrounded by walls and filled with dots.
 */
public class PacmanLevel extends GridBasedLevel {

	public PacmanLevel(int width, int height) {
		super(width, height);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				boolean border = x == 0 || y == 0 || x == width - 1 || y == height - 1;
				tiles[x][y] = new Tile(border ? PacmanTileType.WALL : PacmanTileType.DOT);
			}
		}
	}

	/**
	 * @return the number of tiles that still hold a dot
	 */
	public int countDots() {
		int dots = 0;
		for (Tile[] column : tiles) {
			for (Tile tile : column) {
				if (tile.getType() == PacmanTileType.DOT) {
					dots++;
				}
			}
		}
		return dots;
	}
}
