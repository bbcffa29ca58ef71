/*
 * Checks two configuration paths. First, a ServerConfig is stored to XML in a temporary directory,
 * loaded back and reset by restoreDefault. Second, Constants reads the events setting from
 * game.cfg, which the test rewrites and then restores.
 */
package de.fh.kiServer.util;

import static de.fh.kiServer.TestSupport.keep;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.networking.ServerConfig;

import java.lang.reflect.Method;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

	@Test
	void defaultAfterLoadingAStoredConfigGivesTheDefaults(@TempDir Path dir) throws Exception {
		String file = dir.resolve("server.cfg").toString();
		ServerConfig stored = new ServerConfig();
		stored.setMaxNrOfClients(2);
		stored.setPortOC(5100);
		stored.storeToXML(file);

		// The stored value must survive loading before the reset is checked, or the later asserts
		// could pass without restoreDefault doing anything.
		ServerConfig config = Config.loadConfigFromXML(file, "4.0.0", new ServerConfig());
		assertEquals(2, config.getMaxNrOfClients());
		config.restoreDefault();

		assertEquals(6, config.getMaxNrOfClients());
		assertEquals(5000, config.getPortOC());
		assertEquals(60000, config.getTimelimit());
	}

	@Test
	void eventsAreAllowedAsTheEventsSettingInGameCfgSays() throws Exception {
		Runnable restore = keep("game.cfg");
		// allowEvents is reached by reflection with setAccessible, and invoke(null) works only
		// because the method is static.
		Method allowEvents = Constants.class.getDeclaredMethod("allowEvents");
		allowEvents.setAccessible(true);
		try {
			GameConfig config = new GameConfig();
			config.setAllowEvents(false);
			config.storeToXML("game.cfg");
			assertFalse((Boolean) allowEvents.invoke(null));
			config.setAllowEvents(true);
			config.storeToXML("game.cfg");
			assertTrue((Boolean) allowEvents.invoke(null));
		} finally {
			restore.run();
		}
	}
}
