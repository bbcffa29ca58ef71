/*
 * Shared constants for the Pacman game: a ghost speed value, the image folder path, descriptor
 * strings for entity and agent class names, and image base names.
 */
package de.fh.pacman;

import java.io.File;

public class Constants_Pacman {

	public static final int GHOST_SPEED = 5;

	/**
	 * Ends with a separator so an image name can be appended directly, giving data/pacman/images/
	 * on Unix.
	 */
	public static final String PACMAN_IMAGE_PATH = "data" + File.separatorChar + "pacman" + File.separatorChar + "images" + File.separatorChar;
	
	//descriptors
	public static final String PACMAN = "pacman";
	public static final String PACMANAGENT = "PacmanAgent";
	public static final String GHOST = "ghost";
	public static final String GHOSTAGENT = "GhostAgent";

	
	//image file names
	public static final String EMPTY_TILE_IMAGE = "empty";
	public static final String WALL_IMAGE = "pacman_wall";
	public static final String GHOST_TEMPLATE_IMAGE = "ghost_template";
	public static final String PACMAN_TEMPLATE_IMAGE = "pacman_template";
	
}
