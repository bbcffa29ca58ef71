package de.fh.kiServer;

import de.fh.kiServer.dataManagement.ImageIO;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.game.interfaces.AGame;
import de.fh.kiServer.game.interfaces.IGameScene;
import de.fh.kiServer.networking.GameServer;

/**
 * This class prepares the Server for initialization. Images are loaded and the games are initialized
 *
 */
public class KI_Server_Initializer
{
	/**
	 * This method prepares the Server for initialization. Images are loaded and the games are initialized
	 * 
	 * @param gameScene
	 * @param game
	 */
	public static void start(IGameScene gameScene, AGame game)
	{
		// Images must be registered before the GUI is built and the first render is requested.
		// Otherwise image lookups find nothing.
		ImageIO.discoverImages(Constants.SYSTEM_IMAGE_PATH);

		// The scene must listen before the render request below, or it would miss that event.
		game.getGameEventSource().addListener(gameScene);

		gameScene.setupGUI();

		game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.RENDERING_REQUESTED));

		// Started last, so clients connect only after the scene is ready.
		GameServer.getInstance().startClientConnector(game);
	}
}
