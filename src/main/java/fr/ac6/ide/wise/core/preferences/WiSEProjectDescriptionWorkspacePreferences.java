/*
 * Workspace preferences for CDT project descriptions that default the configuration-relations
 * setting to 2. Each writable constructor stores 2 once the base class is built. The getter
 * reports 2 while the value is still the default and no super preference exists; otherwise it
 * defers to the base class. The plug-in start installs an instance built with a null storage
 * element and a null super preference.
 */
package fr.ac6.ide.wise.core.preferences;

import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionPreferences;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionWorkspacePreferences;

public class WiSEProjectDescriptionWorkspacePreferences 
	extends CProjectDescriptionWorkspacePreferences
{

	public WiSEProjectDescriptionWorkspacePreferences(
			CProjectDescriptionPreferences base,
			boolean isReadOnly) {
		super(base, isReadOnly);
		if (! isReadOnly) {
			setConfigurationRelations(2);
		}
	}
	
	public WiSEProjectDescriptionWorkspacePreferences(
			CProjectDescriptionPreferences base, 
			CProjectDescriptionPreferences superPreference,
			boolean isReadOnly) {
		super(base, superPreference, isReadOnly);
		if (! isReadOnly) {
			setConfigurationRelations(2);
		}
	}

	public WiSEProjectDescriptionWorkspacePreferences(ICStorageElement el,
			CProjectDescriptionPreferences superPreference, 
			boolean isReadOnly) {
		super(el, superPreference ,isReadOnly);
		if (! isReadOnly) {
			setConfigurationRelations(2);
		}
	}

	@Override
	public int getConfigurationRelations() {
		// Only the default value with no super preference to inherit from is replaced; an explicit
		// setting or an inherited one wins.
		if (isDefaultConfigurationRelations()) {
			CProjectDescriptionPreferences superPrefs = getSuperPreferences();
			if (superPrefs == null) {
				return 2;
			}
		}
		return super.getConfigurationRelations();
	}

}
