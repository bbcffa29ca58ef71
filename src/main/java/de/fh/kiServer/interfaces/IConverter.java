/*
 * Contract for turning an object into a named target data format.
 */
package de.fh.kiServer.interfaces;

public interface IConverter {
    Object convert(Object object, String desiredDataFormat);
}
