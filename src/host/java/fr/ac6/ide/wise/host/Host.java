package fr.ac6.ide.wise.host;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * Example host: starts the Eclipse OSGi runtime (Equinox) from the class path with this plug-in as a
 * directory bundle, as the IDE would, then prints the targets the plug-in loaded.
 * Usage: Host [install folder] (default target/install).
 */
public class Host {

	/** The plug-in's symbolic name. */
	public static final String PLUGIN_ID = "fr.ac6.ide.wise.core";

	public static void main(String[] args) throws Exception {
		Bundle plugin = start(new File(args.length > 0 ? args[0] : "target/install"));
		// Runs inside the plug-in's class space, where Platform is the started one.
		plugin.loadClass(Example.class.getName()).getMethod("run").invoke(null);
		System.exit(0);
	}

	/**
	 * Starts the runtime with the install, configuration and workspace areas under installDir, then
	 * every bundle, then the plug-in (its activator); returns the plug-in bundle.
	 */
	public static Bundle start(File installDir) throws Exception {
		File root = new File(System.getProperty("user.dir")).getAbsoluteFile();
		installDir = installDir.getAbsoluteFile();
		new File(installDir, "tools").mkdirs();
		StringBuilder bundles = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			// Jars without a symbolic name are not bundles; the framework itself is already running.
			String name = entry.endsWith(".jar") ? symbolicName(entry) : null;
			if (name != null && !name.split(";")[0].trim().equals("org.eclipse.osgi")) {
				bundles.append("reference:file:").append(entry).append(',');
			}
		}
		bundles.append("reference:file:").append(new File(root, "stubs/batik-css")).append(',');
		bundles.append("reference:file:").append(root);

		Map<String, String> props = new HashMap<>();
		props.put("osgi.bundles", bundles.toString());
		props.put("osgi.dev", "target/classes,target/test-classes");
		props.put("osgi.install.area", installDir.toURI().toString());
		props.put("osgi.configuration.area", new File(installDir, "configuration").toURI().toString());
		props.put("osgi.instance.area", new File(installDir, "workspace").toURI().toString());
		props.put("osgi.clean", "true");
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		props.put("osgi.parentClassloader", "app");
		props.put("org.osgi.framework.bootdelegation", "org.junit.*,org.opentest4j.*,org.apiguardian.*");
		props.put("org.osgi.framework.system.packages.extra", "javax.servlet,javax.servlet.http,javax.servlet.jsp,"
				+ "org.apache.commons.beanutils,org.jdom,org.jdom.input,"
				+ "org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0");
		EclipseStarter.setInitialProperties(props);
		BundleContext context = EclipseStarter.startup(new String[0], null);

		Bundle plugin = null;
		for (Bundle bundle : context.getBundles()) {
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null && bundle.getBundleId() != 0) {
				bundle.start(Bundle.START_ACTIVATION_POLICY);
			}
			if (PLUGIN_ID.equals(bundle.getSymbolicName())) {
				plugin = bundle;
			}
		}
		plugin.start();
		return plugin;
	}

	private static String symbolicName(String jar) throws IOException {
		try (JarFile file = new JarFile(jar)) {
			return file.getManifest() == null ? null
					: file.getManifest().getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
		}
	}
}
