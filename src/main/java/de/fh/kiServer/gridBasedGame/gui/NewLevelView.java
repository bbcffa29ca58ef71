/*
 * Asks for a new level's width and height in a modal dialog whose fields start at 15 and 15.
 * showView builds the scene and then blocks in showAndWait. OK stores both parsed values and
 * closes the dialog, while Cancel or closing the window returns the initial (0, 0).
 */
package de.fh.kiServer.gridBasedGame.gui;

import de.fh.kiServer.game.gui.GUI_Util;
import de.fh.kiServer.game.gui.MessageView;
import de.fh.kiServer.game.gui.ModalStage;
import de.fh.kiServer.util.Vector2;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

/**
 * Dialog, der nach Breite und Hoehe eines neuen Levels fragt.
 */
public class NewLevelView extends ModalStage
{
	/**
	 * Stays (0, 0) unless OK parses both fields, so callers can treat (0, 0) as the cancel result.
	 */
	private Vector2 levelSize = new Vector2(0, 0);

	private NewLevelView(Stage owner)
	{
		super(owner);
	}

	public static NewLevelView create(Stage owner)
	{
		return new NewLevelView(owner);
	}

	/**
	 * @return die eingegebene Breite (x) und Hoehe (y), 0 und 0 bei Abbruch
	 */
	public Vector2 showView()
	{
		setResizable(false);
		setTitle("Create new Level");

		TextField widthTF = new TextField("15");
		TextField heightTF = new TextField("15");
		GridPane gp = new GridPane();
		gp.setPadding(new Insets(10));
		gp.setHgap(5);
		gp.setVgap(10);
		gp.addRow(0, new Label("Width:"), widthTF);
		gp.addRow(1, new Label("Height:"), heightTF);

		Button ok = new Button("OK");
		ok.setOnAction(e ->
		{
			try
			{
				// Both texts are parsed before the assignment, so input such as "15" and "abc"
				// leaves levelSize unchanged, and the dialog stays open behind the error message
				// for another try.
				levelSize = new Vector2(Integer.parseInt(widthTF.getText()), Integer.parseInt(heightTF.getText()));
				close();
			}
			catch (NumberFormatException ex)
			{
				MessageView.create((Stage) getOwner(), "Error", "Please enter only positive integer values.").showView();
			}
		});
		Button cancel = new Button("Cancel");
		cancel.setOnAction(e -> close());

		FlowPane fp = new FlowPane(ok, cancel);
		fp.setAlignment(Pos.CENTER);
		fp.setPadding(new Insets(10));
		fp.setHgap(20);

		BorderPane bp = new BorderPane(gp);
		bp.setBottom(fp);
		bp.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, bp));
		setScene(new Scene(bp));
		// Blocks until close() runs, so levelSize is read only after the OK or Cancel handler has
		// finished.
		showAndWait();
		return levelSize;
	}
}
