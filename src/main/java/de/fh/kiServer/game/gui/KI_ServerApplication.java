/*
 * JavaFX entry point that puts the game selection scene on the primary stage and shows it.
 */
package de.fh.kiServer.game.gui;

import javafx.application.Application;
import javafx.stage.Stage;

public class KI_ServerApplication extends Application {

	@Override
	public final void start(Stage primaryStage) {
        primaryStage.setScene(new GameSelectorScene(primaryStage));
        primaryStage.show();
	}

}
