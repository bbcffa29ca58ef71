package de.fh.kiServer.dataManagement;

import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

/**
 * Static helpers that create new images from given ones. The given images are never changed.
 */
public final class ImageEditing
{
	private ImageEditing()
	{}

	/**
	 * @return a new image of the given size filled with the given colour
	 */
	public static Image createImage(Color color, int width, int height)
	{
		WritableImage image = new WritableImage(width, height);
		PixelWriter writer = image.getPixelWriter();
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				writer.setColor(x, y, color);
		return image;
	}

	/**
	 * Cuts the image into columns * rows pieces of equal size, numbered row by row.
	 */
	public static Image[] createSubImages(Image image, int columns, int rows)
	{
		int width = (int) image.getWidth() / columns;
		int height = (int) image.getHeight() / rows;
		Image[] subImages = new Image[columns * rows];
		for (int row = 0; row < rows; row++)
			for (int column = 0; column < columns; column++)
				subImages[row * columns + column] = new WritableImage(image.getPixelReader(), column * width, row * height, width, height);
		return subImages;
	}

	/**
	 * @param positions
	 *            positions[i] = {x, y} is where images[i] is drawn
	 * @return a new image just large enough to hold all the images at their positions
	 */
	public static Image stitch(int[][] positions, Image... images)
	{
		int width = 0, height = 0;
		for (int i = 0; i < images.length; i++)
		{
			width = Math.max(width, positions[i][0] + (int) images[i].getWidth());
			height = Math.max(height, positions[i][1] + (int) images[i].getHeight());
		}
		WritableImage result = new WritableImage(width, height);
		for (int i = 0; i < images.length; i++)
			result.getPixelWriter().setPixels(positions[i][0], positions[i][1], (int) images[i].getWidth(), (int) images[i].getHeight(),
					images[i].getPixelReader(), 0, 0);
		return result;
	}

	/**
	 * @return a copy of the image whose transparent pixels have the given colour
	 */
	public static Image addColorToTransparency(Image image, Color color)
	{
		return copy(image, (int) image.getWidth(), (int) image.getHeight(), (writer, x, y, argb) ->
		{
			if (argb >>> 24 == 0)
				writer.setColor(x, y, color);
			else
				writer.setArgb(x, y, argb);
		});
	}

	/**
	 * @return a copy of the image turned 90 degrees counterclockwise
	 */
	public static Image turnLeft(Image image)
	{
		int width = (int) image.getWidth();
		return copy(image, (int) image.getHeight(), width, (writer, x, y, argb) -> writer.setArgb(y, width - 1 - x, argb));
	}

	/**
	 * @return a copy of the image turned 90 degrees clockwise
	 */
	public static Image turnRight(Image image)
	{
		int height = (int) image.getHeight();
		return copy(image, height, (int) image.getWidth(), (writer, x, y, argb) -> writer.setArgb(height - 1 - y, x, argb));
	}

	/**
	 * @return a copy of the image mirrored left to right
	 */
	public static Image invertHorizontally(Image image)
	{
		int width = (int) image.getWidth();
		return copy(image, width, (int) image.getHeight(), (writer, x, y, argb) -> writer.setArgb(width - 1 - x, y, argb));
	}

	/** Writes a pixel (x, y, argb) of the source image into the new image. */
	private interface PixelCopy
	{
		void write(PixelWriter writer, int x, int y, int argb);
	}

	/**
	 * @return a new image of the given size into which every pixel of the image was written by the given copy
	 */
	private static Image copy(Image image, int width, int height, PixelCopy copy)
	{
		PixelReader reader = image.getPixelReader();
		WritableImage result = new WritableImage(width, height);
		for (int x = 0; x < (int) image.getWidth(); x++)
			for (int y = 0; y < (int) image.getHeight(); y++)
				copy.write(result.getPixelWriter(), x, y, reader.getArgb(x, y));
		return result;
	}
}
