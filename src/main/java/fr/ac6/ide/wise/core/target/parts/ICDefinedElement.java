package fr.ac6.ide.wise.core.target.parts;

import java.util.Set;

/**
 * An element that carries compiler defines: a target or a firmware.
 */
public interface ICDefinedElement {
	Set<ICDefine> getListCDefines();
	void setListCDefines(Set<ICDefine> listCDefines);
}
