/*
 * Base class for Pacman agents: run drives the message loop, and subclasses supply the three
 * callbacks. The start info arrives first and goes to onGameStart. Each percept then triggers
 * action with the most recent action effect, and the result is sent back. This continues until a
 * game result arrives and onGameover ends the loop.
 */
package de.fh.pacman;

import de.fh.kiServer.Constants;
import de.fh.kiServer.agents.Agent;
import de.fh.kiServer.agents.GameStoppedException;
import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.util.Config;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;

public abstract class PacmanAgent_2021 extends Agent{

    /**
     * 
     * @param name Our preferred agent name
     */
    public PacmanAgent_2021(String name){
        super(name);
    }


    /**
     * do not override or use this method
     */
    protected final void run() throws NoDataReceivedException, GameStoppedException{
    	PacmanStartInfo startInfo = (PacmanStartInfo) receiveData();
    	
    	onGameStart(startInfo);
    	
	    // The first percept is paired with GAME_INITIALIZED, because no action effect has arrived
	    // yet.
	    PacmanActionEffect actionEffect = PacmanActionEffect.GAME_INITIALIZED;
	    PacmanPercept percept;
	    PacmanAction action;
	    Object data;
	    boolean gameover = false;
	    while(!gameover){
	        // Messages of any other type are ignored, and an action effect is only stored for use
	        // with the next percept.
	        data = receiveData(); //we receive data all the time to receive possible game over information
	        if(data instanceof PacmanPercept) {
	            percept = (PacmanPercept) data;
	            action = action(percept, actionEffect);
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
    
    abstract protected void onGameStart(PacmanStartInfo startInfo);
    abstract protected void onGameover(PacmanGameResult pgr);
    abstract protected PacmanAction action(PacmanPercept percept, PacmanActionEffect actionEffect);

	@Override
	protected Config agentConfig() {
		Config config = new Config();
		config.set(Constants.AGENTCONFIG_AGENT_NAME, name);
		// Registers as the Pacman agent class under the chosen name.
		config.set(Constants.AGENTCONFIG_AGENT_CLASS, Constants_Pacman.PACMANAGENT);
		return config;
	}

}
