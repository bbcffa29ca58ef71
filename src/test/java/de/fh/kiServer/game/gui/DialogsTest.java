/*
 * Drives the Pacman scene's ConfigView, NewLevelView and MultipleRunsView through their controls.
 * Each dialog is opened with Platform.runLater because showView blocks until the window closes.
 * The test thread polls for the window by its title and finds controls by type and text. It edits
 * them inside onFx and presses buttons without waiting, so that the error dialog a button opens
 * cannot block the test. Each test gets a freshly shown owner stage.
 */
package de.fh.kiServer.game.gui;

import static de.fh.kiServer.TestSupport.game;
import static de.fh.kiServer.TestSupport.keep;
import static de.fh.kiServer.TestSupport.onFx;
import static de.fh.kiServer.TestSupport.startToolkit;
import static de.fh.kiServer.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.gridBasedGame.gui.NewLevelView;
import de.fh.kiServer.networking.ServerConfig;
import de.fh.kiServer.util.Config;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.PacmanGame;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The dialogs of the Pacman scene, driven through their controls. */
@Timeout(60)
class DialogsTest {

	/**
	 * Created and shown on the JavaFX thread before each test, and used as the owner of every
	 * dialog.
	 */
	private Stage owner;

	@BeforeEach
	void showOwner() throws Exception {
		startToolkit();
		onFx(() -> {
			owner = new Stage();
			owner.show();
		});
	}

	private static Stage window(String title) throws InterruptedException {
		// Polls up to about ten seconds for a showing window with that title; every window is cast
		// to Stage, so a window of another kind would fail here.
		waitUntil(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && title.equals(((Stage) w).getTitle())), title);
		return (Stage) Window.getWindows().stream().filter(w -> w.isShowing() && title.equals(((Stage) w).getTitle())).findFirst().get();
	}

	@SuppressWarnings("unchecked")
	private static <N extends Node> List<N> nodes(Stage stage, Class<N> type) {
		// lookupAll("*") on the root collects the root and all its descendants, which are then
		// filtered by class; the tests pick text fields and sliders by their index in this list.
		return stage.getScene().getRoot().lookupAll("*").stream().filter(type::isInstance).map(n -> (N) n).toList();
	}

	private static TextField field(Stage stage, String text) {
		return nodes(stage, TextField.class).stream().filter(t -> t.getText().equals(text)).findFirst().get();
	}

	private static Button button(Stage stage, String text) {
		return nodes(stage, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	/** Presses the button later: a dialog it opens blocks until it is closed. */
	private static void press(Stage stage, String text) {
		Platform.runLater(() -> button(stage, text).fire());
	}

	private static void closeError() throws InterruptedException {
		// Closing the error dialog lets the pending fire() of press return.
		Stage error = window("Error");
		onFx(error::close);
	}

	@Test
	void configurationOkStoresServerAndGameConfigAndANewStartReadsThem() throws Exception {
		// Snapshots both config files so that the finally block restores them even when an
		// assertion fails.
		Runnable restoreServerCfg = keep("server.cfg"), restoreGameCfg = keep("game.cfg");
		try {
			Platform.runLater(() -> new ConfigView(owner, new ServerConfig(), new GameConfig()).showView());
			Stage view = window("Konfiguration");
			// The port field is found by its current text 5000, then filled with a non-number.
			onFx(() -> field(view, "5000").setText("port"));
			press(view, "OK");
			closeError();
			assertTrue(view.isShowing(), "a wrong port is refused");

			onFx(() -> {
				field(view, "port").setText("5000");
				// Three is expected back as the stored maximum number of clients.
				nodes(view, Slider.class).get(0).setValue(3);
				// This box is expected to be stored as the kick-players-on-stop setting, which a
				// newly created game reads back.
				nodes(view, CheckBox.class).stream().filter(c -> c.getText().startsWith("Alle Spieler")).findFirst().get().setSelected(true);
				button(view, "OK").fire();
			});

			assertTrue(!view.isShowing());
			assertEquals(3, Config.loadConfigFromXML("server.cfg", "4.0.0", new ServerConfig()).getMaxNrOfClients());
			// A new game is created after OK so that it loads the game.cfg written by the dialog.
			PacmanGame restarted = game(new String[] { "WWW", "WEW", "WWW" });
			assertTrue(restarted.getGameConfig().isKickPlayersOnGameStopped());
		} finally {
			restoreServerCfg.run();
			restoreGameCfg.run();
		}
	}

	@Test
	void newLevelAndMultipleRunsRefuseWhatIsNotAPositiveNumber() throws Exception {
		CompletableFuture<Vector2> size = new CompletableFuture<>();
		// The future receives showView's return value once the dialog closes.
		Platform.runLater(() -> size.complete(NewLevelView.create(owner).showView()));
		Stage newLevel = window("Create new Level");
		onFx(() -> nodes(newLevel, TextField.class).get(0).setText("abc"));
		press(newLevel, "OK");
		closeError();
		assertTrue(newLevel.isShowing());
		onFx(() -> {
			nodes(newLevel, TextField.class).get(0).setText("20");
			nodes(newLevel, TextField.class).get(1).setText("10");
			button(newLevel, "OK").fire();
		});
		// OK returns the first field as x and the second as y.
		assertEquals(new Vector2(20, 10), size.get(5, TimeUnit.SECONDS));

		CompletableFuture<Vector2> cancelled = new CompletableFuture<>();
		Platform.runLater(() -> cancelled.complete(NewLevelView.create(owner).showView()));
		press(window("Create new Level"), "Cancel");
		// Cancel returns (0, 0) instead of a size.
		assertEquals(new Vector2(0, 0), cancelled.get(5, TimeUnit.SECONDS));

		PacmanGame game = game(new String[] { "WWW", "WEW", "WWW" });
		Platform.runLater(() -> new MultipleRunsView(owner, game).showView());
		Stage runs = window("Multiple Runs");
		// A negative run count is expected to open an error, after which Cancel closes the dialog.
		onFx(() -> nodes(runs, TextField.class).get(0).setText("-3"));
		press(runs, "OK");
		closeError();
		onFx(() -> button(runs, "Cancel").fire());
		assertTrue(!runs.isShowing());
	}
}
