package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.dataManagement.ImageEditing;
import de.fh.kiServer.game.GameImageHandler;
import de.fh.kiServer.gridBasedGame.editor.StartpositionToolType;

import javafx.scene.image.Image;

/**
 * Class to get images from. Derive it's subclasses according to your neccessities.
 */
public abstract class GBGImageHandler extends GameImageHandler<GridBasedGame>
{

// --------------------------------------------------------------------------
	
	public GBGImageHandler(GridBasedGame game)
    {
		super(game);
	}


	/**
	 * Retrieves the image of the given tile by searching for the image name of
	 * the tile.
	 * 
	 * @param x
	 *            x-coordinate of the tile
	 * @param y
	 *            y-coordinate of the tile
	 * @return the tiles image
	 */
	public Image imageOfTile(int x, int y)
    {
		// Tiles are indexed [x][y], column first.
		Tile tile = game.getLevel().getTiles()[x][y];
		String imageName = tile.getType().getTileImageName();
		return get(imageName);
	}
	
	
    /**
     * Retrieves the image of the given entity by searching for the
     * image name of the entity type.
     * 
     * @param entity    the entity on a tile
     * @return the entities image
     */
    public Image imageOfEntity(GridEntity entity)
    {
        String imageName;
        // Entities without a direction use their bare name as the key. Otherwise the key is
        // "name_DIR", matching the keys written by storeImagesForEachDirection.
        if (entity.getDir() == null)
            imageName = entity.getName();
        else
            imageName = entity.getName() + "_" + entity.getDir();
        return get(imageName);
    }
    
    
    /**
     * Always returns the start position tool's image name, whatever start position is passed.
     */
    public String imageOfStartposition(Startposition sp)
    {
    	return StartpositionToolType.getInstance().getTileImageName();
    }

    
  /**
   * Stores an image for each direction.
   */			   
   protected void storeImagesForEachDirection(String name, Image img)
   {
       put(name + "_" + Direction.NORTH, ImageEditing.turnLeft(img));
       put(name + "_" + Direction.SOUTH, ImageEditing.turnRight(img));
       put(name + "_" + Direction.WEST,  ImageEditing.invertHorizontally(img));
       put(name + "_" + Direction.EAST,  img);
   }
   

}
