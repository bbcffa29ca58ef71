package de.fh.kiServer.gridBasedGame.editor;

/**
 * Represents for example marker or color which can be painted like pixels to draw objects together
 */
public interface IToolType {
	
	/**
	 * Tells the tooltip of the {@link IToolType}
	 * @return ToolTip
	 */
	String getTooltip();
	
	/**
	 * Tells where to find the icon of this {@link IToolType}
	 * @return Name of the icon
	 */
	default String getIconImageName() {
		// For an enum that keeps its default toString, this is the constant name in lower case.
		return this.toString().toLowerCase();
	}
}
