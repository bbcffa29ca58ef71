/*
 * Blocking message source and sink; both calls may throw any exception.
 */
package de.fh.kiServer.interfaces;

public interface InputSource {
    Object read() throws Exception;

    void write(Object data) throws Exception;
}
