package de.fh.pacman;

import de.fh.kiServer.Constants;
import de.fh.kiServer.agents.Agent;
import de.fh.kiServer.agents.GameStoppedException;
import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.util.Config;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;

/**
 * Subclasses implement updateState and action, and run drives the message loop.
 */
public abstract class PacmanAgent_2020 extends Agent{

    protected PacmanStartInfo startInfo;
    protected PacmanAction nextAction = PacmanAction.WAIT;

    /**
     * 
     * @param name Our preferred agent name
     */
    public PacmanAgent_2020(String name){
        super(name);
    }

    /**
     * do not override or use this method
     */
    protected final void run() throws NoDataReceivedException, GameStoppedException{
        // The first message must be a PacmanStartInfo, or the cast throws.
        startInfo = (PacmanStartInfo) receiveData();
        // updateState sees GAME_INITIALIZED until the first effect arrives.
        PacmanActionEffect actionEffect = PacmanActionEffect.GAME_INITIALIZED;
        PacmanPercept percept;
        PacmanAction action;
        Object data;
        boolean gameover = false;
        while(!gameover){
            // Blocks on every pass. Messages of any other type are ignored.
            data = receiveData(); //we receive data all the time to receive possible game over information
            if(data instanceof PacmanPercept) {
                percept = (PacmanPercept) data;
                // updateState runs before action, so the chosen action is based on this round's
                // percept.
                updateState(percept, actionEffect);
                action = action();
                sendData(action);
            }
            else if(data instanceof PacmanActionEffect)
                actionEffect = (PacmanActionEffect)data;
            else if(data instanceof PacmanGameResult) {
                PacmanGameResult pgr = (PacmanGameResult) data;
                onGameover(pgr);
                gameover = true;
            }
        }
    }
    
    /**
     * Called once with the final result, just before run returns. Empty by default.
     */
    protected void onGameover(PacmanGameResult pgr) {
    	
    }

    /**
     * method that must be implemented. Called each round with new percept data and our last action's consequence on the game
     * @param percept The PacmanPercept object that contains all information we now have
     * @param actionEffect The outcome of our last action
     */
    abstract public void updateState(PacmanPercept percept, PacmanActionEffect actionEffect);

    /**
     * method that must be implemented. Called after updateState and is used to determine the agent's next action
     * @return The agent's next action
     */
    abstract public PacmanAction action();

	@Override
	protected Config agentConfig() {
		Config config = new Config();
		config.set(Constants.AGENTCONFIG_AGENT_NAME, name);
		config.set(Constants.AGENTCONFIG_AGENT_CLASS, Constants_Pacman.PACMANAGENT);
		return config;
	}

}
