package de.fh.kiServer.game.gui;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * A modal window that shows a message until its OK button is pressed.
 */
public class MessageView extends ModalStage {

	private MessageView(Stage owner, String title, String message) {
		super(owner);
		setTitle(title);
		setResizable(false);

		Button ok = new Button("OK");
		ok.setOnAction(e -> close());

		VBox vb = new VBox(new Label(message), ok);
		vb.setAlignment(Pos.CENTER);
		vb.setPadding(new Insets(20));
		vb.setSpacing(20);
		vb.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, vb));
		setScene(new Scene(vb));
	}

	public static MessageView create(Stage owner, String title, String message) {
		return new MessageView(owner, title, message);
	}

	/**
	 * Shows the message and returns when the window is closed.
	 */
	public final void showView() {
		showAndWait();
	}
}
