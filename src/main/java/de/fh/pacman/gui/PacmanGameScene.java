/*
 * Builds the grid scene around a new Pacman game, sets its colours and then starts the server with
 * this scene and game.
 */
package de.fh.pacman.gui;

import de.fh.kiServer.KI_Server_Initializer;
import de.fh.kiServer.gridBasedGame.gui.GridBasedGameScene;
import de.fh.pacman.PacmanGame;

import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class PacmanGameScene extends GridBasedGameScene<PacmanGame>
{
	public PacmanGameScene(Stage primaryStage)
	{
		super(primaryStage, new PacmanGame());
		
		this.backgroundColor = Color.GREY;
		this.emptyTileColor = Color.BLACK;
		this.mouseBoxColor = Color.WHITE;
		// Runs last so the server starts only after the colours are set; game is the inherited
		// field holding the game passed to the superclass.
		KI_Server_Initializer.start(this, game);
	}
}
