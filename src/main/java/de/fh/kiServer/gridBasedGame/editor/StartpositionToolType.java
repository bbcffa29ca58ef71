/*
 * Lazily created single tool type that the level editor detects by instanceof to place start
 * positions, drawn with the spawn image for both icon and tile.
 */
package de.fh.kiServer.gridBasedGame.editor;

public class StartpositionToolType implements IToolType {
	
	private static StartpositionToolType instance;
	
	private StartpositionToolType(){ /* empty */ }

	@Override
	public String getTooltip() {
		return "Startposition of a player/bot";
	}

	@Override
	public String getIconImageName() {
		return "spawn";
	}

	/**
	 * @return the tileImageName
	 */
	public String getTileImageName() {
		return "spawn";
	}
	
	public static StartpositionToolType getInstance() {
		if(instance == null) {
			instance = new StartpositionToolType();
		}
		return instance;
	}
	
}
