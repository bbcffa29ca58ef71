/*
 * Builds the shared window frame for every game: a menu bar and toolbar on top, a game-specific
 * main pane and status bar, and a player list on the right. Subclasses supply the center, bottom
 * and input setup and may swap in their own controls through the create methods. The owner calls
 * setupGUI after construction, and from then on handle receives game events from any thread, moves
 * them onto the JavaFX thread and passes each to the menu bar, toolbar and player pane. Those
 * three adjust enabled states, labels and player rows so they match the game's state.
 */
package de.fh.kiServer.game.gui;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.Game;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.interfaces.IGameScene;
import de.fh.kiServer.game.interfaces.IGameStatistic;
import de.fh.kiServer.networking.GameServer;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Diese Klasse hält die Bedienelemente, die für jedes Spiel gleich sind, zusammen. 
 */
public abstract class GameScene<G extends Game> extends Scene implements GameEventListener, IGameScene {
	protected final G game;
	protected final Stage primaryStage;
	/**
	 * This initializer runs after the super constructor, so getRoot returns the BorderPane passed
	 * in, and the cast always holds.
	 */
	protected final BorderPane rootBP = (BorderPane) this.getRoot();	
	protected GameMenuBar gameMenuBar;
	protected GameControlToolBar controlToolBar;
	protected PlayerManagementPane playerManagementPane;
	
	//----------------------------------------------------------------
	// LIFECYLCE
	//----------------------------------------------------------------	
	
	public GameScene(Stage primaryStage, G game) {
		super(new BorderPane());
		this.primaryStage = primaryStage;
		this.game = game;	
		// The stylesheet is loaded as a file URL built from a path, which the JVM resolves against
		// its working directory when the path is relative.
		this.getStylesheets().add("file:" + Constants.CSS_FILE_NAME);
		this.primaryStage.setTitle(game.getName());
		
		// setup full screen for tournaments
		if (Constants.TOURNAMENT_MODE) {
			// An empty hint keeps JavaFX from showing its default overlay text when full screen is
			// entered.
			primaryStage.setFullScreenExitHint("");
			setOnKeyPressed(ke -> {
				if (ke.isControlDown() && ke.getCode() == KeyCode.F) {
					toggleFullscreen();
				}
				// Every key press that reaches this scene handler is consumed, not only Ctrl+F.
				ke.consume();
			});
		};
		
		// show scene
		primaryStage.setScene(this);
		// Called after setScene so that centering uses this scene's size.
		primaryStage.centerOnScreen();
		
		// react to closing
		primaryStage.setOnCloseRequest(we -> quit());		
	}	
	
	//----------------------------------------------------------------
	// INPUT/OUTPUT
	//----------------------------------------------------------------	
	
	@Override
	public void handle(GameEvent event) {
		// Events may come from networking or game threads, and JavaFX nodes must only be touched
		// on the FX thread, so the same event is re-posted there and this call returns. setupGUI
		// must have run before the first event, because the three controls below are created
		// there.
		if (!Platform.isFxApplicationThread()) {
			Platform.runLater(() -> handle(event));
			return;
		}
		
		// forward to controls
		gameMenuBar.handle(event);
		controlToolBar.handle(event);
		playerManagementPane.handle(event);
		
		// handle game event
		switch (event.getEventType()) {
		case GAME_STARTED:
		case GAME_PAUSED:
		case GAME_UNPAUSED:
		case GAME_RESTARTED:
		case GAME_OVER:
		case GAME_STOPPED:
		default:
			break;
		}
	}
	
	//----------------------------------------------------------------
	// SETUP
	//----------------------------------------------------------------	
	
	/**
	 * 'Hauptmethode', die alles innerhalb dieses Fensters aufbauen und anpassen kann
	 */
	public void setupGUI() {
		// Clearing first lets setupGUI run again and replace the whole layout instead of stacking
		// nodes.
		rootBP.getChildren().clear();		
		// The menu bar and toolbar are built before the abstract panes. setupGUI is not called
		// from the constructor, so subclass overrides run once the subclass's own fields are set.
		gameMenuBar = createGameMenuBar();		
		controlToolBar = createGameControlToolBar();
		rootBP.setTop(new VBox(gameMenuBar, controlToolBar, new Separator()));		
		rootBP.setCenter(createMainPane());	
        rootBP.setBottom(createStatusBar());
        playerManagementPane = createPlayerManagementPane();
		rootBP.setRight(playerManagementPane);		
        rootBP.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, rootBP));        
        
        // Input setup runs last, so subclass key handling can refer to every control built above.
        setupInput();
	}
	
	//----------------------------------------------------------------
	// Creation
	//----------------------------------------------------------------	
	
	/**
	 * @return a custom MenuBar to control the game - called once at startup
	 */
	protected GameMenuBar createGameMenuBar() {
        return new GameMenuBar();
	}
	
	/**
	 * @return a custom Toolbar to control the game - called once at startup
	 */
	protected GameControlToolBar createGameControlToolBar() {
		return new GameControlToolBar();
	}
	
	/**
	 * @return the main Pane shown in the center of the window - called once at startup
	 */
	protected abstract Pane createMainPane();
	
	/**
	 * @return a status bar shown at the bottom of the window - called once at startup
	 */
	protected abstract Pane createStatusBar();
	
	/**
	 * @return a custom Pane to allow removal of players - called once at startup
	 */
	protected PlayerManagementPane createPlayerManagementPane() {
		return new PlayerManagementPane();
	}
	
	/**
	 * can be used to setup input for controlling the game 
	 */
	protected abstract void setupInput();
		
	//----------------------------------------------------------------
	// ACTIONS
	//----------------------------------------------------------------	
	
	/**
	 * called if exit is requested 
	 */
	protected static void quit() {
		// The connector is stopped first so that no new client can connect while the open
		// connections are being closed, and then the FX runtime exits.
		GameServer.getInstance().stopClientConnector();
		GameServer.getInstance().closeAllConnections();
		Platform.exit();
	}
	
	/**
	 * shows all configurable values in a new scene
	 */
	protected void showConfigView() {
		new ConfigView(primaryStage, GameServer.getInstance().getConfig(), game.getGameConfig()).showView();		
	}
	
	/**
	 * toggles fullscreen mode 
	 */
	protected final void toggleFullscreen() {
		if (primaryStage.isFullScreen()) {
			// turn it off
			primaryStage.setFullScreen(false);
			// On leaving full screen the stage shrinks back to the scene's preferred size and is
			// recentered, because JavaFX does not always restore the old bounds.
			primaryStage.sizeToScene();
			primaryStage.centerOnScreen();
		} else {
			// turn it on
			primaryStage.setFullScreen(true);
		}		
	}
	
	//----------------------------------------------------------------
	// INTERNAL TYPES
	//----------------------------------------------------------------	
	
	/**
	 * Diese Klasse zeigt die Spieler-Kontroll-Elemente an.
	 */
	protected class PlayerManagementPane extends GridPane implements GameEventListener {
		/**
		 * Maps each player to the nodes of that player's grid row, so the same nodes can be
		 * removed later.
		 */
		private Hashtable<Player, Node[]> playerPanes;
		/**
		 * Next free grid row index. It only ever grows, so a player added later gets a new row and
		 * never reuses a freed index.
		 */
		private int rows;
		
		//----------------------------------------------------------------
		// LIFECYLCE
		//----------------------------------------------------------------	
		
		public PlayerManagementPane() {
	    	setPadding(new Insets(4));
	    	setHgap(4);
	    	setMinWidth(200);
	    	
	    	playerPanes = new Hashtable<>();
	    	
	    	Label connectedPlayersL = new Label("Connected Players:");
	    	Button kickAllB = new Button("Kick All");
	    	GridPane.setHalignment(kickAllB, HPos.RIGHT);
	    	GridPane.setHgrow(kickAllB, Priority.ALWAYS);
	    	kickAllB.setOnAction(ae -> game.getPlayerManager().kickAllPlayers());

	    	// setup "header" row
	    	List<String> headers = new LinkedList<>();
	    	headers.add("Name");
	    	// additionalHeaders is called while this constructor runs, so an override must not
	    	// depend on fields of a subclass of this pane that are not yet initialized.
	    	headers.addAll(additionalHeaders());
	    	
	    	// The title spans one column per header plus one for the kick buttons. For example,
	    	// with no extra headers "Name" takes column 0, "Kick All" takes column 1, and the span
	    	// is 2.
	    	GridPane.setColumnSpan(connectedPlayersL, headers.size() + 1);
	    	addRow(rows++, new Node[] {connectedPlayersL});    
	    	for (String h : headers) {
	    		// rows is not incremented here. GridPane.addRow on the same index appends each
	    		// header to the next free column of that row.
	    		addRow(rows, new Node[] {new Label(h)});
	    	}
	    	// The kick-all button lands in the column after the last header, then the row counter
	    	// moves on to the separator row.
	    	addRow(rows++, new Node[] {kickAllB});	 
	    	
	    	Separator separator = new Separator();
	    	GridPane.setColumnSpan(separator, headers.size() + 1);
	    	GridPane.setHgrow(separator, Priority.ALWAYS);
			addRow(rows++, new Node[] {separator});	    	
		}
		
		public final void handle(GameEvent event) {
			switch (event.getEventType()) {
			case PLAYER_ADDED: 
				addedPlayer((Player) event.getContent());
				break;
			case PLAYER_REMOVED:
				removedPlayer((Player) event.getContent());
				break;
			default:
				break;			
			}
		}	
		
		//----------------------------------------------------------------
		// HANDLING
		//----------------------------------------------------------------	
		
		private void addedPlayer(Player player) {
			// Each player's row has the same column order as the header row: name, any additional
			// nodes, then kick. The headers and nodes only line up if additionalPlayerNodes
			// returns as many nodes as additionalHeaders returns headers.
			Node[] pp = newPlayerPane(player);
			playerPanes.put(player, pp);
			addRow(rows++, pp);
		}
		
		private void removedPlayer(Player player) {
			// A null player or one that was never added is ignored. Otherwise its nodes are
			// removed from the grid and its map entry is dropped, while its row index stays used.
			if (player != null && playerPanes.containsKey(player)) {
				this.getChildren().removeAll(playerPanes.get(player));
				playerPanes.remove(player);				
			} 
		}
		
		private void kickPlayer(Player p) { 
			// Only asks the player manager to kick the player. The row disappears later, when the
			// resulting PLAYER_REMOVED event arrives.
			game.getPlayerManager().kickPlayer(p);
		}
		
		//----------------------------------------------------------------
		// CREATION
		//----------------------------------------------------------------
		
		/**
		 * @return a list of headers for additional nodes added via {@link #additionalPlayerNodes()}
		 */
		protected List<String> additionalHeaders() {
			return new LinkedList<>();
		}
		
		private Node[] newPlayerPane(Player player) {
			Label nameL = new Label(player.getName());
			Button kickB = new Button("Kick");
			// The lambda captures this player, so each row's button kicks its own player.
			kickB.setOnAction(ae -> kickPlayer(player));
			Node[] additionalNodes = additionalPlayerNodes(); 
			// The array holds two more slots than the extra nodes, for the name and the kick
			// button. With one extra node the result is [name, extra, kick].
			Node[] playerPane = new Node[additionalNodes.length + 2];
			playerPane[0] = nameL;
			playerPane[playerPane.length - 1] = kickB;
			for (int i = 0; i < additionalNodes.length; i++) {
				playerPane[i + 1] = additionalNodes[i];
			}
			return playerPane;
		}
		
		/**
		 * @return a list of nodes representing additional data per player
		 */
		protected Node[] additionalPlayerNodes() {
			return new Node[] {};
		} 
		
	}
	
	/**
	 * Ein Menubar in dem alle wichtigen Spiel-Kontrolleinstellungen vorgenommen werden können.
	 */
	protected class GameMenuBar extends MenuBar implements GameEventListener {
		private MenuItem toggleGameStartMI;
		private MenuItem toggleGamePauseMI;
		private MenuItem restartGameMI;
		private MenuItem startMultipleRunsMI;
		private Menu serverMenu;
		
		//----------------------------------------------------------------
		// LIFECYLCE
		//----------------------------------------------------------------	
		
		/**
		 * Erzeugt eine neue Instanz.
		 */
		public GameMenuBar() {
			toggleGameStartMI = new MenuItem("Start/Stop Game");
			// KeyCombination.valueOf("S") is a single key with no modifier, so it fires when that
			// key is pressed while the scene has focus, if the item is enabled and attached to a
			// menu.
			toggleGameStartMI.setAccelerator(KeyCombination.valueOf("S"));
        	toggleGameStartMI.setOnAction(ae -> {
        		game.toggleStart();
        	});
        	// The game-control items start disabled and are only enabled by later game events in
        	// handle.
        	toggleGameStartMI.setDisable(true);
       		toggleGamePauseMI = new MenuItem("Pause/Unpause Game");
			toggleGamePauseMI.setAccelerator(KeyCombination.valueOf("P"));
       		toggleGamePauseMI.setOnAction(ae -> game.togglePause());
       		toggleGamePauseMI.setDisable(true);
			restartGameMI = new MenuItem("Restart Game");
			restartGameMI.setOnAction(ae -> game.restart());
			restartGameMI.setDisable(true);
			restartGameMI.setAccelerator(KeyCombination.valueOf("R"));
			startMultipleRunsMI = new MenuItem("Start multiple Runs");
			startMultipleRunsMI.setOnAction(ae -> startMultipleRuns());
	        Menu controlMenu = new Menu("Control");
	        // This list sets which items appear in the Control menu and in what order.
	        controlMenu.getItems().addAll(startMultipleRunsMI, new SeparatorMenuItem(), toggleGamePauseMI, restartGameMI);

	        MenuItem configMI = new MenuItem("Configuration");
	        configMI.setOnAction(ae -> showConfigView());
			
	        MenuItem aboutMI = new MenuItem("About");
	        // The About text is built when the item is clicked, from the version and message
	        // constants.
	        aboutMI.setOnAction(ae -> MessageView.create(primaryStage, "About", 
	    		"Version: " + Constants.VERSION + 
	    		"\n" + Constants.ABOUT_MESSAGE
	        ).showView());	 
			 
			serverMenu = new Menu("Server");
			serverMenu.getItems().addAll(configMI, new SeparatorMenuItem(), aboutMI);
	     	getMenus().addAll(controlMenu, serverMenu);
		}

		//----------------------------------------------------------------
		// HANDLING
		//----------------------------------------------------------------	
				
		@Override
		public void handle(GameEvent event) {
			switch (event.getEventType()) {
			case GAME_STARTED:
			case GAME_RESTARTED:
				// While a game runs, multiple runs, restart and the whole Server menu
				// (configuration and About) are locked, and only pause is available.
				startMultipleRunsMI.setDisable(true);
				restartGameMI.setDisable(true);
				toggleGamePauseMI.setDisable(false);
				serverMenu.setDisable(true);
				break;
			case GAME_STOPPED:
				// Stopping unlocks the Server menu and multiple runs again, and disables restart
				// and pause.
				restartGameMI.setDisable(true);
				toggleGamePauseMI.setDisable(true);
				serverMenu.setDisable(false);
				startMultipleRunsMI.setDisable(false);
				break;
			case GAME_OVER:
		 		// After game over, the menu enables restart without checking whether the game is
		 		// still running. Pause is disabled in every case.
		 		restartGameMI.setDisable(false);
				toggleGamePauseMI.setDisable(true);
				break;
			default:
				break;			
			}
		}
		
		//----------------------------------------------------------------
		// ACTIONS
		//----------------------------------------------------------------	
		
        private void startMultipleRuns() {
        	MultipleRunsView mrv = new MultipleRunsView(primaryStage, game);
        	// showView returns the collected statistic. A null result skips the printout and the
        	// message.
        	IGameStatistic statistic = mrv.showView();
        	if (statistic != null) {
        		statistic.print();
        		// The statistic goes to the console through print, and the message view only tells
        		// the user where to look.
        		MessageView.create(mrv, "Multiple Runs", "The results can be found in the console.").showView();  
        	}
        }         
	}
	
	/**
	 * Die Toolbar, mit der die wichtigsten Spiel-Kontrolleinstellungen vorgenommen werden können.
	 */
	protected class GameControlToolBar extends ToolBar implements GameEventListener {
		private Button toggleGameStartB;
		private Button toggleGamePauseB;
		private Button restartGameB;
		
		//----------------------------------------------------------------
		// LIFECYLCE
		//----------------------------------------------------------------	
		
		/**
		 * Erzeugt eine neue Instanz.
		 */
		public GameControlToolBar() {
			// The start button is the only toolbar control enabled at first, and its label
			// switches between start and stop as events arrive.
			toggleGameStartB = new Button("Start game");
			toggleGameStartB.setOnAction(ae -> game.toggleStart());
       		toggleGamePauseB = new Button("Pause game (P)");
       		toggleGamePauseB.setOnAction(ae -> game.togglePause());
       		toggleGamePauseB.setDisable(true);
			restartGameB = new Button("Restart Game (R)");
			restartGameB.setOnAction(ae -> game.restart());
			restartGameB.setDisable(true);

	     	getItems().addAll(toggleGameStartB, toggleGamePauseB, restartGameB);			
		}	
		
		//----------------------------------------------------------------
		// HANDLING
		//----------------------------------------------------------------	

		@Override
		public void handle(GameEvent event) {
			switch (event.getEventType()) {
			case GAME_STARTED:
			case GAME_RESTARTED:
				restartGameB.setDisable(true);
				toggleGamePauseB.setDisable(false);
				// The same button now stops the game, so its text changes. The pause label is
				// reset because a restart may follow a paused state.
				toggleGameStartB.setText("Stop game");
				toggleGamePauseB.setText("Pause game (P)");
				break;
			case GAME_STOPPED:
				restartGameB.setDisable(true);
				toggleGameStartB.setText("Start game");
				toggleGameStartB.setDisable(false);
				toggleGamePauseB.setText("Pause game (P)");
				// After a stop, pause and restart are disabled and the start button is enabled
				// again in its "Start" form.
				toggleGamePauseB.setDisable(true);
				break;
			case GAME_PAUSED:
				// Only the label changes on pause or unpause. The enabled states stay as they were
				// set by the start event.
				toggleGamePauseB.setText("Unpause game (P)");
				break;
			case GAME_UNPAUSED:
				toggleGamePauseB.setText("Pause game (P)");
				break;
			case GAME_OVER:
				// The toolbar enables restart on game over only while game.isRunning() reports
				// true. If not, restart keeps whatever disabled state it had before.
				if (game.isRunning()) {
					restartGameB.setDisable(false);	
				}
				toggleGamePauseB.setDisable(true);
				break;
			default:
				break;			
			}
		}
	
	}
	
}
