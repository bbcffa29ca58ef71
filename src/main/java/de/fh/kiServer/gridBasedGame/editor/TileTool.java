package de.fh.kiServer.gridBasedGame.editor;

/**
 * Describes a Tool to modify GridBasedGame levels/maps
 */
public final class TileTool {

	/**
	 * Either a tile type or the start-position marker. The editor checks which one it is before
	 * using it.
	 */
	private IToolType tileType;
	private TileToolMode toolMode;
	/**
	 * The symmetry flags are read on every use. Setting both horizontal and vertical, or diagonal
	 * together with either one, paints all three mirror images.
	 */
	private boolean horizontalSymmetry;
	private boolean verticalSymmetry;
	private boolean diagonalSymmetry;
	
	public TileTool(IToolType tileType, TileToolMode toolMode,
					boolean horizontalSymmetry, boolean verticalSymmetry, 
					boolean diagonalSymmetry) {
		this.tileType = tileType;
		this.toolMode = toolMode;
		this.horizontalSymmetry = horizontalSymmetry;
		this.verticalSymmetry = verticalSymmetry;
		this.diagonalSymmetry = diagonalSymmetry;
	}

	/**
	 * @return the tileType
	 */
	@SuppressWarnings("unchecked")
	public <T extends IToolType> T getTileType() {
		// The caller chooses T. A wrong choice throws ClassCastException where the result is
		// assigned, not here.
		return (T) tileType;
	}

	/**
	 * @param tileType the tileType to set
	 */
	public void setTileType(IToolType tileType) {
		this.tileType = tileType;
	}

	/**
	 * @return the toolMode
	 */
	public TileToolMode getToolMode() {
		return toolMode;
	}

	/**
	 * @param toolMode the toolMode to set
	 */
	public void setToolMode(TileToolMode toolMode) {
		this.toolMode = toolMode;
	}

	/**
	 * @return the horizontalSymmetry
	 */
	public boolean isHorizontalSymmetry() {
		return horizontalSymmetry;
	}

	/**
	 * @param horizontalSymmetry the horizontalSymmetry to set
	 */
	public void setHorizontalSymmetry(boolean horizontalSymmetry) {
		this.horizontalSymmetry = horizontalSymmetry;
	}

	/**
	 * @return the verticalSymmetry
	 */
	public boolean isVerticalSymmetry() {
		return verticalSymmetry;
	}

	/**
	 * @param verticalSymmetry the verticalSymmetry to set
	 */
	public void setVerticalSymmetry(boolean verticalSymmetry) {
		this.verticalSymmetry = verticalSymmetry;
	}

	/**
	 * @return the diagonalSymmetry
	 */
	public boolean isDiagonalSymmetry() {
		return diagonalSymmetry;
	}

	/**
	 * @param diagonalSymmetry the diagonalSymmetry to set
	 */
	public void setDiagonalSymmetry(boolean diagonalSymmetry) {
		this.diagonalSymmetry = diagonalSymmetry;
	}
	
}
