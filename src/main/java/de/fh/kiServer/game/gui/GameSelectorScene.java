/*
 * Builds the start screen, a column with a prompt, one button per entry in the games table and a
 * Quit button. Pressing a game button loads that game's scene class by name through reflection,
 * hands it the primary stage and swaps it onto the stage. Any failure is only printed to standard
 * error and the selector stays shown.
 */
package de.fh.kiServer.game.gui;

import java.lang.reflect.InvocationTargetException;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class GameSelectorScene extends Scene{
	private BorderPane rootBP;
	
	public GameSelectorScene(Stage primaryStage){
		super(new BorderPane());
		// Each row is a button caption followed by the fully qualified name of a Scene subclass to
		// load.
		final String[][] games = new String[][] {
			{"Pacman", "de.fh.pacman.gui.PacmanGameScene"},
			{"Pacman VS", "de.fh.pacmanVS.gui.PacmanVSGameScene"},
			{"Hunt the Wumpus", "de.fh.wumpus.gui.WumpusGameScene"}
		};
		rootBP = (BorderPane) getRoot();
		primaryStage.setTitle("New Game");
		
		VBox vb = new VBox();
		vb.setPrefWidth(300);
		vb.setAlignment(Pos.CENTER);
		vb.setPadding(new Insets(20));
		vb.setSpacing(20);
		Label label = new Label("Please select a game");
		vb.getChildren().add(label);
		for (final String[] game : games) {
			Button button = new Button(game[0]);
			button.setOnAction(event -> {
				try {
					// The first constructor returned by reflection is called with the stage as its
					// only argument, so it must accept a single Stage.
					Scene scene = (Scene) Class.forName(game[1]).getConstructors()[0].newInstance(primaryStage);
					primaryStage.setScene(scene);
					// Hiding, sizing to the scene and showing again fits the window to the new
					// scene's size and recentres it.
					primaryStage.hide();
					primaryStage.sizeToScene();
					primaryStage.centerOnScreen();
					primaryStage.show();
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | SecurityException | ClassNotFoundException e) {
					System.err.println("Unable to create a GameScene for \"" + game[0] + "\".");
					System.err.println("Please make sure the GameScene at \"" + game[1] + "\" does exist.");
					e.printStackTrace();
				}
			});
			vb.getChildren().add(button);
		}
		Button quit = new Button("Quit");
		quit.setOnAction(event -> Platform.exit());
		vb.getChildren().add(quit);
		rootBP.setCenter(vb);
		rootBP.setOnKeyPressed(event -> GUI_Util.fireButtonsOnEnter(event, rootBP));
	}	
}
