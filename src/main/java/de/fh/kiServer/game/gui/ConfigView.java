/*
 * Shows a modal configuration window that edits a ServerConfig and a GameConfig through widgets
 * built by showView. OK runs applyChanges, which copies the widget values into both configs, tries
 * to save them as XML files and closes the window. Cancel only closes the window. Default resets
 * both configs and refreshes the widgets. Subclasses can add tabs and extend how game settings are
 * applied or reset through the protected hooks. The widget fields are created only inside
 * showView, so the button handlers assume it has already run.
 */
package de.fh.kiServer.game.gui;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.networking.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

/**
 * A ModalStage that holds the components for a simple config window.
 * It has an OK, a Cancel and a Default button.
 *
 */
public class ConfigView extends ModalStage {


	/**
	 * Owner of this window and parent of the error dialogs shown on bad input.
	 */
	protected Stage primaryStage;
	private ServerConfig serverConfig;
	private GameConfig gameConfig;
	
	/**
	 * Assigned only by createTab_Server and createTab_Game, so they stay null until showView
	 * builds the tabs.
	 */
	private Slider maxNrOfPlayersSlider;
	private TextField serverPortBCTF;
	private TextField serverPortOCTF;
	private CheckBox allowEventsCB;
	private CheckBox kickPlayersOnGameStoppedCB;


	public ConfigView(Stage primaryStage, ServerConfig serverConfig, GameConfig gameConfig) {
		super(primaryStage);
		this.primaryStage = primaryStage;
		this.serverConfig = serverConfig;
		this.gameConfig = gameConfig;
	}

	public final void showView() {
		setResizable(false);
		setTitle("Konfiguration");

		BorderPane bp = new BorderPane();
		
		TabPane tabPane = new TabPane();
		tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
		tabPane.getStyleClass().add("floating");
		// Tab order is Server, then Game, then any tabs a subclass returns from
		// createAdditionalConfigTabs.
		tabPane.getTabs().add(createTab_Server());
		tabPane.getTabs().add(createTab_Game());
		List<Tab> additionalTabs = createAdditionalConfigTabs();
		tabPane.getTabs().addAll(additionalTabs);
		
		// ++++++++++++++ Control buttons ++++++++++++++++
		FlowPane fp = new FlowPane();
		fp.setAlignment(Pos.CENTER);
		fp.setPadding(new Insets(20));
		fp.setHgap(20);

		Button ok = new Button("OK");
		ok.setOnAction(e -> applyChanges());

		Button cancel = new Button("Abbrechen");
		cancel.setOnAction(e -> cancel());

		Button defaultSettings = new Button("Default");
		defaultSettings.setOnAction(e -> restoreDefaultServerConfig());

		fp.getChildren().addAll(ok, cancel, defaultSettings);

		bp.setCenter(tabPane);
		bp.setBottom(fp);
		
		// Enter fires whichever button is focused anywhere in the window's node tree, so a focused
		// OK acts like a click.
		bp.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, bp));
		
		Scene scene = new Scene(bp);
		setScene(scene);
		// Blocks until close() is called by OK, Cancel or the window itself.
		showAndWait();
	}
	
	private Tab createTab_Server() {
		// ++++++++++++++ grid pane for options ++++++++++++++++
		GridPane gp = new GridPane();

		gp.setAlignment(Pos.CENTER);
		gp.setPadding(new Insets(10));
		gp.setHgap(5);
		gp.setVgap(10);
		
		int row = 0;
		Label maxNrOfPlayersL = new Label("Anzahl Spieler:");
		// Range is 1 to 6; snapping to ticks with a major unit of 1 keeps the value whole, so the
		// int cast in applyChanges loses nothing.
		maxNrOfPlayersSlider = new Slider(1, 6, 1);
		maxNrOfPlayersSlider.setShowTickMarks(true);
		maxNrOfPlayersSlider.setShowTickLabels(true);
		maxNrOfPlayersSlider.setMajorTickUnit(1);
		maxNrOfPlayersSlider.setSnapToTicks(true);
		maxNrOfPlayersSlider.setMinorTickCount(0);
		maxNrOfPlayersSlider.setValue(serverConfig.getMaxNrOfClients());
		gp.addRow(row++, maxNrOfPlayersL, maxNrOfPlayersSlider);
		
		Label labelServerPortOC = new Label("Port des Servers (OC - Neustart nötig):");
		serverPortOCTF = new TextField("" + serverConfig.getPortOC());
		gp.addRow(row++, labelServerPortOC, serverPortOCTF);
		Label labelServerPortBC = new Label("Port des Servers (BC - Neustart nötig):");
		serverPortBCTF = new TextField("" + serverConfig.getPortBC());
		gp.addRow(row++, labelServerPortBC, serverPortBCTF);

		return new Tab("Server", gp);
	}
	
	private Tab createTab_Game() {
		GridPane gp = new GridPane();
		
		gp.setAlignment(Pos.CENTER);
		gp.setPadding(new Insets(10));
		gp.setHgap(5);
		gp.setVgap(10);
		
		int row = 0;
		allowEventsCB = new CheckBox("Events (Weihnachten etc. - Neustart nötig)");
		allowEventsCB.setSelected(gameConfig.isAllowEvents());
		gp.addRow(row++, allowEventsCB);
		kickPlayersOnGameStoppedCB = new CheckBox("Alle Spieler bei Stop kicken");
		kickPlayersOnGameStoppedCB.setSelected(gameConfig.isKickPlayersOnGameStopped());
		gp.addRow(row++, kickPlayersOnGameStoppedCB);

		Label randomSeedL = new Label("Random Number Generator Seed(0 für zufälligen Seed)");
		TextField randomSeedTF = new TextField("" + Constants.randomSeed);
		// The seed is applied on every edit, not on OK, so Cancel does not undo it; an empty field
		// is ignored, and text such as "12x" opens an error dialog.
		randomSeedTF.textProperty().addListener((obs, oldV, newV) -> {
			if(!newV.isEmpty())
				try {
					Constants.setRandomNumberGenerator(Long.valueOf(newV));
				} catch (NumberFormatException e) {
					MessageView.create(primaryStage, "Error", "Please enter only positive integer values.").showView();
				}
		});
		gp.addRow(row++, randomSeedL, randomSeedTF);

		return new Tab("Game", gp);
	}

	/**
	 * Creates additional tabs.
	 * @return - a list of tabs
	 */
	protected List<Tab> createAdditionalConfigTabs() {
		// Default hook returns no extra tabs; subclasses override it to append their own.
		return new LinkedList<>();
	}


	/**
	 * Applies configuration changes made in the GUI to the serverConfig.
	 */
	private void applyChanges() {

		try {
			// Nr Of players
			int nrOfPlayers = (int) maxNrOfPlayersSlider.getValue();
			// The player count is stored before the ports are parsed, so it stays in serverConfig
			// even when a port value is rejected below.
			serverConfig.setMaxNrOfClients(nrOfPlayers);
			int serverPortOC = Integer.valueOf(serverPortOCTF.getText());
			// A negative port takes the same error path as non-numeric text; for example "-1"
			// shows the error dialog and the window stays open.
			if (serverPortOC < 0)
				throw new NumberFormatException();
			// Values above the TCP maximum are clamped, so 70000 is stored as 65535.
			if (serverPortOC > 65535)
				serverPortOC = 65535;
			serverConfig.setPortOC(serverPortOC);
			int serverPortBC = Integer.valueOf(serverPortBCTF.getText());
			if (serverPortBC < 0)
				throw new NumberFormatException();
			if (serverPortBC > 65535)
				serverPortBC = 65535;
			serverConfig.setPortBC(serverPortBC);
			applyGameConfigChanges();

			try {
				// createNewFile does nothing if the file already exists; any IOException while
				// saving is ignored and the window still closes.
				new File(Constants.SERVER_CONFIG_NAME).createNewFile();
				serverConfig.storeToXML(Constants.SERVER_CONFIG_NAME);
				new File(Constants.GAME_CONFIG_NAME).createNewFile();
				gameConfig.storeToXML(Constants.GAME_CONFIG_NAME);
			} catch (IOException ex) {
				// saving the config is optional; the window closes anyway
			}
			close();

		} catch (NumberFormatException ex) {
			MessageView.create(primaryStage, "Error", "Please enter only positive integer values.").showView();
		}
	}

	/**
	 * Applies configuration changes made in the GUI to the gameConfig.
	 */
	protected void applyGameConfigChanges() {
		gameConfig.setAllowEvents(allowEventsCB.isSelected());
		gameConfig.setKickPlayersOnGameStopped(kickPlayersOnGameStoppedCB.isSelected());
	}

	/**
	 * Restores the default values and updates the GUI to represent this change.
	 */
	private void restoreDefaultServerConfig() {

		// This changes the in-memory configs right away, so pressing Cancel afterwards keeps the
		// defaults; they are only written to disk when OK is pressed.
		serverConfig.restoreDefault();
		maxNrOfPlayersSlider.setValue(serverConfig.getMaxNrOfClients());
		serverPortOCTF.setText("" + serverConfig.getPortOC());
		serverPortBCTF.setText("" + serverConfig.getPortBC());
		restoreDefaultGameConfig();

	}

	/**
	 * Restores the default game config values and updates the GUI to represent them.
	 */
	protected void restoreDefaultGameConfig() {
		// Subclasses that override this should call it so the two game checkboxes are reset as
		// well.
		gameConfig.restoreDefault();
		allowEventsCB.setSelected(gameConfig.isAllowEvents());
		kickPlayersOnGameStoppedCB.setSelected(gameConfig.isKickPlayersOnGameStopped());
	}

	private void cancel() {
		close();
	}
	
}
