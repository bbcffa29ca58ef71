/*
 * Objects that render themselves as JSON text for byte-framed connections.
 */
package de.fh.kiServer.interfaces;

public interface JSONAble {
    String toJSON();
}
