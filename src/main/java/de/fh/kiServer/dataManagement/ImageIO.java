package de.fh.kiServer.dataManagement;

import de.fh.kiServer.Constants;
import de.fh.kiServer.util.Util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;

/**
 * Maps image names to "file:" URLs found on disk and keeps a cache of loaded Image objects. Both
 * tables are static and shared by all callers.
 */
public final class ImageIO
{
	private static final List<String>			supportedExtensions	= Arrays.asList("bmp", "gif", "jpeg", "png");
	private static final Hashtable<String, String>	allImages			= new Hashtable<String, String>();
	private static final Hashtable<String, Image>	storedImages		= new Hashtable<String, Image>();

	private ImageIO()
	{}

	/**
	 * Prefixes are added only when events are allowed. Halloween is checked before Christmas.
	 */
	private static String adjustImageNameBasedOnSeasonalEvents(String imagename)
	{
		if (Constants.ALLOW_EVENTS)
		{
			if (Constants.isHalloween())
				return Constants.HALLOWEEN_IDENTIFIER + imagename;
			else if (Constants.isChristmas())
				return Constants.CHRISTMAS_IDENTIFIER + imagename;
		}

		return imagename;
	}

	public static void discoverImages(String imageDirectoryPath)
	{
		discoverImages(new File(imageDirectoryPath));
	}

	private static void discoverImages(File dir)
	{
		// A path that is not a directory registers nothing.
		if (dir.isDirectory())
			for (File file : dir.listFiles())
				if (file.isFile())
				{
					String extension = Util.getFileExtension(file);
					if (supportedExtensions.contains(extension))
					{
						// The key is the file name up to its first dot. For example,
						// "ghost.big.png" gives the key "ghost". Files with the same key overwrite
						// each other, and listFiles() gives no fixed order.
						String[] splitted = file.getName().split("\\.");
						String imagename = splitted[0];
						allImages.put(imagename, "file:" + file.getPath());
					}
				}
				else if (file.isDirectory())
					discoverImages(file);
	}

	/**
	 * Saves the given image in the given format under the given file.
	 * 
	 * @param image
	 *            the image to be saved
	 * @param format
	 *            the format the image sholud be saved as
	 * @param file
	 *            the file the image should be saved to
	 */
	public static void imageToFile(Image image, String format, File file)
	{
		// The size is truncated to whole pixels. Each pixel is copied as ARGB. A write failure is
		// only printed.
		int width = (int) image.getWidth();
		int height = (int) image.getHeight();
		PixelReader pixelReader = image.getPixelReader();
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				bufferedImage.setRGB(x, y, pixelReader.getArgb(x, y));
		try
		{
			javax.imageio.ImageIO.write(bufferedImage, format, file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the image with the given key. If the image is not found null will be returned.
	 * 
	 * @param imagename
	 *            the key of the image
	 * 
	 * @return the image with the given key (or null)
	 */
	public static Image get(String imagename)
	{
		return get(imagename, false);
	}

	/**
	 * Returns the image with the given key. If the image is not found, the default image will returned instead.
	 * 
	 * @param imagename
	 *            the key of the image
	 * @param defaultImage
	 *            Specifies the image to be used if no image could be found {@link get} will always find an image if this is used.
	 * 
	 * @return the image (or the default image)
	 */
	public static Image get(String imagename, Image defaultImage)
	{
		return get(imagename, false, defaultImage);
	}

	/**
	 * Returns the image with the given key. If {@code loadIntoRAM} is {@code true} the image will be stored in RAM to save time on the next call of this function
	 * 
	 * @param imagename
	 *            the name of the image
	 * @param loadIntoRAM
	 *            if true the image will be stored for performance improvement
	 * 
	 * @return the image with the given key (or null)
	 */
	public static Image get(String imagename, boolean loadIntoRAM)
	{
		return get(imagename, loadIntoRAM, null);
	}

	/**
	 * Returns the image with the given key. If {@code loadIntoRAM} is {@code true} the image will be stored in RAM to save time on the next call of this function. If the image is not found
	 * the default image will be cached and returned instead.
	 * 
	 * @param imagename
	 *            The key of the image
	 * @param loadIntoRAM
	 *            If true the image will be stored for performance improvement
	 * @param defaultImage
	 *            Specifies the image to be used if no image could be found {@link get} will always find an image if this is used.
	 * @return The requested image, the default image or null if no image is found
	 */
	public static Image get(String imagename, boolean loadIntoRAM, Image defaultImage)
	{
		// A null name throws instead of returning null or the default image.
		if (imagename == null)
			throw new RuntimeException("imagename is null");

		// Adjusting the image name by prepending event relevant identifiers to it
		String eventImageName = adjustImageNameBasedOnSeasonalEvents(imagename);
		// The prefixed name is used if it is cached or on disk. It is also always used when a
		// default image is given, so that default is then cached under the prefixed name.
		if (storedImages.containsKey(eventImageName) || allImages.containsKey(eventImageName) || defaultImage != null)
			imagename = eventImageName;

		if (storedImages.containsKey(imagename))
			return storedImages.get(imagename);
		else if (allImages.containsKey(imagename))
		{
			// Without loadIntoRAM, every call builds a new Image from the file.
			Image image = new Image(allImages.get(imagename));

			if (loadIntoRAM)
				storedImages.put(imagename, image);

			return image;
		}

		if (defaultImage == null)
			return null;
		// Once cached, the default is returned for this name by later calls, even calls that pass
		// no default.
		storedImages.put(imagename, defaultImage);
		return defaultImage;
	}

	/**
	 * Removes the image with the given key from cache. This has no effect if the image was not cached.
	 * 
	 * @param imagename
	 *            the name of the image to be removed
	 */
	public static void remove(String imagename)
	{
		// Adjusting the image name by prepending event relevant identifiers to it
		imagename = adjustImageNameBasedOnSeasonalEvents(imagename);
		// remove() and put() apply the seasonal prefix, but doesImageExist() and hasImageStored()
		// look up the name exactly as given.
		storedImages.remove(imagename);
	}

	/**
	 * Puts the given image in cache under the given imagename. If an image was already cached under this name it is overridden.
	 * 
	 * @param imagename
	 *            the name of the image to be cached
	 * @param image
	 *            the image to be cached
	 */
	@SuppressWarnings("unused")
	public static void put(String imagename, Image image)
	{
		// Adjusting the image name by prepending event relevant identifiers to it
		imagename = adjustImageNameBasedOnSeasonalEvents(imagename);
		storedImages.put(imagename, image);
	}

	/**
	 * Returns true if an image exists under the given imagename.
	 * 
	 * @param imagename
	 *            the imagename to look for
	 * 
	 * @return true if an image exists under the given imagename.
	 */
	@SuppressWarnings("unused")
	public static boolean doesImageExist(String imagename)
	{
		return allImages.containsKey(imagename);
	}

	/**
	 * Returns true if an image is saved in cache under the given imagename.
	 * 
	 * @param imagename
	 *            the imagename to look for
	 * 
	 * @return true if an image is saved in cache under the given imagename.
	 */
	@SuppressWarnings("unused")
	public static boolean hasImageStored(String imagename)
	{
		return storedImages.containsKey(imagename);
	}
}
