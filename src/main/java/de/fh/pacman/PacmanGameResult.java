/*
 * Holds the outcome of one Pacman match: the turns played, the dots left and Pacman's last
 * percept. print writes only the first two to the console, while toJSON writes all three as a JSON
 * object.
 */
package de.fh.pacman;

import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.interfaces.JSONAble;

public class PacmanGameResult implements IGameResult, JSONAble {

    private static final long serialVersionUID = 1L;

    /**
     * PacmanGame fills these from its tick counter and the level's dot count; a value of zero
     * remaining dots is what its statistic counts as a win.
     */
    private int turns;
    private int remainingDots;
    /**
     * This is filled in only when a Pacman player is present at game over.
     */
    private PacmanPercept lastPercept;

    @Override
    public void print() {
        System.out.println("Pacman - Results:");
        System.out.println("Turns: " + turns);
        System.out.println("Remaining dots: " + remainingDots);
    }

    public int getTurns() {
        return turns;
    }

    protected void setTurns(int turns) {
        this.turns = turns;
    }

    public int getRemainingDots() {
        return remainingDots;
    }

    protected void setRemainingDots(int remainingDots) {
        this.remainingDots = remainingDots;
    }
    
    public PacmanPercept getLastPercept()
	{
		return lastPercept;
	}
    
    protected void setLastPercept(PacmanPercept lastPercept)
	{
		this.lastPercept = lastPercept;
	}

    @Override
    public String toJSON() {
        StringBuilder builder = new StringBuilder();

        builder.append("{");

        builder.append("\"class\":\"PacmanGameResult\"");
        builder.append(",\"turns\":").append(turns);
        builder.append(",\"remainingDots\":").append(remainingDots);
        // lastPercept must be set before this call, because its own JSON is embedded as a nested
        // value. For example, 12 turns and 0 dots give
        // {"class":"PacmanGameResult","turns":12,"remainingDots":0,"lastPercept":...}.
        builder.append(",\"lastPercept\":").append(lastPercept.toJSON());

        builder.append("}");

        return builder.toString();
    }
}
