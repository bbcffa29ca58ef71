/*
 * Puts a new Pacman game scene on the primary stage and shows it.
 */
package de.fh.pacman.gui;

import javafx.application.Application;
import javafx.stage.Stage;

public class PacmanServerApplication extends Application
{
	@Override
	public final void start(Stage primaryStage)
	{
		primaryStage.setScene(new PacmanGameScene(primaryStage));
		primaryStage.show();
	}
}
