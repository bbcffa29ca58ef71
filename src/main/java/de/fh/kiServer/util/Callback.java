package de.fh.kiServer.util;

/**
 * A generic callback
 *
 * @param <P>: the parameter type
 * @param <R>: the result type
 */
@FunctionalInterface
public interface Callback<P, R> {

	/**
	 * Single abstract method, so any lambda from P to R fits.
	 */
	public R call(P param);

}
