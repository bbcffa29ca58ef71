/*
 * Tile kind that also serves as an editor tool. Its image name is toString lowercased, so WALL
 * gives "wall".
 */
package de.fh.kiServer.gridBasedGame.interfaces;

import de.fh.kiServer.gridBasedGame.editor.IToolType;

public interface ITileType extends IToolType {

    default String getTileImageName() {
        return this.toString().toLowerCase();
    }

    String getAcronym();
}
