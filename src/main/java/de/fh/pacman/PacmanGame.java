/*
 * Runs a turn-based Pacman match on a grid level. initialize creates one Pacman or Ghost entity
 * for each connected player at its start position, and tick then takes every still-playing player
 * through a percept, action and effect exchange. isGameover ends the match once the level has no
 * dots left or no Pacman player is still playing. On GAME_OVER one shared result with the turn
 * count, remaining dots and Pacman's last percept is sent to every player, and calcStatistic folds
 * many such results into averages, a win rate and the shortest and longest games.
 */
package de.fh.pacman;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.game.interfaces.IGameStatistic;
import de.fh.kiServer.gridBasedGame.GBGImageHandler;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.pacman.bots.Bot_Ghost;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.GhostType;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;
import de.fh.pacman.enums.PacmanTileType;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PacmanGame extends GridBasedGame {

    /**
     * Counts completed ticks. It is reset in initialize, raised once at the end of each tick and
     * reported as the result's turns.
     */
    private int turn;

    public PacmanGame() {
        super("Pacman");
    }

    @Override
    public void handle(GameEvent event) {
        super.handle(event);

        switch (event.getEventType()) {
            case GAME_STOPPED:
                // Clears the counter kept by GhostType, as initialize also does, so it does not
                // carry over into the next match.
                GhostType.resetCounter();
                break;
            case GAME_OVER:
                // One result instance is built and sent to every player; the Pacman player's
                // current percept is stored on it when that player is reached in the loop.
                PacmanGameResult result = calcResult();

                playerManager.forEachPlayer(player -> {
                    // Marks every player as not playing, so no later tick acts for them.
                    player.setPlaying(false);
                    if (playerEntities.get(player) instanceof Pacman) {
                        PacmanPercept percept = ((Pacman) playerEntities.get(player)).perceive();
                        result.setLastPercept(percept);
                    }
                    sendTo(player, result);
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void initialize() {
        // Counters and the entity map are cleared before any entity is built, so a restarted match
        // begins at turn 0 with no stale entities.
        turn = 0;
        GhostType.resetCounter();

        playerEntities.clear();

        playerManager.forEachPlayer(player -> {
            player.setPlaying(true);

            Startposition sp = playerStartpositions.get(player);
            // Every player must already have a start position assigned; one missing position
            // aborts initialization of the whole match.
            if (sp == null) {
                throw new RuntimeException("No Startposition available for " + player);
            }

            GridEntity entity;

            // The entity kind follows the player type: the Pacman agent type gets a Pacman, while
            // the ghost agent type or any player driven by a Bot_Ghost gets a Ghost. Ghost agents
            // are named after the player, bot ghosts after their type.
            if (player.getType().equals(Constants_Pacman.PACMANAGENT)) {
                entity = new Pacman(player.getName(), sp.getX(), sp.getY(), level, player);
            } else if (player.getType().equals(Constants_Pacman.GHOSTAGENT)) {
                entity = new Ghost(player.getName(), sp.getX(), sp.getY(), level, player);
            } else if (player.getInputSource() instanceof Bot_Ghost) {
                entity = new Ghost(player.getType().toString(), sp.getX(), sp.getY(), level, player);
            } else {
                throw new Exception("PlayerType " + player.getType() + " is not supported");
            }

            // The entity faces the direction configured for its start position and is placed on
            // that tile of the level.
            entity.setDir(sp.getConfig().getDirection());
            level.getTileAt(sp.getX(), sp.getY()).setEntity(entity);
            playerEntities.put(player, entity);

            // Before the first tick, each player receives only its own starting x and y.
            PacmanStartInfo startInfo = calcStartInfo(entity);
            sendTo(player, startInfo);
        });
    }

    private PacmanStartInfo calcStartInfo(GridEntity agent) {
        PacmanStartInfo startInfo = new PacmanStartInfo();
        startInfo.setStartX(agent.getX());
        startInfo.setStartY(agent.getY());
        return startInfo;
    }

    @Override
    protected void tick() {
        // Players act one after another in playerManager order, and each finishes its send,
        // receive and act before the next one starts.
        playerManager.forEachPlayer(player -> {
            if (player.isPlaying()) {

                // A player whose entity has died is switched off here and gets no percept; it is
                // skipped in every later tick.
                if (playerEntities.get(player).isDead()) {
                    player.setPlaying(false);
                    return;
                }

                GridEntity entity = playerEntities.get(player);

                if (entity instanceof Pacman) {
                    PacmanPercept percept = ((Pacman) entity).perceive();

                    sendTo(player, percept);
                    Object action = receiveFrom(player);
                    PacmanAction agentAction;
                    // A Pacman action may arrive as JSON text, which is parsed with
                    // PacmanAction.fromJSON, or as a ready PacmanAction object.
                    if (action instanceof String) {
                        agentAction = PacmanAction.fromJSON((String) action);
                    } else {
                        agentAction = (PacmanAction) action;
                    }
                    PacmanActionEffect actionEffect = ((Pacman) playerEntities.get(player)).act(agentAction);
                    // A GAME_OVER effect stops this player and is not sent to it.
                    if (actionEffect == PacmanActionEffect.GAME_OVER) {
                        player.setPlaying(false);
                    } else {
                        sendTo(player, actionEffect);
                    }
                } else if (entity instanceof Ghost) {
                    GhostPercept percept = ((Ghost) entity).perceive();
                    sendTo(player, percept);

                    // A ghost player must answer with a GhostAction object; unlike Pacman, no JSON
                    // form is accepted.
                    GhostAction agentAction = (GhostAction) receiveFrom(player);

                    GhostActionEffect actionEffect = ((Ghost) playerEntities.get(player)).act(agentAction);

                    if (actionEffect == GhostActionEffect.GAME_OVER) {
                        player.setPlaying(false);
                    } else {
                        sendTo(player, actionEffect);
                    }
                } else {
                    throw new RuntimeException("Unhandled type of entity: " + entity.getClass());
                }
            }
        });

        // The counter measures whole ticks, not moves: with one Pacman and three ghosts, a tick
        // still adds 1.
        turn++;
    }

    @Override
    protected boolean isGameover() {
        // Either condition ends the match: no dots left, or no player controlling a Pacman still
        // playing, for example after its entity died or act returned GAME_OVER.
        if (((PacmanLevel) level).countDots() == 0) {
            return true;
        } else if (!playerManager.getPlayers().stream().anyMatch(p -> playerEntities.get(p) instanceof Pacman && p.isPlaying())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canStart() {
        if (!super.canStart()) {
            return false;
        }

        //Check if a pacman player is connected
        Player pacmanPlayer = null;
        // Exactly one player of the Pacman agent type is required. Both zero and two or more
        // refuse the start with a message on stderr.
        int pacmanPlayers = 0;
        for (Player player : playerManager.getPlayers()) {
            if (player.getType().equals(Constants_Pacman.PACMANAGENT)) {
                pacmanPlayer = player;
                pacmanPlayers++;
            }
        }
        if (pacmanPlayers == 0) {
            System.err.println("No Pacman player - Can't start game");
            return false;
        }
        if (pacmanPlayers > 1) {
            System.err.println("More than one Pacman player is connected - Can't start game");
            return false;
        }

        //Check if a startposition is free for the pacman player
        if (!playerStartpositions.containsKey(pacmanPlayer)) {
            if (level.getStartPositions().stream().allMatch(sp -> playerStartpositions.contains(sp))) {
                System.err.println("No startposition free for the Pacman player - Can't start game");
                return false;
            }
        }
        return true;
    }

    @Override
    public PacmanGameResult calcResult() {
        PacmanGameResult result = new PacmanGameResult();
        result.setTurns(turn);
        result.setRemainingDots(((PacmanLevel) level).countDots());

        return result;
    }

    @Override
    public IGameStatistic calcStatistic(List<IGameResult> results) {
        PacmanStatistic statistic = new PacmanStatistic();

        // totalDots is read from the level as it is now, not taken from the individual results.
        int totalDots = ((PacmanLevel) level).countDots();

        int totalRemainingDots = 0;
        int totalWins = 0;
        PacmanGameResult minTurns = null, maxTurns = null;

        for (IGameResult gameResult : results) {
            PacmanGameResult pgr = (PacmanGameResult) gameResult;

            totalRemainingDots += pgr.getRemainingDots();
            // A game counts as won only when it ended with zero dots remaining.
            if (pgr.getRemainingDots() == 0) {
                totalWins++;
            }

            // The strict comparisons keep the first result on ties, so among equal turn counts the
            // earliest game in the list is reported.
            if(minTurns == null || pgr.getTurns() < minTurns.getTurns())
                minTurns = pgr;
            
            if(maxTurns == null || pgr.getTurns() > maxTurns.getTurns())
                maxTurns = pgr;
        }

        statistic.setNrOfGames(results.size());
        // Integer division truncates: 7 remaining dots over 2 games gives 3. The win rate is a
        // percentage, so 3 wins in 4 games gives 75.0.
        statistic.setAvrgRemainingDots(totalRemainingDots / results.size());
        statistic.setTotalDots(totalDots);
        statistic.setWinRate((double) totalWins / (double) results.size() * 100.0);
        statistic.setMinTurns(minTurns);
        statistic.setMaxTurns(maxTurns);

        return statistic;
    }

    @Override
    public String[] supportedAgents() {
        return new String[]{Constants_Pacman.PACMANAGENT, Constants_Pacman.GHOSTAGENT};
    }

    @Override
    public List<String> getBotTypes() {
        // Each GhostType constant name is offered as a bot type, the same names createBotPlayer
        // accepts.
        List<String> bots = new LinkedList<>();
        for (GhostType gt : GhostType.values()) {
            bots.add(gt.name());
        }
        return bots;
    }

    @Override
    protected Player createBotPlayer(String botType) {
        for (GhostType ghostType : GhostType.values()) {
            if (ghostType.name().equals(botType)) {
                // The bot player gets a generated name, the ghost type as its player type and a
                // new bot from that type as its input source; an unknown name falls through and
                // yields null.
                return new Player(ghostType.generateName(), ghostType, ghostType.createBot());
            }
        }

        return null;
    }

    @Override
    protected GBGImageHandler createImageHandler() {
        return new PacmanImageHandler(this);
    }

    @Override
    public GridBasedLevel createLevel(int width, int height) {
        return new PacmanLevel(width, height);
    }

    @Override
    public List<String> getLevelExtensions() {
        return Arrays.asList("pml");
    }

    @Override
    public ITileType[] getTileTypes() {
        return new PacmanTileType[]{PacmanTileType.EMPTY, PacmanTileType.DOT, PacmanTileType.WALL};
    }

    @Override
    public ITileType getEmptyTileType() {
        return PacmanTileType.EMPTY;
    }
}
