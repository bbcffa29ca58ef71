/*
 * Settings for one start position; the facing direction is stored as a Direction constant name,
 * with EAST as its default.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.util.Config;

public class StartpositionConfig extends Config {

	private static final long serialVersionUID = 1L;
	
	public StartpositionConfig() {
		super();
		setDefault("direction", Direction.EAST.toString());
	}

	public StartpositionConfig(Config defaultConfig) {
		super(defaultConfig);
		setDefault("direction", get("direction") == null ? Direction.EAST.toString() : get("direction"));
	}
	
	public Direction getDirection() {
		// valueOf throws IllegalArgumentException if the stored text is not the name of a
		// Direction constant.
		return Direction.valueOf(get("direction"));
	}
	
	public void setDirection(Direction direction) {
		set("direction", direction.toString());
	}
}
