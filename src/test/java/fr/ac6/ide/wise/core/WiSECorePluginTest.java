/*
 * JUnit tests that run inside the started platform against the live plug-in. They cover its start
 * and stop, the workspace preferences it installs in CDT, its logging helpers, lookup of bundle
 * files and services, the kit folder read from preferences, and a few formatting rules. The bundle
 * state and the eclipse.launcher property are restored in finally blocks. The kit preference set
 * in one test is left at its last value.
 */
package fr.ac6.ide.wise.core;

import static org.junit.jupiter.api.Assertions.*;

import fr.ac6.ide.wise.core.preferences.WiSEProjectDescriptionWorkspacePreferences;
import fr.ac6.ide.wise.core.target.TargetManager;
import fr.ac6.ide.wise.core.target.TargetNotFoundException;
import fr.ac6.ide.wise.core.target.parts.CDefine;
import fr.ac6.ide.wise.core.target.parts.DevKit;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionPreferences;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.datalocation.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

class WiSECorePluginTest {

	@Test
	void startInstallsCdtPreferencesAndStopClearsTheInstance() throws Exception {
		Bundle bundle = Platform.getBundle(WiSECorePlugin.PLUGIN_ID);
		// With the plug-in started, CDT's workspace preferences report 2 relations, the default
		// the next test checks on the plug-in's own preferences class.
		assertEquals(2, CCorePlugin.getDefault().getProjectDescriptionManager()
				.getProjectDescriptionWorkspacePreferences(false).getConfigurationRelations());
		assertSame(bundle, WiSECorePlugin.getDefault().getBundle());
		// After stopping, getDefault must be null while getUniqueIdentifier still returns
		// PLUGIN_ID.
		bundle.stop();
		try {
			assertNull(WiSECorePlugin.getDefault());
			assertEquals(WiSECorePlugin.PLUGIN_ID, WiSECorePlugin.getUniqueIdentifier());
		} finally {
			// Restarted in finally so the tests that call getDefault find the plug-in running even
			// if an assertion above failed.
			bundle.start();
		}
		assertEquals(bundle.getSymbolicName(), WiSECorePlugin.getUniqueIdentifier());
	}

	@Test
	void workspacePreferencesDefaultToTwoUnlessInherited() {
		// Built with false as last argument and set to 1, it serves below as the super or base
		// preferences whose value can be inherited.
		CProjectDescriptionPreferences superPrefs = new WiSEProjectDescriptionWorkspacePreferences((ICStorageElement) null, null, false);
		superPrefs.setConfigurationRelations(1);
		// Read-only: the default value, no super preferences
		assertEquals(2, new WiSEProjectDescriptionWorkspacePreferences((ICStorageElement) null, null, true).getConfigurationRelations());
		// Read-only, default value with super preferences: inherited
		assertEquals(1, new WiSEProjectDescriptionWorkspacePreferences((ICStorageElement) null, superPrefs, true).getConfigurationRelations());
		// Read-only keeps the base's value
		assertEquals(1, new WiSEProjectDescriptionWorkspacePreferences(superPrefs, true).getConfigurationRelations());
		// With false, the base's 1 is not kept and the default 2 is reported.
		assertEquals(2, new WiSEProjectDescriptionWorkspacePreferences(superPrefs, false).getConfigurationRelations());
	}

	@Test
	void logsToTheEclipseLog() {
		List<IStatus> logged = new ArrayList<>();
		// Collects every status logged while registered. The listener is removed in finally so it
		// does not outlive the test.
		ILogListener listener = (status, plugin) -> logged.add(status);
		Exception nested = new Exception("nested");
		CoreException bare = new CoreException(new Status(IStatus.WARNING, "x", "bare"));
		Platform.addLogListener(listener);
		try {
			WiSECorePlugin.log("plain");
			WiSECorePlugin.log(IStatus.WARNING, "warned");
			WiSECorePlugin.logStackTrace(IStatus.INFO, "traced");
			WiSECorePlugin.log(new IllegalStateException("disk full"));
			WiSECorePlugin.log(new IllegalStateException());
			WiSECorePlugin.log(new CoreException(new Status(IStatus.WARNING, "x", "with nested", nested)));
			WiSECorePlugin.log(bare);
		} finally {
			Platform.removeLogListener(listener);
		}
		// One status per call, seven in all, in call order.
		assertEquals(7, logged.size());
		// A bare message is logged at ERROR severity.
		assertStatus(logged.get(0), IStatus.ERROR, "plain", null);
		assertStatus(logged.get(1), IStatus.WARNING, "warned", null);
		// logStackTrace attaches an exception even though none was passed in.
		assertEquals(IStatus.INFO, logged.get(2).getSeverity());
		assertNotNull(logged.get(2).getException());
		// A throwable's message gets the prefix "Error: ". Without a message, as at index 4, only
		// "Error" remains.
		assertEquals("Error: disk full", logged.get(3).getMessage());
		assertEquals("Error", logged.get(4).getMessage());
		// A CoreException whose status has a cause is logged with that status's severity and
		// message, and with the nested exception rather than the CoreException attached.
		assertStatus(logged.get(5), IStatus.WARNING, "with nested", null);
		assertSame(nested, logged.get(5).getException());
		// A CoreException without a cause is logged as ERROR with message "Error" and this
		// plug-in's id, with the CoreException itself attached.
		assertStatus(logged.get(6), IStatus.ERROR, "Error", WiSECorePlugin.PLUGIN_ID);
		assertSame(bare, logged.get(6).getException());
	}

	private static void assertStatus(IStatus status, int severity, String message, String plugin) {
		assertEquals(severity, status.getSeverity());
		assertEquals(message, status.getMessage());
		// A null plugin skips the plug-in id check.
		if (plugin != null)
			assertEquals(plugin, status.getPlugin());
	}

	@Test
	void findsFilesOfTheBundle() throws Exception {
		assertTrue(WiSECorePlugin.getInternalFile("plugin.xml").isFile());
		File resources = new File(WiSECorePlugin.getResourceLocation());
		assertTrue(new File(resources, "schemas/WiSE_Studio_XMLSchema_1_0_0.xsd").isFile());
	}

	@Test
	void findsServicesAndTheInstallLocation() {
		WiSECorePlugin plugin = WiSECorePlugin.getDefault();
		// A filter that does not parse gives null rather than an exception.
		assertNotNull(plugin.getService(Location.class, Location.INSTALL_FILTER));
		assertNull(plugin.getService(Location.class, "(bad"));
		// Without eclipse.launcher, the location is tools under the install area this test runtime
		// uses.
		assertEquals(new File("target/test-install/tools").getAbsolutePath(), plugin.getInstallLocation());
		// With eclipse.launcher set, tools sits beside the launcher's folder: /opt/ide/ide gives
		// /opt/ide/tools. The property is cleared in finally so other tests see the default again.
		System.setProperty("eclipse.launcher", "/opt/ide/ide");
		try {
			assertEquals(new File("/opt/ide/tools").getAbsolutePath(), plugin.getInstallLocation());
		} finally {
			System.clearProperty("eclipse.launcher");
		}
	}

	@Test
	void readsTheKitFolderFromPreferences(@TempDir File folder) throws Exception {
		TargetManager manager = TargetManager.getDefault();
		DevKit dk = new DevKit("TEST");
		// Nothing is stored yet under the key for suffix TEST, so there is no location.
		assertNull(manager.getDKLocation(dk));
		// The key is the fixed prefix plus the kit's preference suffix.
		String key = "WiSE_Studio.SDK.TEST";
		WiSECorePlugin.getDefault().getPreferenceStore().setValue(key, folder.getPath());
		// An existing folder comes back as a File equal to the stored path.
		assertEquals(folder, manager.getDKLocation(dk));
		assertTrue(manager.isDKdefined(dk));
		File file = Files.createFile(new File(folder, "file").toPath()).toFile();
		WiSECorePlugin.getDefault().getPreferenceStore().setValue(key, file.getPath());
		// A path to a plain file counts as not defined.
		assertFalse(manager.isDKdefined(dk));
		WiSECorePlugin.getDefault().getPreferenceStore().setValue(key, new File(folder, "missing").getPath());
		// A path that does not exist gives null.
		assertNull(manager.getDKLocation(dk));
	}

	@Test
	void smallRules() {
		// getDefineValue drops a leading -D and turns '-' and '.' into '_'. A value without -D, as
		// USE_HAL, is kept as is.
		assertEquals("FOO_1", new CDefine("-DFOO-1").getDefineValue());
		assertEquals("A_B", new CDefine("-DA.B").getDefineValue());
		assertEquals("USE_HAL", new CDefine("USE_HAL").getDefineValue());
		// The message wraps the missing name in quotes after "Cannot find the".
		assertEquals("Cannot find the 'board1'", new TargetNotFoundException("board1").getMessage());
		assertFalse(WiSECorePlugin.hasAdditional());
	}
}
