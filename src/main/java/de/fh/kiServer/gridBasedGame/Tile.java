package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

/**
 * A tile of a GridBasedGame level
 */
public class Tile {

	/**
	 * Never null. The constructor and setType both reject null.
	 */
	protected ITileType type;
	/**
	 * May be null when nothing stands on the tile.
	 */
	protected GridEntity entity;
	/**
	 * Null unless this tile is a spawn cell.
	 */
	protected Startposition startposition;
	
	/**
	 * Creates a Tile of the kind/type stored in 
	 * @param type
	 */
	public Tile(ITileType type) {
		this.setType(type);
	}

	/**
	 * @return the type (or "kind") of the tile
	 */
	public final ITileType getType() {
		return type;
	}

	/**
	 * @param type: the type (or "kind") of the tile
	 */
	public final void setType(ITileType type) {
		if(type == null) {
			throw new IllegalArgumentException("A Tile's type can't be null");
		}
		this.type = type;
	}
	
	public GridEntity getEntity() {
		return entity;
	}
	
	public void setEntity(GridEntity entity) {
		this.entity = entity;
	}

	/**
	 * @return the startposition
	 */
	public Startposition getStartposition() {
		return startposition;
	}
	
	/**
	 * @param startposition the startposition to set
	 */
	public void setStartposition(Startposition startposition) {
		this.startposition = startposition;
	}
}
