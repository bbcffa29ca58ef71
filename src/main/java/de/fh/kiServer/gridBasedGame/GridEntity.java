package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.game.Player;

/**
 * Base of everything placed on a grid. It holds the position, the facing, the level, the owner and
 * a dead flag. The ID comes from a static counter.
 */
public abstract class GridEntity {

	private static int gridEntityCount;
	
	private final int ID;
	protected String name;
	protected boolean dead;
	protected GridBasedLevel level;
	protected int x;
	protected int y;
	
	/** The direction the player is watching: ↑=north, ↓=south,← =west,... */
	protected Direction dir;
	protected Player owner;
	
	/**
	 * @param dir Where the player will look after spawning
	 */
	public GridEntity(String name, int x, int y, Direction dir, GridBasedLevel level, Player owner) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.dir = dir;
		this.level = level;
		this.owner = owner;
		
		// IDs are handed out in creation order, starting at 0, and stay unique for the life of the
		// JVM. The counter is never reset.
		this.ID = gridEntityCount;
		gridEntityCount++;
	}
	
	/**
	 * Moves the player one field forward (the direction the player is
	 * watching)
	 */
	public abstract void goForward();
	
	
	/**
	 * Turns the player left by 90°
	 */
	public void turnLeft() {
		// Cycles NORTH → WEST → SOUTH → EAST → NORTH. Any other value, null included, falls
		// through to NORTH.
		this.dir = this.dir==Direction.NORTH?Direction.WEST:this.dir==Direction.WEST?Direction.SOUTH:this.dir==Direction.SOUTH?Direction.EAST:Direction.NORTH;
	}
	
	/**
	 * Turns the player right by 90°
	 */
	public void turnRight() {
		// Cycles NORTH → EAST → SOUTH → WEST → NORTH. Any other value, null included, falls
		// through to NORTH.
		this.dir = this.dir==Direction.NORTH?Direction.EAST:this.dir==Direction.EAST?Direction.SOUTH:this.dir==Direction.SOUTH?Direction.WEST:Direction.NORTH;
	}
	
	/**
	 * Turns to face north first and then steps, so the entity is left facing north. dir must not
	 * be null, because a switch on null throws NullPointerException.
	 */
	public void goNorth() {
		switch(this.dir) {
			case EAST:
				turnLeft();
				goForward(); break;
			case NORTH:
				goForward(); break;
			// An about-turn is done as two quarter turns.
			case SOUTH:
				turnLeft();
				turnLeft();
				goForward(); break;
			case WEST:
				turnRight();
				goForward(); break;
		default:
			break;
		}
	}
	/**
	 * Same pattern as goNorth, ending facing west.
	 */
	public void goWest() {
		switch(this.dir) {
			case EAST:
				this.turnLeft();
				this.turnLeft();
				this.goForward(); break;
			case NORTH:
				this.turnLeft();
				this.goForward(); break;
			case SOUTH:
				this.turnRight();
				this.goForward(); break;
			case WEST:
				this.goForward(); break;
		default:
			break;
		}
	}
	/**
	 * Same pattern as goNorth, ending facing east.
	 */
	public void goEast() {
		switch(this.dir) {
			case EAST:
				this.goForward(); break;
			case NORTH:
				this.turnRight();
				this.goForward(); break;
			case SOUTH:
				this.turnLeft();
				this.goForward(); break;
			case WEST:
				this.turnLeft();
				this.turnLeft();
				this.goForward(); break;
		default:
			break;
		}
	}
	/**
	 * Same pattern as goNorth, ending facing south.
	 */
	public void goSouth() {
		switch(this.dir) {
			case EAST:
				this.turnRight();
				this.goForward(); break;
			case NORTH:
				this.turnLeft();
				this.turnLeft();
				this.goForward(); break;
			case SOUTH:
				this.goForward(); break;
			case WEST:
				this.turnLeft();
				this.goForward(); break;
		default:
			break;
		}
	}
	
	/**
	 * @return true if the player is dead
	 */
	public final boolean isDead() {
		return this.dead;
	}
	
	/**
	 * Kills the player
	 */
	public void die() {
		this.dead = true;
	}
	
	/**
	 * @return the player's name
	 */
	public final String getName() {
		return this.name;
	}
	
	/**
	 * @return the player's level
	 */
	public final GridBasedLevel getLevel() {
		return this.level;
	}
	
	/**
	 * Sets the player's level
	 */
	public final void setLevel(GridBasedLevel level) {
		this.level = level;
	}
	
	/**
	 * @return the player's ID
	 */
	public final int getID() {
		return ID;
	}
	
	/**
	 * Turns the player
	 * @param dir ↑=north, ↓=south,←=west, etc.
	 */
	public final void setDir(Direction dir) {
		this.dir = dir;
	}
	
	/**
	 * @return the direction the player is watching
	 */
	public final Direction getDir() {
		return this.dir;
	}
	
	/**
	 * Moves the player to another X coordinate on the level
	 */
	public final void setX(int x) {
		this.x = x;
	}
	
	/**
	 * Moves the player to another Y coordinate on the level
	 */
	public final void setY(int y) {
		this.y = y;
	}
	
	/**
	 * Moves the player to another position on the level
	 */
	public final void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * @return the player's X coordinate
	 */
	public final int getX() {
		return this.x;
	}
	
	/**
	 * @return the player's Y coordinate
	 */
	public final int getY() {
		return this.y;
	}
	
	/** @return the owner of this entity */
	public final Player getOwner() {
		return owner;
	}
}
