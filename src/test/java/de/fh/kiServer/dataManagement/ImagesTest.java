/*
 * Checks the images a Pacman game's GBGImageHandler makes from the art, by their sizes and sample
 * colours. It also checks where ImageEditing's turns and its mirror put a single marked pixel of a
 * 3 × 2 image.
 */
package de.fh.kiServer.dataManagement;

import static de.fh.kiServer.TestSupport.game;
import static de.fh.kiServer.TestSupport.startToolkit;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.fh.kiServer.gridBasedGame.GBGImageHandler;
import de.fh.pacman.PacmanGame;

import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

/** The images the Pacman scene draws, made from the art with ImageEditing. */
class ImagesTest {

	@Test
	void wallSheetIsCutAndStitchedIntoWallTilesAndTemplatesAreColoured() {
		// A 3 × 3 level that is all wall around one empty tile, so tile (0,0) is a wall corner.
		PacmanGame game = game(new String[] { "WWW", "WEW", "WWW" });
		GBGImageHandler images = game.getGBGImageHandler();

		Image corner = images.imageOfTile(0, 0);
		assertEquals(32, corner.getWidth());
		assertEquals(32, corner.getHeight());
		assertEquals(32, images.get("iconWall").getWidth());
		assertEquals(Color.valueOf("#f6fc00"), images.get("pacman_EAST").getPixelReader().getColor(5, 5));
		assertEquals(Color.valueOf("#da1100"), images.get("ghost_hunter_NORTH").getPixelReader().getColor(31, 0));
	}

	@Test
	void turnedAndMirroredImagesHaveTheirPixelsWhereTheyBelong() {
		startToolkit();
		WritableImage image = new WritableImage(3, 2);
		// Traced through the pixel mappings: turnLeft sends (2,0) to (y, width-1-x) = (0,0) in a 2
		// × 3 image; turnRight sends it to (height-1-y, x) = (1,2); the mirror sends it to
		// (width-1-x, y) = (0,0).
		image.getPixelWriter().setColor(2, 0, Color.RED); // top right of a 3 x 2 image

		Image left = ImageEditing.turnLeft(image);
		Image right = ImageEditing.turnRight(image);
		Image mirrored = ImageEditing.invertHorizontally(image);

		assertEquals(2, left.getWidth());
		assertEquals(3, left.getHeight());
		assertEquals(Color.RED, left.getPixelReader().getColor(0, 0));
		assertEquals(Color.RED, right.getPixelReader().getColor(1, 2));
		assertEquals(Color.RED, mirrored.getPixelReader().getColor(0, 0));
		// (2,0) of the mirrored image takes the source's unset pixel (0,0), so it stays
		// transparent.
		assertEquals(Color.TRANSPARENT, mirrored.getPixelReader().getColor(2, 0));
	}
}
