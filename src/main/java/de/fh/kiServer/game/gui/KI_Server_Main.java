package de.fh.kiServer.game.gui;

import de.fh.pacman.gui.PacmanServerApplication;

import javafx.application.Application;

/**
 * Main class of this application. It launches the graphical user interface,
 * after checking that the JavaFX classes are available.
 */
public class KI_Server_Main {


	/** Starts the application */
	public static void main(String[] args) {
		try {
			// Loading a class built on JavaFX makes a missing JavaFX library show up here as
			// NoClassDefFoundError, before launch is attempted.
			PacmanServerApplication.class.getClassLoader();
		} catch (java.lang.NoClassDefFoundError e) {
			System.err.println("The class " + e.getMessage() + " could not be found.\n"
					+"Please download OpenJFX from:\n"
					+"https://openjfx.io\n"
					+"and include it as a library.");
			return;
		}
		Application.launch(KI_ServerApplication.class, args);
	}
}
