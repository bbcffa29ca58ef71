/*
 * Ties each ghost type to a prototype bot from which new bots are made, and hands out numbered
 * names per type. The static counter table is shared by all constants and is built lazily by
 * either generateName or resetCounter, so either may be called first.
 */
package de.fh.pacman.enums;

import de.fh.kiServer.interfaces.JSONAble;
import de.fh.pacman.bots.Bot_Ghost;
import de.fh.pacman.bots.Bot_GhostEager;
import de.fh.pacman.bots.Bot_GhostHunter;
import de.fh.pacman.bots.Bot_GhostPassive;
import de.fh.pacman.bots.Bot_GhostRandom;

import java.util.Hashtable;
import java.util.Map;

public enum GhostType implements JSONAble
{
	GHOST_RANDOM(new Bot_GhostRandom()),
	GHOST_HUNTER(new Bot_GhostHunter()),
	GHOST_EAGER(new Bot_GhostEager()),
	GHOST_PASSIVE(new Bot_GhostPassive());
	
	/**
	 * Maps each type to the next number generateName will hand out; it is null until first used.
	 */
	private static Hashtable<GhostType, Integer> typeCounter;
	
	@Override
	public String toString()
	{
		// Lower-case display form, e.g. ghost_hunter, while toJSON and generateName keep the
		// upper-case constant name.
		return name().toLowerCase();
	}
	
	@Override
	public String toJSON()
	{
		return "\"" + this.name() + "\"";
	}
	
	private Bot_Ghost bot;
	
	private GhostType(Bot_Ghost bot)
	{
		this.bot = bot;
	}
	
	public String generateName()
	{
		// Lazily fills every type with zero, matching what resetCounter does on its first call.
		if (typeCounter == null)
		{
			typeCounter = new Hashtable<GhostType, Integer>();
			for (GhostType gt : GhostType.values())
			{
				typeCounter.put(gt, 0);
			}
		}
		// The first call on GHOST_HUNTER yields GHOST_HUNTER_0 and stores 1, so the next call
		// yields GHOST_HUNTER_1.
		int id = typeCounter.get(this);
		typeCounter.put(this, id + 1);
		return name() + "_" + id;
	}
	
	public static void resetCounter()
	{
		if (typeCounter == null)
		{
			typeCounter = new Hashtable<GhostType, Integer>();
			for (GhostType gt : GhostType.values())
			{
				typeCounter.put(gt, 0);
			}
		}
		else
		{
			for (Map.Entry<GhostType, Integer> e : typeCounter.entrySet())
			{
				e.setValue(0);
			}
		}
	}
	
	public Bot_Ghost createBot()
	{
		// Each call goes through the prototype bot stored at construction.
		return bot.getNewInstance();
	}
}
