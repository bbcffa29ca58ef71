package de.fh.kiServer.util;

/**
 * A closed range of integers: both ends belong to it.
 */
public class Range {

	private final int min;
	private final int max;

	public Range(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public boolean contains(int value) {
		return value >= min && value <= max;
	}
}
