/*
 * Popup that edits one Startposition with two choice boxes: the player, chosen from the players
 * list followed by the bots list, and the direction. Each new selection is written straight into
 * the Startposition, and then a STARTPOSITION_MODIFIED event carrying that Startposition is sent
 * through this popup's own event source. The constructor styles a grid, makes it the popup scene's
 * root, and then fills its rows.
 */
package de.fh.kiServer.gridBasedGame.gui;

import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventSource;
import de.fh.kiServer.gridBasedGame.event.GBGEventType;

import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.PopupControl;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

public class StartpositionContextMenu extends PopupControl {

    protected GridPane rootGP;
    /**
     * Next free grid row. It is incremented after each addRow, so the player controls go in row 0
     * and the direction controls in row 1.
     */
    protected int rows;

    /**
     * Field initializers run before the constructor body, so the source already exists when
     * setupRootPane attaches its selection listeners.
     */
    protected GBGEventSource gbgEventSource = new GBGEventSource();

    public StartpositionContextMenu(Startposition sp, List<String> players, List<String> bots) {
        rootGP = new GridPane();
        rootGP.setPadding(new Insets(8));
        rootGP.setHgap(2);
        rootGP.setVgap(4);
        rootGP.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
        rootGP.setBorder(new Border(new BorderStroke(Color.DARKSLATEGREY, BorderStrokeStyle.SOLID, null, new BorderWidths(4))));
        getScene().setRoot(rootGP);

        setupRootPane(sp, players, bots);
    }

    protected void setupRootPane(Startposition sp, List<String> players, List<String> bots) {
        /* -- Player -------------------------- */
        final ChoiceBox<String> playerCB = new ChoiceBox<>();
        playerCB.getItems().addAll(players);
        playerCB.getItems().addAll(bots);
        // The current value is selected before the listener is attached, so this initial selection
        // sends no event.
        playerCB.getSelectionModel().select(sp.getPlayerName());
        playerCB.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            sp.setPlayerName(newValue);
            gbgEventSource.notifyListeners(new GBGEvent(GBGEventType.STARTPOSITION_MODIFIED, sp));
        });
        rootGP.addRow(rows++, new Label("Player:"), playerCB);

        /* -- Direction -------------------------- */
        final ChoiceBox<Direction> dirsCB = new ChoiceBox<>();
        dirsCB.getItems().addAll(Direction.values());
        // As with the player box, the initial direction is set before the listener exists and
        // triggers no event.
        dirsCB.getSelectionModel().select(sp.getConfig().getDirection());
        dirsCB.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            sp.getConfig().setDirection(newValue);
            gbgEventSource.notifyListeners(new GBGEvent(GBGEventType.STARTPOSITION_MODIFIED, sp));
        });
        rootGP.addRow(rows++, new Label("Direction:"), dirsCB);
    }

    /**
     * Listeners registered here receive events whose content is the edited Startposition itself,
     * because a single payload is unwrapped.
     */
    public GBGEventSource getGbgEventSource() {
        return gbgEventSource;
    }
}
