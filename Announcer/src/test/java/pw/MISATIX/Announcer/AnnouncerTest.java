/*
 * Tests the Announcer plugin end to end on the stub Server, with no real server. Before each test,
 * start() resets the static rotation index and load() builds a Server on a fresh temp folder,
 * loads the plugin from target/classes and drops its startup output. type() and tick() then feed
 * console lines or advance ticks. Each returns only what was printed since the last read, because
 * read() drains the shared buffer.
 */
package pw.MISATIX.Announcer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pw.MISATIX.Announcer.utils.AnnounceRunnable;

/**
 * Each test starts the plugin as the server does, from the built classes folder, and drives it
 * through console lines and ticks. The default config.yml has an interval of 60 seconds.
 */
class AnnouncerTest {

	/**
	 * The plugin's prefix as it is printed, with colour codes already translated; most expected
	 * lines start with it.
	 */
	static final String PREFIX = "§8[§6Announcer§8] §f";
	static final String FIRST = PREFIX + "§aWelcome to the server!\n";
	static final String SECOND = PREFIX + "§eBe kind to other players.\n";
	/**
	 * 60 seconds times 20 ticks a second gives 1200 ticks, one full interval of the default
	 * config.
	 */
	static final long PERIOD = 60 * 20;

	@TempDir
	File folder;
	/**
	 * The Server, the console and the players all print here. Line feeds come from println, hence
	 * the trailing "\n" in every expectation.
	 */
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// The index is static, so without this reset it would carry over from the previous test
		// and the rotation would not start at FIRST.
		AnnounceRunnable.message_index = 0;
		load();
	}

	void load() throws Exception {
		// Each new Server registers itself with Bukkit, so the plugin's timer is scheduled on the
		// newest one. Autoflush keeps the buffer current after every println.
		server = new Server(folder, new PrintStream(output, true, UTF_8));
		// Reads plugin.yml and calls onEnable; the data folder becomes folder/plugins/<name>,
		// which configFile() assumes.
		server.getPluginManager().loadPlugin(new File("target/classes"));
		output.reset();
	}

	String type(String line) {
		server.consoleLine(line);
		return read();
	}

	String tick(long ticks) {
		server.tick(ticks);
		return read();
	}

	String read() {
		// Decoding as UTF-8, the same charset the PrintStream writes, keeps the § signs intact.
		String text = output.toString(UTF_8);
		output.reset();
		return text;
	}

	File configFile() {
		return new File(folder, "plugins/Announcer/config.yml");
	}

	String config() throws IOException {
		return Files.readString(configFile().toPath());
	}

	@Test
	void enableWritesDefaultConfigRegistersCommandAndSchedulesByInterval() throws Exception {
		// The byte-for-byte match shows the packaged file was copied as is, not re-dumped as YAML.
		assertEquals(Files.readString(new File("target/classes/config.yml").toPath()), config());
		type("join Alex");
		// The first run comes after a delay of one full period: 1199 ticks print nothing and the
		// 1200th prints FIRST.
		assertEquals("", tick(PERIOD - 1));
		assertEquals(FIRST, tick(1));
		assertTrue(type("announce status").contains("ENABLED"));
	}

	@Test
	void enableKeepsAnExistingConfigAndTakesItsInterval() throws Exception {
		// Disables the running plugin first, so its timer is cancelled before the file is replaced
		// and the plugin loads again.
		type("stop");
		String own = "prefix: '> '\ninterval: 2\nmessages:\n- own\n";
		Files.writeString(configFile().toPath(), own);
		load();
		type("join Alex");
		// An interval of 2 gives 40 ticks: 39 are silent and the 40th prints.
		assertEquals("", tick(39));
		assertEquals("> own\n", tick(1));
		// An existing file is left unchanged.
		assertEquals(own, config());
	}

	@Test
	void disableCancelsTheTimer() {
		String text = type("stop");
		assertTrue(text.contains(">> PlaraAnnouncer repeating task has been cancelled successfully."));
		assertTrue(text.contains("Plara Announcer v1.3 has been disabled!"));
		type("join Alex");
		// Disabling also clears the registered commands, hence "Unknown command".
		assertEquals("", tick(PERIOD));
		assertEquals("Unknown command\n", type("announce status"));
	}

	@Test
	void rotationBroadcastsInTurnAndWraps() {
		type("join Alex");
		assertEquals(FIRST, tick(PERIOD));
		assertEquals(SECOND, tick(PERIOD));
		// Two messages, so the third run wraps to index 0.
		assertEquals(FIRST, tick(PERIOD));
	}

	@Test
	void rotationHoldsWhileNobodyIsOnlineOrStopped() {
		// With nobody online nothing is printed and the index does not advance, since the next run
		// still gives FIRST.
		assertEquals("", tick(PERIOD));
		type("join Alex");
		assertEquals(FIRST, tick(PERIOD));
		type("announce stop");
		assertEquals("", tick(PERIOD));
	}

	@Test
	void usage() {
		String usage = PREFIX + "Usage: /announce <bc;list;add;prefix;interval;remove;start;stop;status;reload>\n";
		assertEquals(usage, type("announce"));
		assertEquals(usage, type("announce foo"));
		assertEquals(usage, type("announce foo bar"));
	}

	@Test
	void broadcast() {
		// The arguments are rejoined with a trailing space after each word, and & codes are
		// translated. The confirmation comes before the broadcast.
		assertEquals(PREFIX + "Message has sucessfully been broadcasted.\n" + PREFIX + "§ahello world \n", type("announce bc &ahello world"));
		assertEquals(PREFIX + "Usage: /announce bc <message>\n", type("announce bc"));
	}

	@Test
	void list() {
		assertEquals(PREFIX + "The following messages are registered:\n§a0: §aWelcome to the server!\n§a1: §eBe kind to other players.\n", type("announce list"));
	}

	@Test
	void addSavesAndRestartsTheRotation() throws Exception {
		type("join Alex");
		tick(PERIOD);
		assertEquals(PREFIX + "Message has sucessfully been added.\n", type("announce add Visit us"));
		// The trailing space makes YAML quote the value.
		assertTrue(config().contains("- 'Visit us '\n"));
		assertTrue(type("announce list").endsWith("§a2: Visit us \n"));
		// SECOND was due next, but adding restarts the rotation at FIRST.
		assertEquals(FIRST, tick(PERIOD));
		assertEquals(PREFIX + "Usage: /announce add <message>\n", type("announce add"));
	}

	@Test
	void removeSavesAndRestartsTheRotation() throws Exception {
		type("join Alex");
		tick(PERIOD);
		assertEquals(PREFIX + "Successfully removed message.\n", type("announce remove 0"));
		assertFalse(config().contains("Welcome"));
		// Only one message is left, so every run repeats it.
		assertEquals(SECOND, tick(PERIOD));
		assertEquals(SECOND, tick(PERIOD));
	}

	@Test
	void removeRefusesWhatDoesNotExist() throws Exception {
		String missing = PREFIX + "Message does not exist!\n";
		// Only indexes 0 and 1 exist; out of range, negative and non-numeric input all get the
		// same reply and leave the file unchanged.
		assertEquals(missing, type("announce remove 2"));
		assertEquals(missing, type("announce remove -1"));
		assertEquals(missing, type("announce remove x"));
		assertEquals(PREFIX + "Usage: /announce remove <index>\n", type("announce remove"));
		assertTrue(config().contains("Welcome"));
	}

	@Test
	void prefixIsSavedWithoutTrailingSpace() throws Exception {
		// The reply prints the new prefix directly, with no space, before the text.
		assertEquals("§6[News]Announcement prefix has been set.\n", type("announce prefix &6[News]"));
		assertTrue(config().contains("prefix: '&6[News]'\n"));
	}

	@Test
	void intervalIsSavedButTheTimerKeepsItsPeriod() throws Exception {
		// Checked with startsWith because more output follows the confirmation.
		assertTrue(type("announce interval 5").startsWith(PREFIX + "Successfully set new interval.\n"));
		assertTrue(config().contains("interval: 5\n"));
		type("join Alex");
		// 100 ticks would be 5 seconds, but the running timer keeps its 1200-tick period.
		assertEquals("", tick(100));
		assertEquals(PREFIX + "Interval must be a number.\n", type("announce interval x"));
		assertTrue(config().contains("interval: 5\n"));
	}

	@Test
	void startStopAndStatus() {
		assertEquals(PREFIX + "The announcer is already enabled.\n", type("announce start"));
		assertEquals(PREFIX + "Successfully disabled the announcer.\n", type("announce stop"));
		assertEquals(PREFIX + "The announcer is not currently running.\n", type("announce stop"));
		assertEquals(PREFIX + "The announcer is currently §cDISABLED.\n", type("announce status"));
		assertEquals(PREFIX + "Successfully enabled the announcer.\n", type("announce start"));
		assertEquals(PREFIX + "The announcer is currently §aENABLED.\n", type("announce status"));
	}

	@Test
	void stopRestartsTheRotation() {
		type("join Alex");
		tick(PERIOD);
		type("announce stop");
		type("announce start");
		// After a restart the rotation begins again at FIRST, after a full period.
		assertEquals(FIRST, tick(PERIOD));
	}

	@Test
	void reloadReadsTheFileFromDisk() throws Exception {
		Files.writeString(configFile().toPath(), config().replace("Welcome to the server!", "Edited"));
		assertTrue(type("announce reload").startsWith(PREFIX + "Successfully reloaded config.\n"));
		assertTrue(type("announce list").contains("§a0: §aEdited\n"));
	}

	@Test
	void senderWithoutPermissionIsOnlyRefused() throws Exception {
		type("join Alex");
		// The stub Player has no permissions, and the refusal goes only to Alex.
		assertEquals("[Alex] §cYou do not have permission for this command.\n", type("Alex: announce add spam"));
		assertFalse(config().contains("spam"));
	}

	@Test
	void tabCompletesFirstArgumentCaseSensitively() {
		// A trailing Tab asks for completions. Matching is by prefix and case sensitive, so "ST"
		// gives an empty line. At the second argument nothing is offered, and no player is online
		// to fall back on.
		assertEquals("start, stop, status\n", type("announce st\t"));
		assertEquals("\n", type("announce ST\t"));
		assertEquals("\n", type("announce remove \t"));
	}
}
