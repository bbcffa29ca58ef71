/*
 * Lists the five editor tool modes with their icon names and tooltips; e.g. FLOOD_FILL gives the
 * icon name tool_flood_fill.
 */
package de.fh.kiServer.gridBasedGame.editor;

public enum TileToolMode {
	PENCIL, RECTANGLE, FLOOD_FILL, COPY, PASTE;
	
	public String getIconImageName() {
		return "tool_"+this.name().toLowerCase();
	}
	
	public String getTooltip() {
		switch(this) {
		case PENCIL: return "Changes the clicked tile";
		case RECTANGLE: return "Changes all selected tiles";
		case FLOOD_FILL: return "Fills the clicked area";
		case COPY: return "Copies the selected tiles";
		case PASTE: return "Pastes the selected tiles at the clicked tile";
		// Only reached for a constant added without a tooltip case.
		default: throw new RuntimeException("Tooltip undefinded for "+this);
		}
	}
}
