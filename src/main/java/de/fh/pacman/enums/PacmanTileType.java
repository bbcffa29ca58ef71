package de.fh.pacman.enums;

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
		switch (this)
		{
			case EMPTY:
				return "eraser";
			default:
				return name().toLowerCase();
		}
	}
	@Override
	public String getIconImageName()
	{
		switch (this)
		{
			case EMPTY:
				return "eraser";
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
		return "\"" + acronym + "\"";
	}
}
