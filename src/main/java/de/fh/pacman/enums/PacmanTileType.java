/*
 * Defines the tile kinds of the Pacman grid, each carrying a short acronym used as its JSON form,
 * and supplies the tooltip and icon names shown for each kind.
 */
package de.fh.pacman.enums;

import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.kiServer.interfaces.JSONAble;

public enum PacmanTileType implements ITileType, JSONAble
{
	EMPTY("E"),
	WALL("W"),
	DOT("D"),
	PACMAN("P"),
	GHOST_AND_DOT("GD"),
	GHOST("G");
	
	private String acronym;
	
	@Override
	public String getTooltip()
	{
		// EMPTY reuses the shared eraser tooltip; every other kind shows its lower-case name, e.g.
		// ghost_and_dot.
		switch (this)
		{
			case EMPTY:
				return Constants_GBG.ERASER_TOOLTIP;
			default:
				return name().toLowerCase();
		}
	}
	@Override
	public String getIconImageName()
	{
		// EMPTY uses the shared eraser icon and WALL a fixed name; the rest use their lower-case
		// name, e.g. dot.
		switch (this)
		{
			case EMPTY:
				return Constants_GBG.ERASER_ICON_IMAGENAME;
			case WALL:
				return "iconWall";
			default:
				return name().toLowerCase();
		}
	}
	@Override
	public String getAcronym()
	{
		return acronym;
	}
	
	private PacmanTileType(String acronym)
	{
		this.acronym = acronym;
	}
	@Override
	public String toJSON()
	{
		// Emits the quoted acronym, e.g. GHOST_AND_DOT becomes "GD".
		return "\"" + acronym + "\"";
	}
}
