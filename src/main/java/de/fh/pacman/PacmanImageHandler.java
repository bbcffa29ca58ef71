/*
 * Supplies the images for drawing a Pacman level. init loads the image folder and derives the wall
 * pieces, the wall tile icon and the Pacman and ghost sprites; the lookup methods then pick an
 * image for each tile, entity or start position. A wall tile is assembled from four quarter pieces
 * chosen by which of its eight neighbours are walls, and each assembled variant is cached under a
 * key that encodes that neighbour pattern. An image discovered in the folder is used in place of
 * the tinted template for Pacman and for each ghost type.
 */
package de.fh.pacman;

import de.fh.kiServer.dataManagement.ImageEditing;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GBGImageHandler;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.pacman.enums.GhostType;
import de.fh.pacman.enums.PacmanTileType;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

public class PacmanImageHandler extends GBGImageHandler {

    public PacmanImageHandler(PacmanGame game) {
        super(game);
    }

    @Override
    public void init() {
        //Discover images
        discoverImages(Constants_Pacman.PACMAN_IMAGE_PATH);

        //Empty wall piece
        put(Constants_Pacman.EMPTY_TILE_IMAGE, ImageEditing.createImage(Color.BLACK, 16, 16));
        //Walls/Obstacles
        Image wall = get(Constants_Pacman.WALL_IMAGE);
        // The wall sheet is cut into a 4-by-3 grid of pieces, stored as WALL_IMAGE plus an index
        // from 0 to 11; these are the indices createWallImage picks its quarters from.
        Image[] walls = ImageEditing.createSubImages(wall, 4, 3);
        for (int i = 0; i < walls.length; i++) {
            put(Constants_Pacman.WALL_IMAGE + i, walls[i]);
        }
        //Icon of the wall tile type
        Image wallIcon = ImageEditing.stitch(
                new int[][]{
                    {0, 0},
                    {0, 16},
                    {16, 0},
                    {16, 16}
                },
                get(Constants_Pacman.WALL_IMAGE + 0), get(Constants_Pacman.WALL_IMAGE + 4),
                get(Constants_Pacman.WALL_IMAGE + 1), get(Constants_Pacman.WALL_IMAGE + 5));
        // The icon is stitched from pieces 0, 1, 4 and 5, the same quarters createWallImage uses
        // for a wall with no wall neighbours.
        put(PacmanTileType.WALL.getIconImageName(), wallIcon);

        //Pacman
        if (get(Constants_Pacman.PACMAN) == null) {
            // A discovered PACMAN image is kept; only when none exists is the Pacman template
            // tinted with a fixed colour.
            put(Constants_Pacman.PACMAN, ImageEditing.addColorToTransparency(get(Constants_Pacman.PACMAN_TEMPLATE_IMAGE), Color.valueOf("#f6fc00")));
        }

        //Ghosts
        Image ghostTemplate = get(Constants_Pacman.GHOST_TEMPLATE_IMAGE);
        Image ghostEager;
        // Every ghost type follows the same rule: its own discovered image if one exists,
        // otherwise the shared ghost template tinted in its own colour. The chosen image is then
        // stored for every direction.
        if (get(GhostType.GHOST_EAGER.toString()) == null) {
            ghostEager = ImageEditing.addColorToTransparency(ghostTemplate, Color.valueOf("#7cd3d3"));
        } else {
            ghostEager = get(GhostType.GHOST_EAGER.toString());
        }
        storeImagesForEachDirection(GhostType.GHOST_EAGER.toString(), ghostEager);

        Image ghostRandom;
        if (get(GhostType.GHOST_RANDOM.toString()) == null) {
            ghostRandom = ImageEditing.addColorToTransparency(ghostTemplate, Color.valueOf("#ffa000"));
        } else {
            ghostRandom = get(GhostType.GHOST_RANDOM.toString());
        }
        storeImagesForEachDirection(GhostType.GHOST_RANDOM.toString(), ghostRandom);

        Image ghostHunter;
        if (get(GhostType.GHOST_HUNTER.toString()) == null) {
            ghostHunter = ImageEditing.addColorToTransparency(ghostTemplate, Color.valueOf("#da1100"));
        } else {
            ghostHunter = get(GhostType.GHOST_HUNTER.toString());
        }
        storeImagesForEachDirection(GhostType.GHOST_HUNTER.toString(), ghostHunter);

        Image ghostPassive;
        if (get(GhostType.GHOST_PASSIVE.toString()) == null) {
            ghostPassive = ImageEditing.addColorToTransparency(ghostTemplate, Color.valueOf("#f48cb6"));
        } else {
            ghostPassive = get(GhostType.GHOST_PASSIVE.toString());
        }
        storeImagesForEachDirection(GhostType.GHOST_PASSIVE.toString(), ghostPassive);

        //Player specific
        storeImagesForEachDirection(Constants_Pacman.PACMAN, get(Constants_Pacman.PACMAN));
    }

    @Override
    public Image imageOfTile(int x, int y) {
        // Walls are composed from their neighbours; every other tile type uses the base class
        // lookup.
        if (game.getLevel().getTiles()[x][y].getType() == PacmanTileType.WALL) {
            return createWallImage(x, y);
        } else {
            return super.imageOfTile(x, y);
        }
    }

    @Override
    public Image imageOfEntity(GridEntity entity) {
        //If the entity is an pacman and the pacman has no specialized image, return the default pacman image
        if (entity instanceof Pacman
                && get(entity.getName() + "_" + entity.getDir()) == null) {
            // A Pacman whose name has no image for its direction falls back to the shared PACMAN
            // image for that same direction.
            return get(Constants_Pacman.PACMAN + "_" + entity.getDir());
        } else {
            return super.imageOfEntity(entity);
        }
    }

    @Override
    public String imageOfStartposition(Startposition sp) {
        // The lookup order is: a ghost type name, then a custom image named after the player, then
        // the default Pacman image for a connected player of Pacman type, and finally the base
        // class.
        Direction dir = sp.getConfig().getDirection();

        for (GhostType gt : GhostType.values()) {
            if (gt.name().equals(sp.getPlayerName())) {
                // The match is made on the constant name, but the key is built from toString, the
                // form init used when it stored the ghost images.
                return gt.toString() + "_" + dir;
            }
        }

        if (hasImage(sp.getPlayerName())) {
            // Direction variants of a custom image are created here, on each call, not in init.
            loadCustomPlayerImage(sp.getPlayerName());
            return sp.getPlayerName() + "_" + dir;
        }

        for (Player player : game.getPlayerManager().getPlayers()) {
            if (player.getName().equals(sp.getPlayerName())) {
                if (player.getType().equals(Constants_Pacman.PACMANAGENT)) {
                    return Constants_Pacman.PACMAN + "_" + dir;
                }
            }
        }

        return super.imageOfStartposition(sp);
    }

    private void loadCustomPlayerImage(String playerName) {
        Image customImage = get(playerName);
        // When no image is stored under the player name, nothing is added.
        if (customImage != null) {
            storeImagesForEachDirection(playerName, customImage);
        }
    }

    private Image createWallImage(int x, int y) {
        Tile[][] tiles = game.getLevel().getTiles();
        Tile tile = tiles[x][y];

        // A non-wall tile gets no composed image.
        if (tile.getType() != PacmanTileType.WALL) {
            return null;
        }

        // Tiles are indexed [x][y], so tiles.length is the width and tiles[0].length is the
        // height. A neighbour outside the grid counts as not a wall, which gives border walls
        // outer edges.
        boolean n = (y - 1) > -1 ? tiles[x][y - 1].getType() == PacmanTileType.WALL : false;
        boolean ne = (y - 1) > -1 && (x + 1) < tiles.length ? tiles[x + 1][y - 1].getType() == PacmanTileType.WALL : false;
        boolean e = (x + 1) < tiles.length ? tiles[x + 1][y].getType() == PacmanTileType.WALL : false;
        boolean se = (x + 1) < tiles.length && (y + 1) < tiles[0].length ? tiles[x + 1][y + 1].getType() == PacmanTileType.WALL : false;
        boolean s = (y + 1) < tiles[0].length ? tiles[x][y + 1].getType() == PacmanTileType.WALL : false;
        boolean sw = (y + 1) < tiles[0].length && (x - 1) > -1 ? tiles[x - 1][y + 1].getType() == PacmanTileType.WALL : false;
        boolean w = (x - 1) > -1 ? tiles[x - 1][y].getType() == PacmanTileType.WALL : false;
        boolean nw = (x - 1) > -1 && (y - 1) > -1 ? tiles[x - 1][y - 1].getType() == PacmanTileType.WALL : false;

        String wallImageName = Constants_Pacman.WALL_IMAGE;
        String emptyWallPieceImageName = Constants_Pacman.EMPTY_TILE_IMAGE;

        // The key lists the eight flags clockwise from north as t or f. For example, a wall with
        // walls only to the north and south gives WALL_IMAGE + " tffftfff".
        String imageName = wallImageName + " " + (n ? "t" : "f") + (ne ? "t" : "f") + (e ? "t" : "f") + (se ? "t" : "f")
                + (s ? "t" : "f") + (sw ? "t" : "f") + (w ? "t" : "f") + (nw ? "t" : "f");

        // Each neighbour pattern is stitched once and then served from the cache.
        if (hasImage(imageName)) {
            return get(imageName);
        }

        int width = Constants_GBG.TILE_IMAGE_WIDTH;
        int height = Constants_GBG.TILE_IMAGE_HEIGHT;

        Image neImage = null;
        Image seImage = null;
        Image swImage = null;
        Image nwImage = null;

        //NW
        if (nw && n && w) {
            // Each quarter depends on its two orthogonal neighbours and the diagonal between them.
            // All three walls give the empty piece, both orthogonal neighbours without the
            // diagonal give an inner corner piece (8 to 11), one orthogonal neighbour gives an
            // edge piece, and none gives an outer corner piece (0, 1, 4 or 5).
            nwImage = get(emptyWallPieceImageName);
        } else if (n && w) {
            nwImage = get(wallImageName + 8);
        } else if (n) {
            // Piece 2 is the left vertical edge for both left-hand quarters, 3 the right edge for
            // both right-hand quarters, 6 the top edge and 7 the bottom edge. The "tffftfff" wall
            // therefore uses 2, 3, 2 and 3.
            nwImage = get(wallImageName + 2);
        } else if (w) {
            nwImage = get(wallImageName + 6);
        } else {
            nwImage = get(wallImageName + 0);
        }
        //NE
        if (ne && n && e) {
            neImage = get(emptyWallPieceImageName);
        } else if (n && e) {
            neImage = get(wallImageName + 9);
        } else if (n) {
            neImage = get(wallImageName + 3);
        } else if (e) {
            neImage = get(wallImageName + 6);
        } else {
            neImage = get(wallImageName + 1);
        }
        //SW
        if (sw && s && w) {
            swImage = get(emptyWallPieceImageName);
        } else if (s && w) {
            swImage = get(wallImageName + 10);
        } else if (s) {
            swImage = get(wallImageName + 2);
        } else if (w) {
            swImage = get(wallImageName + 7);
        } else {
            swImage = get(wallImageName + 4);
        }

        //SE
        if (se && s && e) {
            seImage = get(emptyWallPieceImageName);
        } else if (s && e) {
            seImage = get(wallImageName + 11);
        } else if (s) {
            seImage = get(wallImageName + 3);
        } else if (e) {
            seImage = get(wallImageName + 7);
        } else {
            seImage = get(wallImageName + 5);
        }

        // The quarters go at x,y offsets of half the tile size: NW at top left, NE at top right,
        // SW at bottom left and SE at bottom right.
        Image image = ImageEditing.stitch(
                new int[][]{
                    {0, 0},
                    {width / 2, 0},
                    {0, height / 2},
                    {width / 2, height / 2}
                },
                nwImage, neImage,
                swImage, seImage);
        // The image is cached under its pattern key before it is returned.
        put(imageName, image);
        return image;
    }
}
