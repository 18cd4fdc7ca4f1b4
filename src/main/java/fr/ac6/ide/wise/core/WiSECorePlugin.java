package fr.ac6.ide.wise.core;

import fr.ac6.ide.wise.core.preferences.WiSEProjectDescriptionWorkspacePreferences;
import fr.ac6.ide.wise.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionWorkspacePreferences;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activator for the core plug-in. The static helpers below (log, getUniqueIdentifier,
 * getInternalFile) reach the bundle through the shared instance.
 */
public class WiSECorePlugin extends Plugin {
	
	/** The plug-in ID. */
	public static final String PLUGIN_ID = "fr.ac6.ide.wise.core";
	
	/** The tool folder name. */
	public static final String TOOL_FOLDER_NAME = "tools";
	/** The resources folder name. */
	public static final String RESOURCES_FOLDERNAME = "resources";
	/** The stylesheets folder name. */
	public static final String STYLESHEETS_FOLDERNAME = "stylesheets";
	/** The schemas folder name. */
	public static final String SCHEMAS_FOLDERNAME = "schemas";
	
	// Default Style location
	public static final String XML_STYLESHEET_FILE = "BlueNRG_XMLStyle_1_0_0.xslt";
		
	/** The shared instance. */
	private static WiSECorePlugin plugin;
	
	/** The Eclipse preference store. */
	private ScopedPreferenceStore preferenceStore;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set right after super.start, so the static helpers resolve to this bundle from here on.
		plugin = this;
		
		ICProjectDescriptionManager prjDescMgr = CCorePlugin.getDefault().getProjectDescriptionManager();
		// Workspace preferences with no storage element and no super preferences. They are not
		// read-only, so the constructor sets configuration relations to 2.
		ICProjectDescriptionWorkspacePreferences fPreferences = new WiSEProjectDescriptionWorkspacePreferences((ICStorageElement) null, null, false);
		// Installed on CDT's project description manager every time the bundle starts.
		prjDescMgr.setProjectDescriptionWorkspacePreferences(fPreferences, false, new NullProgressMonitor());
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop. From then on getDefault returns null and getUniqueIdentifier
		// falls back to PLUGIN_ID.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Gets the default.
	 *
	 * @return the default
	 */
	public static WiSECorePlugin getDefault()  {
		return plugin;
	}
	
	
	/**
	 * Gets the unique identifier.
	 *
	 * @return the unique identifier
	 */
	public static String getUniqueIdentifier() {
		// Gives an ID even when the plug-in is not started, before start or after stop.
		if (getDefault() == null) {
			// default ID, see plugin.xml
			return PLUGIN_ID;
		}
		return getDefault().getBundle().getSymbolicName();
	}
	
	
	/**
	 * Gets the preference store of this plug-in, created on first use.
	 *
	 * @return the preference store
	 */
	public IPreferenceStore getPreferenceStore() {
		// Built on the first call and kept, in instance scope under the bundle's symbolic name.
		if (preferenceStore == null)	{
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, getBundle().getSymbolicName());
		}
		return preferenceStore;
	}

/**
 * Writes the message to the plug-in's log.
 * 
 * @param msg functional error message
 */
	public static void log(String msg) {
		log(createStatus(msg));
	}

/**
 * Logs the specified message and severity.
 * 
 * @param severity severity (info, warning, error)
 * @param msg error message
 */
	public static void log(int severity, String msg) {
		log(new Status(severity, PLUGIN_ID, msg));
	}

/**
 * Logs the specified message, this message will be accompanied with a trace
 * of the current execution stack. For debugging purposes only.
 * 
 * @param severity log entry severity
 * @param msg diagnostic message
 */
	public static void logStackTrace(int severity, String msg) {
		// The exception is never thrown. It only records the caller's stack for the log entry.
		log(new Status(severity, PLUGIN_ID, msg, new Exception()));
	}

/**
 * Logs the specified throwable with this plug-in's log.
 * 
 * @param t throwable to log 
 */
	public static void log(Throwable t) {
		// A CoreException whose status holds a nested exception is logged with its own status.
		// Otherwise it is wrapped in a new ERROR status that carries the exception.
		if (t instanceof CoreException) {
			IStatus status = ((CoreException) t).getStatus();
			if (status.getException() != null) {
				log(status);
			} else {
				log(createStatus("Error", t));
			}
		} else {
		    // Other throwables get the message prefixed when there is one, e.g. "Error: disk
		    // full". Without a message the text is just "Error".
		    String msg= t.getMessage();
			if (msg == null) {
				log("Error", t);
			} else {
				log("Error: " + msg, t);
			}
		}
	}

/**
 * Logs the specified message and throwable with this plug-in's log.
 * 
 * @param message message to log 
 * @param t throwable to log 
 */
	public static void log(String message, Throwable t) {
		log(createStatus(message, t));
	}

/**
 * Creates a new status.
 * 
 * @param msg error message
 * @return status
 */
	public static IStatus createStatus(String msg) {
		return createStatus(msg, null);
	}

/**
 * Creates a new status.
 * 
 * @param msg error message
 * @param t throwable
 * @return status
 */
	public static IStatus createStatus(String msg, Throwable t) {
		// Every status built here has ERROR severity. Use log(int, String) for other levels.
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
	}

	/**
	 * Needs a started plug-in, because getDefault() is dereferenced.
	 */
	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}
	
	/**
	 * Gets a file located in this plug-in's bundle.
	 *
	 * @param filename the bundle entry path
	 * @return the resolved file
	 * @throws IOException 
	 */
	public static File getInternalFile(String filename) throws IOException {
		// The name is an entry path relative to the bundle root. Its URL is resolved to a local
		// URL before it becomes a File.
		Bundle bundle = Platform.getBundle(getUniqueIdentifier());
		URL fileURL = bundle.getEntry(filename);
		return new File(FileUtils.fixFileURL(FileLocator.resolve(fileURL)));
	}
	
	/**
	 * Gets the resource location.
	 *
	 * @return the resource location
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static String getResourceLocation() throws IOException {		
		// Same resolution as getInternalFile, applied to the resources folder, and returned as an
		// absolute path.
		Bundle bundle = Platform.getBundle(getUniqueIdentifier());
		URL fileURL = bundle.getEntry(RESOURCES_FOLDERNAME);
		return new File(FileUtils.fixFileURL(FileLocator.resolve(fileURL))).getAbsolutePath();
	}
	
	/**
	 * Gets the service.
	 *
	 * @param <T> the OSGI service type
	 * @param clazz the service class
	 * @param filter the property filter
	 * @return the service or null if cannot be retrieved
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> T getService(Class<T> clazz, String filter) {
		// The filter ANDs objectClass with the caller's filter, which must itself be
		// parenthesised. For example, filter "(a=b)" gives "(&(objectClass=<class>)(a=b))".
		// Returns null on bad syntax or when no service matches. The tracker is always closed
		// before returning.
		BundleContext context = getBundle().getBundleContext();
		ServiceTracker<?, ?> tracker = null;
		try {
			// Find where the service is
			tracker = new ServiceTracker<>(context, 
					context.createFilter("(&(objectClass="+clazz.getName()+")"+filter+")"), null);
			// Open it
			tracker.open();
			// Get the response
			return (T) tracker.getService();
		} catch (InvalidSyntaxException e) {
			// internal error
			return null;
		} finally {
			if (tracker != null) {
				tracker.close();
			}
		}
	}
	
	/**
	 * 	Get the tools folder of the installation directory
	 */
	public String getInstallLocation() {
		// Use the launcher's folder, or the install location as fallback
		File installDir = null;
		// Prefers the folder holding the launcher from "eclipse.launcher". The OSGi install
		// location service is used only when that property is unset or empty.
		String eclipseExecutablePath = System.getProperty("eclipse.launcher");
		if (eclipseExecutablePath == null || eclipseExecutablePath.isEmpty()) {
			Location installLoc = getService(Location.class, Location.INSTALL_FILTER);
			installDir = new File(installLoc.getURL().getPath());
		} else {
			File eclipseExecutableFile = new File(eclipseExecutablePath);
			installDir = eclipseExecutableFile.getParentFile();
		}
		// Result is <installDir>/tools. For example, launcher /opt/ide/ide gives /opt/ide/tools.
		// It is null only when the launcher path has no parent.
		if (installDir != null) {
			File toolFolder = new File(installDir, TOOL_FOLDER_NAME);
			return toolFolder.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Always false.
	 */
	public static boolean hasAdditional() {
		return false;
	}
}
