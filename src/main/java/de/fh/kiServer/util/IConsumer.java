/*
 * Consumer whose accept may throw any exception to its caller.
 */
package de.fh.kiServer.util;

public interface IConsumer<T> {

	void accept(T object) throws Exception;

}
