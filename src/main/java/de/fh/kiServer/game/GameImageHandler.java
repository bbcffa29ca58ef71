package de.fh.kiServer.game;

import de.fh.kiServer.dataManagement.ImageIO;
import de.fh.kiServer.game.interfaces.AGame;

import javafx.scene.image.Image;

/**
 * Base class for per-game image access. Every lookup and store goes to the static ImageIO, so
 * handlers that use the same name share the same image.
 */
public abstract class GameImageHandler<G extends AGame> {

	protected G game;
	
	public GameImageHandler(G game) {
		this.game = game;
	}
	
	/**
	 * Initialize the image handler. This will <b>not</b> import any images from the resources dir automatically.
	 */
	public abstract void init();
	
	/**
	 * Tells the {@link ImageIO} to discover all (new) images under the given path.
	 * @param imagePath the path of files that should be discovered.
	 */
	protected void discoverImages(String imagePath) {
		ImageIO.discoverImages(imagePath);
	}
	
	/**
	 * Returns <code>true</code> if there is either an image stored under the name {@code imagename}
	 * or an image can be loaded with that name.
	 * @param imagename the name of the file that should be discovered.
	 * @return true if the image either stored or loadable
	 */
	public boolean hasImage(String imagename) {
		// Either condition is enough: the image is already stored, or ImageIO reports it as
		// existing and loadable.
		if(ImageIO.doesImageExist(imagename) || ImageIO.hasImageStored(imagename)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the image with the name {@code imagename} from the {@link ImageIO}.
	 * @param imagename The name (and path) of the image.
	 * @return The image or null if no image with that name is found.
	 */
	public Image get(String imagename) {
		return ImageIO.get(imagename);
	}
	
	/**
	 * Adds the image to the imagehandler.
	 * <b>Note:</b> By requesting this system to put a new image instance into your imagehandler <b>you</b> take all responsibility for this image even if it might be
	 * referenced by multiple imagehandlers
	 * @param imagename The name (and path) of the image.
	 * @param image the <b>unique</b> image instance to be put.
	 */
	protected void put(String imagename,Image image) {
		ImageIO.put(imagename, image);
	}
	
	/**
	 * Adds the image with the name {@code imagename} to the imagehandler if it already exists.<br>
	 * Otherwise, if no image is stored under that name, the {@code defaultImage} is added.
	 * <b>Note:</b> This method will call {@link GameImageHandler#hasImage(String)}
	 * @param imagename The name (and path) of the image.
	 * @param defaultImage the image which is used if no image exists for the name.
	 */
	protected void putOrDefault(String imagename,Image defaultImage) {
		// Relies on hasImage(), so an image that can still be loaded counts as present and the
		// default is not used.
		if(hasImage(imagename)) {
			// Stores whatever get() returns under the same name, so a loadable image becomes a
			// stored one.
			put(imagename,get(imagename));
		}else {
			put(imagename, defaultImage);
		}
	}
	
	/**
	 * Gets the image with the given name and stores it under that name, if it exists.
	 * @param imagename The name (and path) of the image.
	 */
	protected void put(String imagename) {
		Image image = get(imagename);
		// A name with no image leaves the store unchanged instead of storing null.
		if(image != null) {			
			ImageIO.put(imagename, image);
		}
	}
	
}
