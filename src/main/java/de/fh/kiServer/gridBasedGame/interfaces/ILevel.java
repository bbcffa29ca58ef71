package de.fh.kiServer.gridBasedGame.interfaces;

/**
 * The name may be set from a file name.
 */
public interface ILevel {

    /**
     * Get the level-name.
     *
     * @return the name of this level
     */
    String getName();

    /**
     * Set the level-name.
     *
     * @param filename the new name of this level
     */
    void setName(String filename);

}
