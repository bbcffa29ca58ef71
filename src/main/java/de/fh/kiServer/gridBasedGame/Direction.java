/*
 * Enumerates the four grid directions, where x grows eastward and y grows southward, and gives
 * each its unit step and its opposite.
 */
package de.fh.kiServer.gridBasedGame;

/**
 * Grid based game compatible direction enumeration
 */
public enum Direction  
{
    NORTH,
    EAST,
    SOUTH,
    WEST;

    
// --------------------------------------------------------------------------

	@Override
    public String toString()
    {
        // Keeps the plain constant name, so image keys built as name + "_" + direction match those
        // stored for each direction.
        return name();
    }
    
    
    public int xOffset()
    {
        return this == EAST ? 1 : this == WEST ? -1 : 0;
    }
    
    public int yOffset()
    {
        // y increases downward, so SOUTH gives +1 and NORTH -1; moving NORTH from (3,5) lands on
        // (3,4).
        return this == SOUTH ? 1 : this == NORTH ? -1 : 0;
    }
    
    
    public Direction invert()
    {
        switch (this)
        {
            case NORTH: return SOUTH;
            case EAST:  return WEST;
            case SOUTH: return NORTH;
            case WEST:  return EAST;
                
            default:  throw new RuntimeException("Unsupported direction: " + this);
        }
    }

}
