/*
 * Base window owned by the given stage that blocks that stage while open.
 */
package de.fh.kiServer.game.gui;

import javafx.stage.Modality;
import javafx.stage.Stage;

public abstract class ModalStage extends Stage {

	public ModalStage(Stage primaryStage) {
		initOwner(primaryStage);
		initModality(Modality.WINDOW_MODAL);
	}
}
