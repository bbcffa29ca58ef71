/*
 * Builds the JavaFX window for a tile-based game and its level editor: a menu bar, a run-control
 * tool bar, an editor tool bar, a scrollable canvas and a status bar. The base scene creates each
 * part through the create… factory methods. The canvas must exist before the status bar is built,
 * because the status bar binds to the canvas's mouse coordinates. Game events and editor (GBG)
 * events are forwarded to the parts on the JavaFX thread. Mouse actions on the canvas are turned
 * into tile coordinates and passed, together with the one shared TileTool, to the game's level
 * editor. The Data menu loads and saves level files through the game's level manager.
 */
package de.fh.kiServer.gridBasedGame.gui;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.gui.GameScene;
import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.gridBasedGame.editor.StartpositionToolType;
import de.fh.kiServer.gridBasedGame.editor.TileTool;
import de.fh.kiServer.gridBasedGame.editor.TileToolMode;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventListener;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.kiServer.util.Util;
import de.fh.kiServer.util.Vector2;

import java.io.File;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.event.ActionEvent;
import javafx.event.EventDispatcher;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Slider;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.scene.transform.Scale;
import javafx.stage.FileChooser;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;

/**
 * Stellt ein {@linkplain Scene Scene}-Objekt bereit in dem
 * ein GridBasedGame fertig angezeigt werden kann.<br>
 * 
 * Ein GridBasedGameSzene besteht aus:
 * <ul>
 * <li/>einer {@linkplain GameMenuBar MenuBar} mit Daten- und Ansichtsmenu
 * <li/>einer {@linkplain GameControlToolBar ControlToolBar} zur Ablaufsteuerung inkl. Restore-Map-Button
 * <li/>einer {@linkplain GBGEditorToolBar EditorToolBar} mit Leveleditorauswahl
 * <li/>einer {@linkplain GBGCanvas GBGCanvas} in der das Level inkl. Spiel gerendert wird
 * <li/>einer {@linkplain GBGStatusBar GBGStatusBar} mit Level- und Mouseinformationen
 * </ul>
 *
 */
public abstract class GridBasedGameScene<GGB extends GridBasedGame> extends GameScene<GGB> implements GBGEventListener 
{
	/**
	 * Assigned in createMainPane; the key handler, the canvas mouse handlers and the event
	 * forwarding all read it afterwards.
	 */
	private GBGEditorToolBar gbgEditorToolBar;
	/**
	 * Assigned in createMainPane and read by the status bar, the menu bar's zoom binding and the
	 * scene's own handlers.
	 */
	protected GBGCanvas gbgCanvas;
	/**
	 * Kept as a field so that newLevel and the GBG event handler can update the level name it
	 * shows.
	 */
	private GBGStatusBar gbgStatusBar;
	
	/**
	 * Farben fuer die Visualisierung
	 */
	protected Color backgroundColor = Color.BLACK;
	/**
	 * Painted instead of an image for every tile whose type is the game's empty tile type.
	 */
	protected Color emptyTileColor = Color.WHITE;
	/**
	 * Stroke colour of the rectangle shown while dragging in RECTANGLE or COPY mode.
	 */
	protected Color mouseBoxColor = Color.BLACK;
	
	/**
	 * Holds the start position popup that was opened last, so that moving the mouse or starting
	 * the game can close it; it stays null until the first popup is opened.
	 */
	private PopupWindow startPosContextMenu;
	

	/**
	 * The base constructor runs first, and the scene then registers itself for the game's GBG
	 * events.
	 */
	public GridBasedGameScene(Stage primaryStage, GGB ggb)
	{
		super(primaryStage, ggb);
		
		ggb.getGbgEventSource().addListener(this);
	}
	
	@Override
	public void handle(final GameEvent event)
	{
		// The base class gets the event before the thread check, so its handling also happens off
		// the JavaFX thread.
		super.handle(event);
		
		// Unlike the GBG handler below, an event that arrives off the JavaFX thread is not
		// re-posted here; the editor tool bar, the canvas and the switch only see it when it is
		// delivered on that thread.
		if(!Platform.isFxApplicationThread()) return;
			
		gbgEditorToolBar.handle(event);
		gbgCanvas.handle(event);
		
		
		
		// A game start closes any open start position popup, and a newly added player triggers a
		// full redraw.
		switch(event.getEventType())
		{
		case GAME_STARTED: hideContextMenu(); break;
		case PLAYER_ADDED: gbgCanvas.render(); break;
		}
	}
	
	@Override
	public void handle(final GBGEvent event)
	{
		// Re-posts itself with runLater, so the status bar and the canvas always handle GBG events
		// on the JavaFX thread.
		if(!Platform.isFxApplicationThread())
		{
			Platform.runLater(() -> handle(event));
			return;
		}
		
		gbgStatusBar.handle(event);
		gbgCanvas.handle(event);
		
		
		
		switch(event.getEventType())
		{
		
		}
	}
	
	/**
	 * @return den Standard MenuBar eines GridBasedGame
	 */
	@Override
	protected GameMenuBar createGameMenuBar()
	{
		return new GBGMenuBar();
	}
	
	/**
	 * @return den Standard ToolBar eines GridBasedGame
	 */
	@Override
	protected GameControlToolBar createGameControlToolBar()
	{
		return new GBGControlToolBar();
	}
	
	/**
	 * @return den Standard MainPane eines GridBasedGame
	 */
	@Override
	protected Pane createMainPane()
	{
		// Stacks the editor tool bar above the canvas, with a separator between them, and stores
		// both in fields for later callbacks.
		VBox editorVB = new VBox();
		
		gbgEditorToolBar = createEditorToolBar();
		gbgCanvas = createCanvas();
		
		editorVB.getChildren().addAll(gbgEditorToolBar, new Separator(), gbgCanvas);		
		return editorVB;
	}
	
	/**
	 * @return die Standard EditorToolBar eines GridBasedGame
	 */
	protected GBGEditorToolBar createEditorToolBar()
	{
		return new GBGEditorToolBar();
	}
	
	/**
	 * @return das Standard Zeichenfeld eines GridBasedGame
	 */
	protected GBGCanvas createCanvas()
	{
		return new GBGCanvas();
	}
	
	/**
	 * @return die Standard StatusBar eines GridBasedGame
	 */
	@Override
	protected Pane createStatusBar()
	{
		// Stored before it is returned, so that newLevel and handle(GBGEvent) can reach its label.
		gbgStatusBar = new GBGStatusBar();
		return gbgStatusBar;
	}

	/**
	 * Implementiert grundlegende Steuerung von GridBasedGame, jedoch nicht von Entity
	 */
	@Override
	protected void setupInput()
	{
		// Key presses anywhere in the root pane go to the editor's hotkey handling. The canvas
		// then attaches its own mouse handlers.
		rootBP.setOnKeyPressed( ke -> gbgEditorToolBar.onKeyPressed(ke));
		gbgCanvas.setupInput();
	}
	
	/**
	 * Fragt ueber einen {@linkplain NewLevelView NewLevelView}-Dialog nach neuen Levelgroessen
	 * und erzeugt bezueglich der Levelgrenze von 4 bis 100 dieses Level.<br>
	 */
	protected void newLevel()
	{
		final Vector2 levelSize = NewLevelView.create(primaryStage).showView();
		// A zero in either dimension is taken as a cancelled dialog, and nothing is changed.
		if(levelSize.x == 0 || levelSize.y == 0) return;
		
		int width = levelSize.x, height = levelSize.y;
		
		// Each dimension is clamped to MIN_LEVEL_SIZE..MAX_LEVEL_SIZE. A width below the minimum
		// is raised to it, and one above the maximum is lowered to it.
		width = Math.max(width, Constants_GBG.MIN_LEVEL_SIZE); width = Math.min(width, Constants_GBG.MAX_LEVEL_SIZE);
		height = Math.max(height, Constants_GBG.MIN_LEVEL_SIZE); height = Math.min(height, Constants_GBG.MAX_LEVEL_SIZE);
		
		// The game builds the level and the level manager takes it over. The label is then updated
		// directly, and adjustCanvas resizes the canvas to the new size and redraws it.
		game.getLevelManager().newLevel(game.createLevel(width, height));
		gbgStatusBar.levelNameL.setText(game.getLevel().getName());
		gbgCanvas.adjustCanvas();
	}
	
	/**
	 * Oeffnet das Kontextmenue der Startposition unter dem Mauszeiger, falls dort eine liegt
	 * und das Spiel nicht laeuft.
	 * @param me
	 */
	private void requestStartpositionContextMenu(MouseEvent me)
	{
		// Start positions cannot be edited while a game runs.
		if(game.isRunning()) return;
		
		// Screen pixels are converted to tile indices with the canvas's own mapping, so the
		// current tile spacing is taken into account.
		int x = gbgCanvas.localXToGameX(me.getX()), y = gbgCanvas.localYToGameY(me.getY());
		
		// Pointer positions outside the level grid are ignored; this also keeps clicks in the
		// canvas's trailing spacing from matching anything.
		if(x < 0 || y < 0 || x > game.getLevel().getWidth()-1 || y > game.getLevel().getHeight()-1) 
		{
			return;
		}

		// Only the first start position on the clicked tile gets a popup. The popup is placed 8
		// pixels up and to the left of the pointer, so the pointer lies inside it.
		for(Startposition sp : game.getLevel().getStartPositions())
		{
			if(sp.getX() == x && sp.getY() == y)
			{
				startPosContextMenu = createStartpositionContextMenu(sp);
				startPosContextMenu.show(primaryStage, me.getScreenX()-8, me.getScreenY()-8);
				break;
			}
		}
	}

	/**
	 * Versteckt das Startposition-Kontextmenu
	 * <br>
	 * Verwendung zum verstecken vom Kontextmenu wenn das Level gestartet wird
	 */
	private void hideContextMenu() {
		// Guards against the case where no popup has been opened yet.
		if(startPosContextMenu != null) {
			startPosContextMenu.hide();
		}
	}
	
	/**
	 * Erzeugt das Startposition-Kontextmenu und registriert das Spiel als Listener
	 * @param sp 
	 * @return das Kontextmenue fuer die uabergebene Startposition
	 */
	protected PopupWindow createStartpositionContextMenu(final Startposition sp) 
	{		
		// The popup is given the names of the non-bot players and the bot types to choose from.
		// With auto-hide it closes when the user clicks outside it. The game listens to the
		// popup's event source, so choices made in the popup reach the game as GBG events.
		final StartpositionContextMenu spcm = new StartpositionContextMenu(sp, game.getNonBotPlayerNames(), game.getBotTypes());
		spcm.setAutoHide(true);
		spcm.getGbgEventSource().addListener(game);
		return spcm;
	}

	/**
	 * Ein Zeichenfeld in dem die Level-Tiles, Entities und alles andere gerendert werden.
	 * <br><br>
	 * In diesem Zeichenfeld wird:
	 * <ul>
	 * <li/>Die Maus-Ziehen-Ablegen Position gespeichert
	 * <li/>Die Skallierung des Canvas-Objects gespeichert
	 * <li/>Eventhandling ausgefuehrt
	 * </ul>
	 */
	protected class GBGCanvas extends ScrollPane implements GameEventListener, GBGEventListener
	{
		/**
		 * Holds the drawing surface that the ScrollPane shows as its content; its size is set in
		 * adjustCanvas.
		 */
		private Canvas canvas;
		/**
		 * Shared by every render method and exposed through getGc, so that subclasses can draw
		 * extra content.
		 */
		protected GraphicsContext gc;
		
		/**
		 * True from a mouse press in RECTANGLE or COPY mode until the mouse is released or leaves
		 * the canvas.
		 */
		private boolean dragNDrop;
		/**
		 * Press position in local canvas pixels, not tiles; it is converted to tiles only when the
		 * mouse is released.
		 */
		private SimpleDoubleProperty dragNDropStartX = new SimpleDoubleProperty(),
									dragNDropStartY = new SimpleDoubleProperty();
		/**
		 * Tile coordinates under the pointer; the status bar labels are bound to them.
		 */
		private SimpleIntegerProperty mouseX = new SimpleIntegerProperty(), mouseY = new SimpleIntegerProperty();

		/**
		 * Scale transform added to the canvas and bound to the zoom slider in the View menu.
		 */
		private Scale zoom;
		/**
		 * Either 0 or 1 pixel, toggled from the View menu. It is added after every tile in all
		 * four coordinate conversions.
		 */
		private double tileSpacing;
		
		public GBGCanvas()
		{
			// The transform has to exist before the canvas is created, because it is added to the
			// canvas's transforms right away.
			zoom = new Scale();
			
			canvas = new Canvas();
			gc = canvas.getGraphicsContext2D();
			gc.setTextAlign(TextAlignment.CENTER);
			canvas.getTransforms().add(zoom);
			
			// Needs a loaded level and the primary stage, because it sizes the canvas from the
			// level and draws it.
			adjustCanvas();
			
			setContent(canvas);
			setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		}
		
		@Override
		public void handle(GameEvent event)
		{
			if(!Platform.isFxApplicationThread())
			{
				Platform.runLater(() -> handle(event));
				return;
			}
			
			switch(event.getEventType())
			{
			// Renders all Startposition
			case GAME_STARTED:
	        	// On game start every start position is drawn on top of the current tiles.
	        	for(Startposition sp : game.getLevel().getStartPositions())
	        	{
	        		renderStartposition(sp);
	        	}
	        	break;
			// Renders everything to the Canvas
			case RENDERING_REQUESTED: render(); break;
			}
		}

		@Override
		public void handle(GBGEvent event)
		{
			if(!Platform.isFxApplicationThread())
			{
				Platform.runLater(() -> handle(event));
				return;
			}
			
			switch(event.getEventType())
			{
			// A loaded level can have a different size, so the canvas is resized before it is
			// drawn.
			case LEVEL_LOADED: gbgCanvas.adjustCanvas(); render(); break;
			case STARTPOSITION_REMOVED:
				// Redrawing the tile under a removed start position paints over its image.
				final Startposition sp = (Startposition)event.getContent();
				gbgCanvas.renderTile(sp.getX(), sp.getY());
				break;
			case STARTPOSITION_MODIFIED: gbgCanvas.renderStartposition((Startposition)event.getContent()); break;
			}
		}
		
		/**
		 * Zeichnet alles was zu sehen ist auf das Canvas<br>
		 * Benutzte Elemente sind:
		 * <ul>
		 * <li/>Background
		 * <li/>Level -> Tiles, Entities
		 * <li/>Startpositionen
		 *</ul>
		 */
		public void render()
		{
			// Clears the whole canvas first, so that no leftovers remain outside the tile area,
			// such as a drag rectangle.
			clearCanvas();
			final Tile[][ ] tiles = game.getLevel().getTiles();
			for(int x = 0; x<tiles.length; x++)
			{
				// Reads the column height from tiles[0], so the level needs at least one column
				// and all columns must be the same height.
				for(int y = 0; y<tiles[0].length; y++)
				{	
					renderTile(x, y);
				}
			}
			
			// Start position markers are only drawn while no game is running.
			if(!game.isRunning())
			{
				for(final Startposition sp : game.getLevel().getStartPositions())
				{
					renderStartposition(sp);
				}
			}
		}
		
		protected void renderStartposition(Startposition sp) 
		{
			// Fills the cell with the background colour first, so the previous tile does not show
			// through transparent parts of the marker image.
			gc.setFill(backgroundColor);
			gc.fillRect(gameXToLocalX(sp.getX()), gameYToLocalY(sp.getY()), Constants_GBG.TILE_IMAGE_WIDTH, Constants_GBG.TILE_IMAGE_HEIGHT);
			String imagename = game.getGBGImageHandler().imageOfStartposition(sp);
			gc.drawImage(game.getGBGImageHandler().get(imagename), gameXToLocalX(sp.getX()), gameYToLocalY(sp.getY()));
		}
		
		/**
		 * Zeichnet ein Tile auf dem Canvas<br>
		 * Benutzte Elemente sind:
		 * <ul>
		 * <li/>Background
		 * <li/>Tiles
		 * <li/>Eine Entity falls auf dem Tile eine liegt
		 * </ul>
		 * @param x xPosition
		 * @param y yPosition
		 */
		public void renderTile(int x, int y) 
		{
			// Background
			gc.setFill(backgroundColor);
			// Draws in layers: the background, then the empty colour or the tile image, then the
			// entity image on top.
			gc.fillRect(gameXToLocalX(x), gameYToLocalY(y), Constants_GBG.TILE_IMAGE_WIDTH, Constants_GBG.TILE_IMAGE_HEIGHT);
			// Tile
			Tile[][] tiles = game.getLevel().getTiles();
			// Compares by reference with the game's empty tile type; only that type is painted as
			// a plain colour instead of an image.
			if(tiles[x][y].getType() == game.getEmptyTileType())
			{
				gc.setFill(emptyTileColor);
				gc.fillRect(gameXToLocalX(x), gameYToLocalY(y), Constants_GBG.TILE_IMAGE_WIDTH, Constants_GBG.TILE_IMAGE_HEIGHT);
			}
			else
			{
				gc.drawImage(game.getGBGImageHandler().imageOfTile(x, y), gameXToLocalX(x), gameYToLocalY(y));
			}
			// Entity
			if(tiles[x][y].getEntity() != null)
			{
				gc.drawImage(game.getGBGImageHandler().imageOfEntity(tiles[x][y].getEntity()), gameXToLocalX(x), gameYToLocalY(y));
			}	
		}
		
		/** Fuellt das Canvas mit einem Quadrat in Hintergrundfarbe welches so groß wie das Canvas ist */
		public void clearCanvas()
		{
			gc.setFill(backgroundColor);
			// Uses the canvas's full pixel size, so the spacing gaps between tiles are cleared
			// too.
			gc.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		}
		
		/**
		 * Setzt alle notwendigen Inputabhaengigkeiten:
		 * <ul>
		 * <li/> Mausbewegung
		 * <li/> Drag N' Drop
		 * <li/> MouseEvents auf Tiles
		 * </ul>
		 */
		public void setupInput()
		{
			// Updates the tile coordinates that the status bar shows. Any open start position
			// popup closes as soon as the pointer moves over the canvas.
			canvas.setOnMouseMoved( me ->
			{
				int x = localXToGameX(me.getX()), y = localYToGameY(me.getY());
				mouseX.set(x);
			    mouseY.set(y);
			    if(startPosContextMenu != null) startPosContextMenu.hide();
			});
			
			canvas.setOnMouseDragged(me -> 
			{
				int x = localXToGameX(me.getX()), y = localYToGameY(me.getY());
				mouseX.set(x);
				mouseY.set(y);
				// The whole level is redrawn before the rectangle is drawn, which erases the
				// rectangle from the previous drag step.
				if(dragNDrop && me.getButton() == MouseButton.PRIMARY)
				{
				   render();
				   strokeDragNDropFrame(dragNDropStartX.get(), dragNDropStartY.get(), me.getX(), me.getY());	
				}
			});
			
			// Leaving the canvas drops the drag state, so the rectangle is no longer drawn and a
			// later release does not use the stored start point.
			canvas.setOnMouseExited(me -> dragNDrop = false);		
			
			canvas.setOnMousePressed(me -> 
			{
				// Only the RECTANGLE and COPY modes store a start point; every other mode acts
				// only on release, at a single tile. Any mouse button records the start here.
				if(gbgEditorToolBar.selectedTool.getToolMode() == TileToolMode.RECTANGLE 
						|| gbgEditorToolBar.selectedTool.getToolMode() == TileToolMode.COPY)
				{
					dragNDropStartX.set(me.getX());
					dragNDropStartY.set(me.getY());
					dragNDrop = true;
				}
			});
			
			canvas.setOnMouseReleased(me -> 
			{
				// Tools are only applied with the primary button and while no game runs.
				if(me.getButton() == MouseButton.PRIMARY && !game.isRunning())
				{
					if(dragNDrop)
					{
						// With a tile size of 32 by 32 and no spacing, a press at (10,10) and a
						// release at (70,40) apply the tool from tile (0,0) to tile (2,1).
						gbgEditorToolBar.useToolAt(me, localXToGameX(dragNDropStartX.get()), localYToGameY(dragNDropStartY.get()));
					}
					else
					{
						gbgEditorToolBar.useToolAt(me);
					}
				}
				
				// Reset for every button, so a secondary-button release also ends a drag that was
				// started.
				if(dragNDrop) dragNDrop = false;
			});
			
			canvas.setOnMouseClicked(me -> 
			{
				// A right click opens the popup of the start position under the pointer, if there
				// is one.
				if(me.getButton() == MouseButton.SECONDARY)
				{
					requestStartpositionContextMenu(me);
				}
			});
		}
		
		private void strokeDragNDropFrame(double startX, double startY, double endX, double endY)
		{
			gc.setStroke(mouseBoxColor);
			// Four separate lines form the rectangle, so it is drawn correctly in whatever
			// direction the drag went.
			gc.strokeLine(startX, startY, endX, startY);
			gc.strokeLine(startX, startY, startX, endY);
			gc.strokeLine(endX, startY, endX, endY);
			gc.strokeLine(startX, endY, endX, endY);
			// Sets the stroke back to black after drawing the rectangle.
			gc.setStroke(Color.BLACK);
		}
		
		/**
		 * Falls das Fenster im Vollbildmodus laeuft, wird das Level gezoomt<br>
		 * Aktuelles Canvas wird gerendert
		 */
		private void adjustCanvas()
		{
			int width = game.getLevel().getWidth();
			int height = game.getLevel().getHeight();
			// A level 10 tiles wide with a tile width of 32 and a spacing of 1 gives 10*32 + 10*1
			// = 330 pixels, including a gap after the last column.
			canvas.setWidth(gameXToLocalX(width));
			canvas.setHeight(gameYToLocalY(height));
			
			if(primaryStage.isFullScreen())
			{
				// In full screen the level is fitted to the stage, with 100 pixels held back for
				// the bars. Both axes take the smaller factor to keep the aspect ratio. Example: a
				// 1920×1080 stage and a 20×20 level of 32-pixel tiles give sx = 3 and sy = 980/640
				// ≈ 1.53, so both become 1.53. This is the node's own scale, separate from the
				// zoom transform.
				double sx = (primaryStage.getWidth())/(game.getLevel().getWidth() * Constants_GBG.TILE_IMAGE_WIDTH);
				double sy = (primaryStage.getHeight()-100)/(game.getLevel().getHeight() * Constants_GBG.TILE_IMAGE_HEIGHT);
				canvas.setScaleX(sx > sy ? sy : sx );
				canvas.setScaleY(sy > sx ? sx : sy );
			}		
			
			render();
		}
		
		public final int localXToGameX(double x)
		{
			// The cast truncates toward zero. With a width of 32 and a spacing of 1, x = 65 gives
			// 65/33 ≈ 1.97, which is tile 1; pixels in a gap count as part of the tile on their
			// left.
			return (int) (x/ ( Constants_GBG.TILE_IMAGE_WIDTH + tileSpacing ));
		}
		
		public final int localYToGameY(double y)
		{
			return (int) (y/ ( Constants_GBG.TILE_IMAGE_HEIGHT + tileSpacing ));
		}
		
		public final double gameXToLocalX(int x)
		{
			// Returns the left pixel edge of tile x, the inverse of localXToGameX for edge pixels.
			return (x*Constants_GBG.TILE_IMAGE_WIDTH) + (tileSpacing * x);
		}
		
		public final double gameYToLocalY(int y)
		{
			return (y*Constants_GBG.TILE_IMAGE_HEIGHT) + (tileSpacing * y);
		}
		
		public GraphicsContext getGc()
		{
			return gc;
		}
	}
	
	/**
	 * ToolBar in dem der Hauptablauf gesteuert werden kann
	 */
	protected class GBGControlToolBar extends GameControlToolBar
	{
		/**
		 * Calls game.restoreMap, and is disabled while a game runs.
		 */
		private Button restoreMapB = new Button("Restore Map");
		
		public GBGControlToolBar()
		{
			super();
			
			restoreMapB.setOnAction(e -> game.restoreMap());

			getItems().add(restoreMapB);
		}
		
		@Override
		public void handle(GameEvent event)
		{
			super.handle(event);
			
			switch(event.getEventType())
			{
			// The base tool bar handles the event first; this part only switches the restore
			// button on and off.
			case GAME_STARTED: restoreMapB.setDisable(true); break;
			case GAME_STOPPED: restoreMapB.setDisable(false); break;
			}
		}
		
	}
	
	/**
	 * Eine vertikale Menueliste mit Bedienelementen für den Editor wie:<br>
	 * 	Blocktypen<br>
	 * 	Entitytypen<br>
	 * 	Symmetriewerzeuge<br>
	 * 	...<br>
	 */
	protected class GBGEditorToolBar extends VBox implements GameEventListener
	{	
		/**
		 * The only tool instance. Type buttons, mode buttons and symmetry boxes all change it in
		 * place, and every mouse action passes it to the level editor.
		 */
		private TileTool selectedTool;

		/**
		 * Bildet alle Werkzeuge ab, die verwendet werden duerfen um diverse
		 * Spielobjekte auf dem Spielfeld zu platzieren.
		 */
		private ToolBar editorToolsTB;
		/**
		 * The list index matches the hotkey index: tile types come first in the game's order, the
		 * start position button comes last, and the modes follow TileToolMode order.
		 */
		private ArrayList<ToggleButton> toolTypeButtons, toolModeButtons;
		private CheckBox horizontalSymmetryCB, verticalSymmetryCB, diagonalSymmetryCB;
		
		public GBGEditorToolBar()
		{
			// Must exist before the buttons are built, since their initial selection fires actions
			// that write into it. It starts with the empty tile type, RECTANGLE mode and all
			// symmetries off.
			selectedTool = new TileTool(game.getEmptyTileType(), TileToolMode.RECTANGLE, false, false, false);
			
			editorToolsTB = new ToolBar();
			// The type buttons have to be built first, because createStartposTypeButton reads
			// toolTypeButtons.size() to number its hotkey.
			editorToolsTB.getItems().addAll(createToolTypeButtons());
			editorToolsTB.getItems().add(new Separator(Orientation.VERTICAL));
			editorToolsTB.getItems().addAll(createToolModeButtons());
			editorToolsTB.getItems().add(new Separator(Orientation.VERTICAL));
			editorToolsTB.getItems().add(createSymmetryButtons());
			
			getChildren().add(editorToolsTB);
		}

		@Override
		public void handle(GameEvent event)
		{
			switch(event.getEventType())
			{
			// The whole editor bar is disabled while a game runs.
			case GAME_STARTED: editorToolsTB.setDisable(true); break;
			case GAME_STOPPED: editorToolsTB.setDisable(false); break;
			}
		}
		
		/**
		 * Wendet das ausgewaehlte Werkzeug an der Mausposition an,
		 * vorausgesetzt, dass ein Werkzeug ausgewaehlt wurde.
		 * @param me -> {@link MouseEvent}
		 * @return true, falls ein Werkzeug ausgewaehlt war
		 */
		private boolean useToolAt(MouseEvent me) 
		{
			// A single-tile use: the start tile and the end tile are both the tile under the
			// pointer.
			return useToolAt(me, gbgCanvas.localXToGameX(me.getX()), gbgCanvas.localYToGameY(me.getY()));
		}
	
		/**
		 * The start tile is given by the caller and the end tile is taken from the release
		 * position; the editor gets both corners.
		 */
		private boolean useToolAt(MouseEvent me, final int startX, final int startY) 
		{
			if(selectedTool != null)
			{
				int x = gbgCanvas.localXToGameX(me.getX());
				int y = gbgCanvas.localYToGameY(me.getY());
				game.getLevelEditor().useTool(selectedTool, startX, startY, x, y);	
				
				// After placing a start position in any mode other than COPY or PASTE, its popup
				// opens at once for the tile under the pointer.
				if(selectedTool.getTileType() instanceof StartpositionToolType && 
						selectedTool.getToolMode() != TileToolMode.COPY &&
						selectedTool.getToolMode() != TileToolMode.PASTE)
					requestStartpositionContextMenu(me);
				
				return true;
			}
			return false;
		}
		
		public void onKeyPressed(KeyEvent ke)
		{
			// Stays -1 when the key is not a digit. Keys 1 to 9 select indices 0 to 8, and 0
			// selects index 9, the tenth button.
			int toolHotkey = -1;
			
			KeyCode c = ke.getCode();		
			if(c == KeyCode.DIGIT1 || c == KeyCode.NUMPAD1)
			{
				toolHotkey = 0;
			}
			else if(c == KeyCode.DIGIT2 || c == KeyCode.NUMPAD2)
			{
				toolHotkey = 1;
			}
			else if(c == KeyCode.DIGIT3 || c == KeyCode.NUMPAD3)
			{
				toolHotkey = 2;
			}
			else if(c == KeyCode.DIGIT4 || c == KeyCode.NUMPAD4)
			{
				toolHotkey = 3;
			}
			else if(c == KeyCode.DIGIT5 || c == KeyCode.NUMPAD5)
			{
				toolHotkey = 4;
			}
			else if(c == KeyCode.DIGIT6 || c == KeyCode.NUMPAD6)
			{
				toolHotkey = 5;
			}
			else if(c == KeyCode.DIGIT7 || c == KeyCode.NUMPAD7)
			{
				toolHotkey = 6;
			}
			else if(c == KeyCode.DIGIT8 || c == KeyCode.NUMPAD8)
			{
				toolHotkey = 7;
			}
			else if(c == KeyCode.DIGIT9 || c == KeyCode.NUMPAD9)
			{
				toolHotkey = 8;
			}
			else if(c == KeyCode.DIGIT0 || c == KeyCode.NUMPAD0)
			{
				toolHotkey = 9;
			}
			
			if(toolHotkey != -1 && !game.isRunning())
			{
				// With Ctrl held the digit picks a mode instead of a tile type. For example,
				// Ctrl+3 selects the third TileToolMode.
				if(ke.isControlDown())
				{
					if(toolHotkey < toolModeButtons.size())
					{
						ToggleButton button = toolModeButtons.get(toolHotkey);
						// setSelected does not fire the button's action, so the handler is called
						// by hand to update selectedTool. Indices beyond the list are ignored.
						button.setSelected(true);
						button.getOnAction().handle(new ActionEvent());
					}
				}
				else
				{
					if(toolHotkey < toolTypeButtons.size())
					{
						ToggleButton button = toolTypeButtons.get(toolHotkey);
						button.setSelected(true);
						button.getOnAction().handle(new ActionEvent());
					}
				}
			}
		}
		
		private ArrayList<ToggleButton> createToolTypeButtons()
		{
			// Tile and Entity
			toolTypeButtons = new ArrayList<ToggleButton>(game.getTileTypes().length);
			
			ToggleGroup typeToggleGroup = new ToggleGroup();		
			for(int i = 0; i<game.getTileTypes().length; i++)
			{
				ITileType t = game.getTileTypes()[i];
				ToggleButton button = new ToggleButton();
				button.setFocusTraversable(false);
				button.setGraphic(new ImageView(game.getGBGImageHandler().get(t.getIconImageName())));
				
				// Clicking an already selected toggle button would switch it off. When the
				// MOUSE_CLICKED event then reaches the now unselected button, it is selected
				// again, so clicking does not leave the group empty.
				EventDispatcher oldDispatcher = button.getEventDispatcher();
				button.setEventDispatcher((event, tail) -> 
				{
					if(event instanceof MouseEvent && !button.isSelected())  
					{
						if(((MouseEvent) event).getEventType() == MouseEvent.MOUSE_CLICKED)
						{
							button.setSelected(true);
						}
					}
					return oldDispatcher.dispatchEvent(event, tail);   
				});
				
				// Each button writes its own tile type into the shared tool.
				button.setOnAction(e -> selectedTool.setTileType(t));
				button.setTooltip(new Tooltip(Util.capitalize(t.getTooltip()) + " (Hotkey: " + (i + 1) + ")"));
				button.setToggleGroup(typeToggleGroup);
				
				toolTypeButtons.add(button);
			}
			// The start position button joins the same toggle group, so only one type can be
			// selected at a time.
			ToggleButton spawnButton = createStartposTypeButton();
			spawnButton.setToggleGroup(typeToggleGroup);
			toolTypeButtons.add(spawnButton);
			
			// The first button is selected and its action fired, so that the tool's type matches
			// what the bar shows.
			toolTypeButtons.get(0).setSelected(true);
			toolTypeButtons.get(0).getOnAction().handle(new ActionEvent());
			
			return toolTypeButtons;
		}
		
		private ToggleButton createStartposTypeButton()
		{
			// Uses the instance returned by getInstance, so a tool with this type can be
			// recognised with instanceof.
			StartpositionToolType startPosTileType = StartpositionToolType.getInstance();
			
			ToggleButton button = new ToggleButton();
			button.setFocusTraversable(false);
			button.setGraphic(new ImageView(game.getGBGImageHandler().get(startPosTileType.getIconImageName())));
			
			EventDispatcher oldDispatcher = button.getEventDispatcher();
			button.setEventDispatcher((event, tail) -> 
			{
				if(event instanceof MouseEvent && !button.isSelected())  
				{
					if(((MouseEvent) event).getEventType() == MouseEvent.MOUSE_CLICKED)
					{
						button.setSelected(true);
					}
				}
				return oldDispatcher.dispatchEvent(event, tail);   
			});
			
			button.setOnAction(e -> selectedTool.setTileType(startPosTileType));
			button.setTooltip(new Tooltip(Util.capitalize(startPosTileType.getTooltip()) + " (Hotkey: " + (toolTypeButtons.size() + 1) + ")"));
			
			return button;
		}
		
		private ArrayList<Node> createToolModeButtons()
		{
			// One button per TileToolMode, created in declaration order, so each button's list
			// index equals the mode's ordinal.
			toolModeButtons = new ArrayList<ToggleButton>(TileToolMode.values().length);
			
			ToggleGroup typeToggleGroup = new ToggleGroup();		
			for(int i = 0; i<TileToolMode.values().length; i++)
			{
				TileToolMode tm = TileToolMode.values()[i];
				ToggleButton button = new ToggleButton();
				button.setFocusTraversable(false);
				button.setGraphic(new ImageView(game.getGBGImageHandler().get(tm.getIconImageName())));
				
				EventDispatcher oldDispatcher = button.getEventDispatcher();
				button.setEventDispatcher((event, tail) -> 
				{
					if(event instanceof MouseEvent && !button.isSelected())  
					{
						if(((MouseEvent) event).getEventType() == MouseEvent.MOUSE_CLICKED)
						{
							button.setSelected(true);
						}
					}
					return oldDispatcher.dispatchEvent(event, tail);   
				});
				
				button.setOnAction(e -> selectedTool.setToolMode(tm));
				button.setTooltip(new Tooltip(Util.capitalize(tm.getTooltip()) + " (Hotkey: STRG+" + (i + 1) + ")"));
				button.setToggleGroup(typeToggleGroup);
				
				toolModeButtons.add(button);
			}
			// Select the default ToolMode
			ToggleButton tb = toolModeButtons.get(selectedTool.getToolMode().ordinal());
			tb.setSelected(true);
			tb.getOnAction().handle(new ActionEvent());
			
			// The returned list starts with the label, while toolModeButtons holds only the
			// buttons used by the hotkeys.
			ArrayList<Node> nodes = new ArrayList<Node>();
			nodes.add(new Label("Mode:"));
			nodes.addAll(toolModeButtons);
			return nodes;
		}
		/**
		 * Erzeugt Kontrollbuttons fuer die Nutzung der Spiegelfunktionen.
		 * <ul>
		 * <li/> horizontal_symmetry<br>
		 * <li/> vertical_symmetry<br>
		 * <li/> diagonal_symmetry<br>
		 * </ul>
		 * sowie das dazugehoerige Label.
		 * @return Node
		 */
		private Node createSymmetryButtons() 
		{
			// Each box writes its new state to the shared tool. All three start unchecked, which
			// matches the flags the tool was built with.
			horizontalSymmetryCB = new CheckBox();
			horizontalSymmetryCB.setGraphic(new ImageView(game.getGBGImageHandler().get("tool_horizontal_symmetry")));
			horizontalSymmetryCB.selectedProperty().addListener((obs, oldV, newV) -> selectedTool.setHorizontalSymmetry(newV));
			
			verticalSymmetryCB = new CheckBox();
			verticalSymmetryCB.setGraphic(new ImageView(game.getGBGImageHandler().get("tool_vertical_symmetry")));
			verticalSymmetryCB.selectedProperty().addListener((obs, oldV, newV) -> selectedTool.setVerticalSymmetry(newV));

			diagonalSymmetryCB = new CheckBox();
			diagonalSymmetryCB.setGraphic(new ImageView(game.getGBGImageHandler().get("tool_diagonal_symmetry")));
			diagonalSymmetryCB.selectedProperty().addListener((obs, oldV, newV) -> selectedTool.setDiagonalSymmetry(newV));
	  	
			VBox symmetryVB = new VBox(new Label("Symmetry:"), new HBox(2, horizontalSymmetryCB, verticalSymmetryCB, diagonalSymmetryCB));
			symmetryVB.setAlignment(Pos.CENTER);
			return symmetryVB;
		}
	} 
	
	/**
	 * Ein MenuBar bestehend aus dem Dataentry und Viewentry.
	 * 
	 * Dataentry enthaelt die Operationen:<br>
	 * <ul>
	 * <li> - Create new Level
	 * <li> - Load
	 * <li> - Save
	 * <li> - Save as...
	 * <li> - Quit
	 * </ul>
	 * 
	 * Viewentry beinhaltet die Optionen:<br>
	 * <ul>
	 * <li> - Toggle Grid Border
	 * <li> - Zoom
	 * </ul>
	 * 
	 * Wird der Spielmodus gestartet, sind die Levelfunktionen des {@linkplain GBGMenuBar GBGMenuBar}s 
	 * gesperrt(disable). Dies wird in {@link #handle(GameEvent) handle(GameEvent)} geregelt.
	 *
	 */
	protected class GBGMenuBar extends GameMenuBar
	{	
		private MenuItem newLevelMI, loadLevelMI, saveLevelMI, saveLevelAsMI;
		private Slider zoomSlider;
		
		public GBGMenuBar()
		{
			super();
			
			// The Data menu goes in front of the base class menus, and the View menu goes just
			// before whatever menu is last at this point.
			getMenus().add(0, dataMenu());
			getMenus().add(getMenus().size() - 1, viewMenu());			
		}
		
		@Override
		public void handle(GameEvent event)
		{
			super.handle(event);
			
			switch(event.getEventType())
			{
			case GAME_STARTED:
				// Level file operations are blocked while a game runs and unblocked when it stops.
				newLevelMI.setDisable(true);
				loadLevelMI.setDisable(true);
				saveLevelMI.setDisable(true);
				saveLevelAsMI.setDisable(true);
				break;
			case GAME_STOPPED:
				newLevelMI.setDisable(false);
				loadLevelMI.setDisable(false);
				saveLevelMI.setDisable(false);
				saveLevelAsMI.setDisable(false);
				break;
			}
		}
		
		/**
		 * 
		 * @return {@linkplain Menu Menu} - Daten
		 */
		private Menu dataMenu()
		{
			newLevelMI = new MenuItem("Create new Level");
			newLevelMI.setOnAction(e -> newLevel());
			// The key combinations only act while their menu items are enabled, so they are
			// blocked during a game as well.
			newLevelMI.setAccelerator(KeyCombination.valueOf("Ctrl+N"));

			loadLevelMI = new MenuItem("Load");
			loadLevelMI.setOnAction(e -> loadLevel());
			loadLevelMI.setAccelerator(KeyCombination.valueOf("Ctrl+L"));

			saveLevelMI = new MenuItem("Save");
			saveLevelMI.setOnAction(e -> saveLevel());
			saveLevelMI.setAccelerator(KeyCombination.valueOf("Ctrl+S"));

			saveLevelAsMI = new MenuItem("Save as...");
			saveLevelAsMI.setOnAction(e -> saveLevelAs());

			MenuItem quitMI = new MenuItem("Quit");
			// Calls the scene's static quit method.
			quitMI.setOnAction(e -> GridBasedGameScene.quit());
			quitMI.setAccelerator(KeyCombination.valueOf("Ctrl+Q"));

			Menu dataMenu = new Menu("Data");
			dataMenu.getItems().addAll(newLevelMI, new SeparatorMenuItem(),
					loadLevelMI, saveLevelMI, saveLevelAsMI, new SeparatorMenuItem(), quitMI);
			return dataMenu;
		}

		/**
		 * 
		 * @return {@linkplain Menu Menu} - Viewoptions
		 */
		private Menu viewMenu()
		{
			MenuItem toggleGridBorderMI = new MenuItem("Toggle Grid Border");
			toggleGridBorderMI.setOnAction(e -> 	
			{
				// Switches the spacing between 0 and 1 pixel. adjustCanvas then resizes and
				// redraws, because every coordinate conversion depends on it.
				gbgCanvas.tileSpacing = gbgCanvas.tileSpacing == 0 ? 1 : 0;
				gbgCanvas.adjustCanvas();
			});

			Label zoomL = new Label("Zoom:");
			zoomL.setTextFill(Color.valueOf("25302d"));

			// Ranges from a quarter of the size to full size and starts at full size.
			zoomSlider = new Slider(0.25, 1.00, 1.0);
			zoomSlider.setShowTickMarks(true);
			zoomSlider.setFocusTraversable(false);

			// The binding runs later on the JavaFX thread, so gbgCanvas and its zoom only have to
			// exist by then. Both axes are bound to the one slider, so they always scale together.
			Platform.runLater(() ->
			{
				zoomSlider.valueProperty().bindBidirectional(gbgCanvas.zoom.xProperty());
				zoomSlider.valueProperty().bindBidirectional(gbgCanvas.zoom.yProperty());
			});

			MenuItem zoomMI = new CustomMenuItem(new VBox(2, zoomL, zoomSlider));

			Menu viewMenu = new Menu("View");
			viewMenu.getItems().addAll(toggleGridBorderMI, new SeparatorMenuItem(), zoomMI);
			return viewMenu;
		}

		/**
		 * Laedt ein gespeichertes Level ueber einen Dateiauswahldialog.
		 */
		private void loadLevel() 
		{
			final FileChooser fileChooser = new FileChooser();
			// The dialog starts in the game's level folder and offers one filter for each allowed
			// extension.
			fileChooser.setInitialDirectory(new File(Constants_GBG.levelPath(game)));
			
			for(final String extension : game.getLevelExtensions())
			{
				fileChooser.getExtensionFilters().add(
						new FileChooser.ExtensionFilter(extension, "*." + extension));
			}
			
			final File selectedFile = fileChooser.showOpenDialog(primaryStage);
			
			if(selectedFile != null)
			{
				final String fileExtension = Util.getFileExtension(selectedFile);
				// A file with an extension that is not allowed is rejected with a message on
				// standard error and is not loaded.
				if(! game.getLevelExtensions().stream().anyMatch(ext -> ext.equals(fileExtension)))
				{
					System.err.println("Invalid file extension");
					return;
				}
				loadLevel(selectedFile);
			}
		}
		
		/**
		 * Ueberschreibbbare Funktion von {@link #loadLevel() loadLevel()} die erweiterte Daten enthalten kann.
		 * @param file
		 */
		protected void loadLevel(final File file) 
		{
			// Subclasses can override this to load extra data, while the dialog and the extension
			// check stay in loadLevel().
			game.getLevelManager().loadLevel(file);
		}
		
		private void saveLevel() 
		{
			String filename = game.getLevel().getName();
			// Builds the path by joining the level folder and the level name as plain strings, so
			// the folder string must end with a separator. An existing file is overwritten;
			// otherwise the user is asked for a file name.
			if(new File(Constants_GBG.levelPath(game) + filename).exists())
			{
				game.getLevelManager().saveLevel(new File(Constants_GBG.levelPath(game) + filename));
			}
			else
			{
				saveLevelAs();				
			}
		}

		private void saveLevelAs()
		{
			final FileChooser fileChooser = new FileChooser();
			fileChooser.setInitialDirectory(new File(Constants_GBG.levelPath(game)));
			
			for(final String extension : game.getLevelExtensions())
			{
				fileChooser.getExtensionFilters().add(
						new FileChooser.ExtensionFilter(extension, "*." + extension));
			}
			
			File file = fileChooser.showSaveDialog(primaryStage);
			
			if(file != null)
			{
				final String fileExtension = Util.getFileExtension(file);				
				// With no extension the first allowed extension is added. For example,
				// ".../levels/map" becomes ".../levels/map." followed by that extension. This
				// needs a non-empty extension list.
				if(fileExtension.isEmpty())
				{
					file = new File(file.getPath().substring(0, file.getPath().length() - file.getName().length()) +
							file.getName() + "." + game.getLevelExtensions().get(0));

				}
				else
				{	
					// An extension that is given but not allowed aborts the save and prints a
					// message instead.
					if(! game.getLevelExtensions().stream().anyMatch(ext -> ext.equals(fileExtension)))
					{
						System.err.println("Invalid file extension");
						return;
					}
				}
				saveLevel(file);
			}
		}
		/**
		 * Speichert das Level in der uebergebenen Datei ab
		 * @param file
		 */
		protected void saveLevel(final File file)
		{
			// Subclasses can override this to save extra data, because both Save and Save as end
			// here.
			game.getLevelManager().saveLevel(file);
		}
	
		
	}
	
	/**
	 * Enthaelt die notwendigsten Informationen, die der Nutzer zur Gestaltung seiner
	 * Spiellevels benoetigt.
	 * 
	 * Des Weiteren ist hier ein Geschwindigkeitsregler zu finden
	 * mit welchem die Geschwindigkeit der Updatezeit zwischen 0ms und 1000ms geregelt werden kann.
	 * 
	 */
	protected class GBGStatusBar extends VBox implements GBGEventListener
	{	
		/**
		 * Also set directly by newLevel, since creating a level goes through the scene rather than
		 * through an event.
		 */
		private Label levelNameL;
		
		public GBGStatusBar()
		{
			Label mouseXL = new Label();
			mouseXL.setPrefWidth(15);
			
			// Binds to the canvas's mouse properties, so gbgCanvas must already be assigned when
			// the status bar is built.
			mouseXL.textProperty().bind(gbgCanvas.mouseX.asString());
			
			Label mouseYL = new Label();
			mouseYL.setPrefWidth(15);
			mouseYL.textProperty().bind(gbgCanvas.mouseY.asString());
			
			levelNameL = new Label();
			levelNameL.setPrefWidth(150);
			levelNameL.setText(game.getLevel().getName());
			
			// Starts at the game's current sleep time. Every change is passed to the game, with
			// the fractional part of the value cut off; tick marks are 200 apart.
			Slider sleepTimeSlider = new Slider(0, Constants.MAX_SLEEP_TIME, game.getSleepTime());
			sleepTimeSlider.setPadding(new Insets(5));
			sleepTimeSlider.setShowTickMarks(true);
			sleepTimeSlider.setShowTickLabels(true);
			sleepTimeSlider.setMajorTickUnit(200);
			sleepTimeSlider.setFocusTraversable(false);
			sleepTimeSlider.valueProperty().addListener((obs, oldV, newV) -> game.setSleepTime(newV.intValue()));
			
			HBox infoHB = new HBox();
			infoHB.setSpacing(5);
			
			infoHB.getChildren().addAll(new Label("Mouse: X:"), mouseXL, 
					new Label(" Y:"), mouseYL, new Label(" Level:"), levelNameL);

			setPadding(new Insets(5));
			getChildren().addAll(sleepTimeSlider, infoHB);
		}

		@Override
		public void handle(GBGEvent event)
		{
			switch(event.getEventType())
			{
			// Both loading and saving show the level's name, taken from the event content, which
			// is cast to GridBasedLevel.
			case LEVEL_LOADED: levelNameL.setText(((GridBasedLevel)event.getContent()).getName()); break;
			case LEVEL_SAVED: levelNameL.setText(((GridBasedLevel)event.getContent()).getName()); break;
			}
		}
	}
}
