/*
 * Runs TargetManager inside the started platform against three sources: the plug-in's built-in
 * definitions, a user definitions file and the test pack reached through a provider contributed to
 * the extension registry. A one-time setup makes those contributions and writes the user file;
 * each test then reloads definitions on the shared manager, so lists replaced by one test do not
 * reach the next. The tests cover provider loading, startup loading and precedence, validation,
 * parsing, lookups, the SoC and series hierarchy, inherited values and the writing of new user
 * boards.
 */
package fr.ac6.ide.wise.core.target;

import static fr.ac6.ide.wise.core.target.TestPackProvider.PACK;
import static org.junit.jupiter.api.Assertions.*;

import fr.ac6.ide.wise.core.WiSECorePlugin;
import fr.ac6.ide.wise.core.internal.model.TargetProvidersManager;
import fr.ac6.ide.wise.core.startup.LoadDefinitionStartup;
import fr.ac6.ide.wise.core.target.parts.CDefine;
import fr.ac6.ide.wise.core.target.parts.DebugDevice;
import fr.ac6.ide.wise.core.target.parts.DebugInterface;
import fr.ac6.ide.wise.core.target.parts.DevKit;
import fr.ac6.ide.wise.core.target.parts.IFirmware;
import fr.ac6.ide.wise.core.target.parts.IMemory;
import fr.ac6.ide.wise.exceptions.FileExtInvalidException;
import fr.ac6.ide.wise.exceptions.FileNotFoundException;
import fr.ac6.ide.wise.parsers.TargetParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

class TargetManagerTest {

	/**
	 * The shared default instance: every test works on the same lists, which is why they are
	 * reloaded before each one.
	 */
	private final TargetManager manager = TargetManager.getDefault();

	/**
	 * Contributes the test pack's provider, and a class that is not a provider, as a device pack's
	 * plug-in would; writes a user file holding a copy of a pack board, a board of a missing SoC and a
	 * SoC of a missing series.
	 */
	@BeforeAll
	static void contributeProvidersAndUserDefinitions() throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// Contributes only while the extension point has no extensions, so a second run in the
		// same registry does not add the providers twice.
		if (registry.getExtensionPoint("fr.ac6.ide.wise.core.target.provider").getExtensions().length == 0) {
			String xml = "<plugin><extension point=\"fr.ac6.ide.wise.core.target.provider\"><provider id=\"pack\" class=\""
					+ TestPackProvider.class.getName() + "\"/></extension>"
					+ "<extension point=\"fr.ac6.ide.wise.core.target.provider\"><provider id=\"other\" class=\""
					+ LoadDefinitionStartup.class.getName() + "\"/></extension></plugin>";
			// The registry's addContribution needs its temporary user token, reached through the
			// internal ExtensionRegistry class.
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					ContributorFactoryOSGi.createContributor(WiSECorePlugin.getDefault().getBundle()), false, "test", null,
					((ExtensionRegistry) registry).getTemporaryUserToken());
		}
		// Drops any provider array already built, so the next request reads the providers
		// contributed above.
		TargetProvidersManager.getInstance().setProviders(null);
		File userDefinitions = new File(WiSECorePlugin.getDefault().getInstallLocation(), "definitions");
		// Boards written by earlier runs are deleted so a previous my board.xml does not load;
		// listFiles gives null when the folder is absent, which the loop guard covers.
		File[] boards = new File(userDefinitions, "boards").listFiles();
		for (int i = 0; boards != null && i < boards.length; i++)
			boards[i].delete();
		// The folder must exist before writeString, which does not create parent folders.
		userDefinitions.mkdirs();
		// packboard repeats a pack board under another name, orphan points at a SoC id with no
		// SoC, and orphansoc at a series id with no series.
		Files.writeString(new File(userDefinitions, "user.xml").toPath(), "<targetDefinitions>"
				+ "<board id=\"packboard\"><name>UserCopy</name><socId>testsoc</socId></board>"
				+ "<board id=\"orphan\"><name>Orphan</name><socId>gone</socId></board>"
				+ "<soc id=\"orphansoc\"><name>OrphanSoc</name><seriesId>gone</seriesId></soc></targetDefinitions>");
	}

	@BeforeEach
	void reload() throws Exception {
		manager.reloadDefinitions();
	}

	@Test
	void providersComeFromTheExtensionPointOnce() {
		ITargetProvider[] providers = TargetProvidersManager.getInstance().getProviders();
		// Two providers for the two contributions: the pack provider, and a null where the
		// contributed class is not a provider; a second call returns the same array.
		assertEquals(2, providers.length);
		assertEquals(1, Arrays.asList(providers).stream().filter(p -> p instanceof TestPackProvider).count());
		assertTrue(Arrays.asList(providers).contains(null));
		assertSame(providers, TargetProvidersManager.getInstance().getProviders());
	}

	@Test
	void earlyStartupLoadsEverySourceAndTheEarliestWins() throws Exception {
		// Emptying the lists first means only what the startup classes load is seen.
		manager.setListBoards(new HashSet<>());
		manager.setListSocs(new HashSet<>());
		manager.setListSeries(new HashSet<>());
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.startup")) {
			if (element.getContributor().getName().equals(WiSECorePlugin.PLUGIN_ID))
				((IStartup) element.createExecutableExtension("class")).earlyStartup();
		}
		assertNotNull(manager.getBoardFromId("steval-idb007v1"));
		assertNotNull(manager.getBoardFromId("orphan"));
		// packboard is defined by both the pack and the user file; it is kept once, from the pack
		// and with the pack's name, so UserCopy is dropped.
		assertEquals(PACK, manager.getBoardFromId("packboard").from());
		assertEquals("PackBoard", manager.getBoardFromId("packboard").getName());
		assertEquals(1, manager.getListBoards().stream().filter(b -> b.getId().equals("packboard")).count());
	}

	@Test
	void aPackRecordsItsFolderAndOneWithoutDefinitionsAddsNothing(@TempDir File emptyPack) throws Exception {
		manager.setListBoards(new HashSet<>());
		manager.parseExternalDefinitions(emptyPack);
		assertTrue(manager.getListBoards().isEmpty());
		manager.parseExternalDefinitions(PACK);
		assertEquals(PACK, manager.getBoardFromId("inactiveboard").from());
	}

	@Test
	void definitionFilesAreValidatedAndInvalidOnesSkipped() throws Exception {
		File definitions = new File(PACK, "definitions");
		File invalid = new File(definitions, "invalid.xml");
		// validate reports three failures in turn: a null file, a file with a wrong extension, and
		// a schema error whose message starts with the file name.
		assertThrows(FileNotFoundException.class, () -> TargetParser.validate(null));
		assertThrows(FileExtInvalidException.class, () -> TargetParser.validate(new File(PACK, "svd/Pack.svd")));
		assertTrue(assertThrows(SAXException.class, () -> TargetParser.validate(invalid)).getMessage().startsWith("invalid.xml: "));
		assertFalse(TargetParser.isTargetFileValid(invalid));
		assertTrue(TargetParser.isTargetFileValid(new File(definitions, "series.xml")));
		// isTargetFile accepts invalid.xml despite its errors, so it tells which files are target
		// files, not whether they are valid; the board inside is never loaded.
		assertTrue(TargetParser.isTargetFile(invalid));
		assertFalse(TargetParser.isTargetFile(new File("pom.xml")));
		assertNull(manager.getBoardFromId("invalidboard"));
	}

	@Test
	void parsesEveryElementOfADefinition() throws Exception {
		ISoc soc = manager.getSocFromId("testsoc");
		assertEquals("0x42", soc.getDieId());
		assertEquals("cortex-m0", soc.getCore());
		assertEquals("none", soc.getFpu());
		assertEquals("QFN32", soc.getPackage());
		assertEquals("testseries", soc.getSeriesId());
		IMemory flash = soc.getListMemories().stream().filter(m -> m.getType() == IMemory.Type.FLASH).findFirst().get();
		// The last two values are ints, 32 and 1, while the rest are strings; List.equals would
		// fail on the string 32.
		assertEquals(List.of("FLASH", "0x10040000", "0x28000", "flash.algo", "4", "2048", 32, 1), List.of(flash.getName(),
				flash.getAddress(), flash.getSize(), flash.getAlgo(), flash.getMinAlign(), flash.getPageSize(), flash.getBusSize(), flash.getNbChips()));
		assertEquals("0x6000", soc.getWorkAreaSize());
		assertEquals("http://localhost/Pack.svd", soc.getSvd().getUrl());
		assertEquals("UART", soc.getListPeripherals().iterator().next().getName());
		IFirmware firmware = soc.getListFirmwares().iterator().next();
		assertEquals(List.of("Stack", IFirmware.Type.STACK, "stack.zip", "01", "patch.zip", "02"), List.of(firmware.getName(),
				firmware.getType(), firmware.getRelease(), firmware.getReleaseMd5(), firmware.getPatch(), firmware.getPatchMd5()));
		assertEquals(Set.of(new CDefine("-DSTACK")), firmware.getListCDefines());
		assertEquals(Set.of(DebugInterface.JTAG, DebugInterface.SWD), soc.getDbgIFSet());
		assertEquals(DebugDevice.JLINK, manager.getBoardFromId("packboard").getDefaultDbgDEV());
		ISeries series = manager.getSeriesFromId("testseries");
		assertEquals("test.cfg", series.getOpenocd());
		assertEquals(new DevKit("KIT"), series.getDK());
	}

	@Test
	void looksUpTargetsByIdAndName() {
		assertEquals("testsoc", manager.getSocFromName("TestSoc").getId());
		assertEquals("TestSeries", manager.getSeriesFromId("testseries").getName());
		assertEquals("testseries", manager.getSeriesFromName("TestSeries").getId());
		assertEquals("packboard", manager.getBoardFromName("PackBoard").getId());
		assertTrue(manager.boardNameAlreadyExists("PackBoard"));
		assertFalse(manager.boardNameAlreadyExists("None"));
		// Empty and null keys give null instead of throwing.
		assertNull(manager.getBoardFromId(""));
		assertNull(manager.getSocFromId(null));
		assertNull(manager.getSeriesFromName(""));
	}

	@Test
	void walksTheHierarchy() {
		ISeries series = manager.getSeriesFromId("testseries");
		ISoc soc = manager.getSocFromId("testsoc");
		IBoard board = manager.getBoardFromId("packboard");
		assertEquals(soc, manager.getParent(board));
		assertEquals(series, manager.getParent(soc));
		assertNull(manager.getParent(series));
		// orphan's SoC id matches no SoC, so it has no parent.
		assertNull(manager.getParent(manager.getBoardFromId("orphan")));
		// A board's children are null, not an empty set.
		assertNull(manager.getChildren(board));
		assertEquals(Set.of(board, manager.getBoardFromId("inactiveboard")), manager.getChildren(soc));
		assertEquals(Set.of(soc), manager.getSeriesSocs(series));
		assertSame(manager.getListSocs(), manager.getSeriesSocs(null));
		// Active lookups leave out inactiveboard, which getChildren includes; a null ancestor
		// returns the manager's own set itself.
		assertEquals(Set.of(board), manager.getActiveSeriesBoards(series));
		assertEquals(Set.of(board), manager.getActiveSocsBoards(soc));
		assertSame(manager.getListBoards(), manager.getActiveSeriesBoards(null));
		assertSame(manager.getListBoards(), manager.getActiveSocsBoards(null));
	}

	@Test
	void inheritsValuesFromAncestors() {
		IBoard board = manager.getBoardFromId("packboard");
		// Values gather up the hierarchy: three defines and three symbols collected from board,
		// SoC and series; the series, at the top, has no SVD.
		assertEquals(3, manager.getListCDefines(board).size());
		assertEquals(Set.of("SERIES", "SOC", "BOARD_DEF"), new HashSet<>(manager.getListSymbols(board)));
		assertEquals("Pack.svd", manager.getSvd(board).getName());
		assertEquals(new DevKit("KIT"), manager.getDK(board));
		assertNull(manager.getSvd(manager.getSeriesFromId("testseries")));
		assertEquals(Set.of(new DevKit("KIT")), manager.getListDK());
	}

	@Test
	void createsAUserBoardThatAReloadReadsBack(@TempDir File folder) throws Exception {
		// The id is the name in lower case, so My Board becomes my board and its file my board.xml
		// in the user boards folder.
		IBoard created = manager.createNewBoard("My Board", "bluenrg-1");
		File file = new File(WiSECorePlugin.getDefault().getInstallLocation(), "definitions/boards/my board.xml");
		assertSame(created, manager.getBoardFromId("my board"));
		assertTrue(TargetParser.isTargetFileValid(file));
		// The written file must hold no blank line: the pattern matches a newline followed by a
		// line of only whitespace.
		assertFalse(Files.readString(file.toPath()).matches("(?s).*\\n\\s*\\n.*"));
		// Reloading reads the board back from its file, with name, SoC id and active status.
		manager.reloadDefinitions();
		IBoard read = manager.getBoardFromId("my board");
		assertEquals("My Board", read.getName());
		assertEquals("bluenrg-1", read.getSocId());
		assertTrue(read.isActive());
		TargetManager.createBoardDefinitionFile(created, folder);
		assertEquals("My Board", TargetParser.parseBoards(folder).iterator().next().getName());
	}
}
