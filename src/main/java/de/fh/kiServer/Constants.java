/*
 * Holds server-wide settings: version strings, debug flags, default ports and limits, config file
 * names, agent config keys and the shared random generator. ALLOW_EVENTS is computed once, while
 * the class initializes, from the game config. isHalloween and isChristmas read the current date,
 * so image lookups can prepend the seasonal identifiers. A seed stored by setRandomNumberGenerator
 * is reapplied by resetRandomNumberGenerator, so a run can replay the same random sequence.
 */
package de.fh.kiServer;

import de.fh.kiServer.annotations.Unused;
import de.fh.kiServer.util.Config;
import de.fh.kiServer.util.Range;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public class Constants
{
	public final static String		VERSION								= "4.0.0";
	public final static String		ABOUT_MESSAGE						= "Copyright 2017-2021 Example Lab. All rights reserved.";

	public final static boolean		DEBUG								= false;
	public final static boolean		DEBUG_PLAYER_MANAGER				= false;
	public final static boolean		DEBUG_EVENTS						= false;

	public final static String		SERVER_CONFIG_NAME					= "server.cfg";// Configurationfile to load during startup

	public final static int			DEFAULT_TIMELIMIT					= 60 * 1000;

	public final static int			DEFAULT_PORT_OBJECT_CLIENT			= 5000;
	public final static int			DEFAULT_PORT_BYTE_CLIENT			= 6000;
	@Unused
	public final static Range		objectClientPortRange				= new Range(5000, 5999);
	@Unused
	public final static Range		byteClientPortRange					= new Range(6000, 6999);

	public static boolean			TOURNAMENT_MODE						= false;

	public static final boolean		ENABLE_PLAYER_MANAGEMENT_PANE		= false;

	public final static String		GAME_CONFIG_VERSION					= "4.0.0";
	public final static String		GAME_CONFIG_NAME					= "game.cfg";
	public final static int			DEFAULT_SLEEP_TIME					= 800;
	public final static int			MAX_SLEEP_TIME						= 1000;

	public static Random			random								= new Random();								// the general random generator of the server
	public static long				randomSeed							= 0L;

	public static final int			DEFAULT_MAX_NR_OF_PLAYERS			= 6;

	public static final String		CSS_FILE_NAME						= "server.css";
	public static final String		SYSTEM_IMAGE_PATH					= "data" + File.separatorChar + "system" + File.separatorChar + "images" + File.separatorChar;

	public static final String		AGENTCONFIG_AGENT_CLASS				= "agentClass";
	public static final String		AGENTCONFIG_AGENT_NAME				= "name";
	public static final String		AGENTCONFIG_DATAFORMAT				= "dataformat";
	public static final String		DATAFORMAT_JSON						= "JSON";

	public final static boolean		ALLOW_EVENTS						= allowEvents();								// if true, events (like christmas etc) are allowed to display in the game

	public static final String		HALLOWEEN_IDENTIFIER				= "hw_";										// identifier that needs to be prepended to the imagekeys
	public static final String		CHRISTMAS_IDENTIFIER				= "cm_";

	/**
	 * Reads the "Events (Halloween etc.)" entry of the game config. Any value other than "true"
	 * (ignoring case) gives false, and any exception, such as an unreadable file, gives true.
	 */
	private static boolean allowEvents()
	{
		try
		{
			Config cfg = new Config();
			cfg.loadFromXML(Constants.GAME_CONFIG_NAME);
			return Boolean.valueOf(cfg.get("Events (Halloween etc.)"));
		}
		catch (Exception e)
		{
			return true;
		}
	}

	public static void resetRandomNumberGenerator()
	{
		// Seed 0 marks an unseeded generator, so nothing is reset; otherwise the same generator is
		// reseeded, so setRandomNumberGenerator(42) followed later by this call restarts the
		// sequence from seed 42.
		if (randomSeed != 0L)
			random.setSeed(randomSeed);
	}

	public static void setRandomNumberGenerator(long val) throws NumberFormatException
	{
		randomSeed = val;
		// a seed of 0 means an unseeded generator
		if (randomSeed == 0L)
			random = new Random();
		else
			random.setSeed(randomSeed);
	}

	public static boolean isHalloween()
	{
		// True only on October 31.
		if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.OCTOBER && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 31)
			return true;

		return false;
	}

	public static boolean isChristmas()
	{
		// True from December 1 through December 26; the 27th and later give false.
		if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 27)
			return true;

		return false;
	}
}
