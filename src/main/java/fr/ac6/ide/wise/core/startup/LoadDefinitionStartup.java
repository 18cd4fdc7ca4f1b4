/*
 * Loads the target definition files from the workbench's early startup hook by asking the shared
 * target manager to parse them. Any parse, I/O, URI or core failure is logged through the core
 * plug-in instead of propagating, so startup goes on without the definitions.
 */
package fr.ac6.ide.wise.core.startup;

import fr.ac6.ide.wise.core.WiSECorePlugin;
import fr.ac6.ide.wise.core.target.TargetManager;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IStartup;
import org.xml.sax.SAXException;

public class LoadDefinitionStartup implements IStartup {
	
	/** {@inheritDoc} */
	@Override
	public void earlyStartup() {
		try {
			TargetManager.getDefault().parseDefinitions();
		} catch (ParserConfigurationException
				| SAXException | IOException | CoreException | URISyntaxException e) {
			WiSECorePlugin.log("Internal error, cannot load/parse target definition files", e);
		}
	}
}
