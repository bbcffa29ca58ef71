/*
 * Launches the JavaFX application after checking that the JavaFX classes load, printing a hint and
 * returning if they do not.
 */
package de.fh.pacman.gui;

import javafx.application.Application;

public class PacmanServer_Main
{
	public static void main(String[] args)
	{
		try
		{
			// Referencing the application class forces it to load, so missing JavaFX surfaces here
			// as NoClassDefFoundError.
			PacmanServerApplication.class.getClassLoader();
		}
		catch (NoClassDefFoundError e)
		{
			System.err.println("The class " + e.getMessage() + " could not be found." + "\n" + "Please download OpenJFX from:" + "\n" + "https://openjfx.io" + "\n" + "and include it as a library.");
			return;
		}
		Application.launch(PacmanServerApplication.class, args);
	}
}
