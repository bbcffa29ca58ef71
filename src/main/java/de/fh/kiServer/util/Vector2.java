package de.fh.kiServer.util;

import java.io.Serializable;

/**
 * An immutable pair of integer coordinates, e.g. a position on a grid. Two vectors are equal if their coordinates are.
 */
public class Vector2 implements Serializable {

	private static final long serialVersionUID = 1L;

	public final int x;
	public final int y;

	public Vector2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Vector2) {
			Vector2 v = (Vector2) obj;
			return x == v.x && y == v.y;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
