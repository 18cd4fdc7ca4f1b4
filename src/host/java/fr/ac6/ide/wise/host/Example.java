/*
 * Runs inside the started runtime. It first calls earlyStartup on every class contributed to the
 * workbench startup extension point, so that what those classes set up is in place before anything
 * is read. It then walks the target tree from series to SoCs to boards, printing each level
 * indented two spaces deeper than the last. It ends with the configuration-relations value held by
 * CDT's workspace preferences.
 */
package fr.ac6.ide.wise.host;

import fr.ac6.ide.wise.core.target.ISeries;
import fr.ac6.ide.wise.core.target.ISoc;
import fr.ac6.ide.wise.core.target.ITarget;
import fr.ac6.ide.wise.core.target.TargetManager;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

/**
 * The part of the example that runs inside the started runtime: the workbench's early startup, then
 * what was loaded.
 */
public class Example {

	public static void run() throws Exception {
		// Each contribution's class is created through the registry, so it loads in its own
		// bundle's class space.
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.startup")) {
			((IStartup) element.createExecutableExtension("class")).earlyStartup();
		}
		TargetManager manager = TargetManager.getDefault();
		for (ISeries series : manager.getListSeries()) {
			System.out.println("series " + describe(series));
			// SoCs are asked of the manager per series, and boards per SoC, so the output groups
			// each board under its SoC.
			for (ISoc soc : manager.getSeriesSocs(series)) {
				System.out.println("  soc " + describe(soc));
				for (ITarget board : manager.getChildren(soc)) {
					System.out.println("    board " + describe(board));
				}
			}
		}
		// The plug-in's test expects 2 here once the plug-in has started.
		System.out.println("CDT configuration relations: " + CCorePlugin.getDefault().getProjectDescriptionManager()
				.getProjectDescriptionWorkspacePreferences(false).getConfigurationRelations());
	}

	/**
	 * Series, SoCs and boards all pass through here as ITarget, each printed as its id followed by
	 * name and status in parentheses.
	 */
	private static String describe(ITarget target) {
		return target.getId() + " (" + target.getName() + ", " + target.getStatus() + ")";
	}
}
