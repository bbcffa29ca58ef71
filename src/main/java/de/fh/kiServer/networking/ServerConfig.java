/*
 * Server settings held as string key-value pairs in a Config, with defaults registered for
 * version, both client ports, the message time limit in milliseconds, the client maximum and debug
 * mode. Typed getters parse the stored strings, so a non-numeric port or limit makes them throw
 * NumberFormatException.
 */
package de.fh.kiServer.networking;

import de.fh.kiServer.Constants;
import de.fh.kiServer.util.Config;

public class ServerConfig extends Config {

    private static final long serialVersionUID = 1L;

    public ServerConfig() {
        setDefault("version", Constants.VERSION);
        setDefault("port_object_client", Integer.toString(Constants.DEFAULT_PORT_OBJECT_CLIENT));
        setDefault("port_byte_client", Integer.toString(Constants.DEFAULT_PORT_BYTE_CLIENT));
        setDefault("timeForMessagesInMS", Integer.toString(Constants.DEFAULT_TIMELIMIT));
        setDefault("maxNrOfClients", Integer.toString(Constants.DEFAULT_MAX_NR_OF_PLAYERS));
        setDefault("debug", Boolean.toString(false));

        restoreDefault();
    }

    public String getVersion() {
        return get("version");
    }

    public int getPortOC() {
        // getPortOC and setPortOC share the key port_object_client, while getPortBC and setPortBC
        // share port_byte_client. Server reads both ports when binding its listening sockets.
        return Integer.valueOf(get("port_object_client"));
    }

    public void setPortOC(int port) {
        set("port_object_client", port);
    }

    public int getPortBC() {
        return Integer.valueOf(get("port_byte_client"));
    }

    public void setPortBC(int port) {
        set("port_byte_client", port);
    }

    public void setTimelimit(int timelimit) {
        set("timeForMessagesInMS", timelimit);
    }

    public int getTimelimit() {
        return Integer.valueOf(get("timeForMessagesInMS"));
    }

    public int getMaxNrOfClients() {
        // Server compares its client count against this value before each accept attempt.
        return Integer.valueOf(get("maxNrOfClients"));
    }

    public void setMaxNrOfClients(int maxNrOfClients) {
        set("maxNrOfClients", maxNrOfClients);
    }

    public boolean isDebug() {
        return Boolean.valueOf(get("debug"));
    }

    public void setDebug(boolean debug) {
        set("debug", debug);
    }
}
