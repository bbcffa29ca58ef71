/*
 * Turns game objects into hand-built JSON text when JSON is the requested format, and returns any
 * object unchanged for every other format. convert hands off to toJSON, which picks a builder by
 * runtime type. Percepts, game results, start infos and action effects become objects with a
 * "class" field, while tile and ghost types become bare quoted strings. The game-result builder
 * reuses the percept builder for its last percept, and the percept builder reuses the tile builder
 * for each grid cell.
 */
package de.fh.pacman;

import de.fh.kiServer.Constants;
import de.fh.kiServer.annotations.Unused;
import de.fh.kiServer.interfaces.IConverter;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.GhostType;
import de.fh.pacman.enums.PacmanActionEffect;
import de.fh.pacman.enums.PacmanTileType;

import java.util.Hashtable;
import java.util.Map;

@Unused
public class PacmanJSONConverter implements IConverter {
	
	/**
	 * Any format other than JSON gets back the very same object, so callers receive either a
	 * String or the value they passed in.
	 */
	public Object convert(Object object, String desiredDataFormat) {
		if(desiredDataFormat.equals(Constants.DATAFORMAT_JSON)) return toJSON(object);
		return object;
	}
	
	/**
	 * A type that none of the checks match yields null in JSON mode rather than an exception.
	 */
	private Object toJSON(Object object) {
		if(object instanceof PacmanPercept) return pacmanPerceptToJSON((PacmanPercept)object);
		// Ghost types are written as a quoted enum name, while action effects are wrapped in an
		// object with "class" and "value" fields.
		if(object instanceof GhostType) return "\"" + ((GhostType) object).name() + "\"";
		if(object instanceof PacmanGameResult) return pacmanGameResultToJSON((PacmanGameResult) object);
		if(object instanceof PacmanStartInfo) return pacmanStartInfoToJSON((PacmanStartInfo) object);
		if(object instanceof PacmanActionEffect) return pacmanActionEffectToJSON((PacmanActionEffect) object);
		if(object instanceof PacmanTileType) return pacmanTileTypeToJSON((PacmanTileType) object);
		return null;
	}
	
	private Object pacmanPerceptToJSON(PacmanPercept percept) {
		PacmanTileType[][] view = percept.getView();
		Vector2 position = percept.getPosition();
		Hashtable<Vector2,String> ghostTypes = percept.getGhostTypes();
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanPercept\"");
		builder.append(",\"view\":");
		builder.append("[");
		// The grid is indexed view[x][y] but written one y per inner array, so a view 3 wide and 2
		// tall gives [[v00,v10,v20],[v01,v11,v21]]. view[0] is read, so the outer array needs at
		// least one column.
		for(int y = 0; y < view[0].length; y++) {
			builder.append("[");
			for(int x = 0; x < view.length; x++) {
				builder.append(pacmanTileTypeToJSON(view[x][y]));
				if(x >= view.length - 1) continue;
				builder.append(",");
			}
			builder.append("]");
			if(y >= view[0].length - 1) continue;
			builder.append(",");
		}
		builder.append("]");
		builder.append(",\"position\":").append("[" + position.getX() + ", " + position.getY() + "]");
		builder.append(",\"ghostTypes\":").append("{");
		int i = 0;
		// Positions become string keys such as "[2, 5]" because JSON object keys must be strings.
		// The counter i leaves out the comma after the last entry, and an empty table gives {}.
		for( Map.Entry<Vector2,String> entry : ghostTypes.entrySet() ) {
			builder.append("\"[" + entry.getKey().getX() + ", " + entry.getKey().getY() + "]\":");
			builder.append("\"" + entry.getValue() + "\"");
			if(++i >= ghostTypes.entrySet().size()) break;
			builder.append(",");			
		}
		builder.append("}");
		builder.append("}");
		return builder.toString();
	}
	
	/**
	 * The whole last percept is nested, so it needs a last percept with a view of at least one
	 * column, as above.
	 */
	private Object pacmanGameResultToJSON(PacmanGameResult gameResult) {
		int turns = gameResult.getTurns();
		int remainingDots = gameResult.getRemainingDots();
		PacmanPercept lastPercept = gameResult.getLastPercept();
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanGameResult\"");
		builder.append(",\"turns\":").append(turns);
		builder.append(",\"remainingDots\":").append(remainingDots);
		builder.append(",\"lastPercept\":").append(pacmanPerceptToJSON(lastPercept));
		builder.append("}");
		return builder.toString();
	}
	
	private Object pacmanStartInfoToJSON(PacmanStartInfo startInfo) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanStartInfo\"");
		builder.append(",\"startX\":").append(startInfo.getStartX());
		builder.append(",\"startY\":").append(startInfo.getStartY());
		builder.append("}");
		return builder.toString();
	}
	
	private Object pacmanActionEffectToJSON(PacmanActionEffect actionEffect) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanActionEffect\"");
		builder.append(",\"value\":").append("\"" + actionEffect.name() + "\"");
		builder.append("}");
		return builder.toString();
	}
	
	private String pacmanTileTypeToJSON(PacmanTileType tileType)
	{
		// Each tile is written as its acronym in quotes.
		return "\"" + tileType.getAcronym() + "\"";
	}
	
	
}
