/*
 * Kinds of events carried by GBGEvent through a GBGEventSource.
 */
package de.fh.kiServer.gridBasedGame.event;

public enum GBGEventType {

    LEVEL_LOADED,
    LEVEL_SAVED,
    STARTPOSITION_REMOVED,
    STARTPOSITION_MODIFIED
}
