/*
 * Callback that a GBGEventSource invokes with each event it broadcasts.
 */
package de.fh.kiServer.gridBasedGame.event;

public interface GBGEventListener {

    public void handle(GBGEvent event);

}
