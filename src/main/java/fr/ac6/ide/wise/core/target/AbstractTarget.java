/*
 * Base data holder for target definitions: id, name, status, parent id, SVD, dev kit, sets of
 * debug interfaces, peripherals, firmwares and C defines, and the object the definition came from.
 * Identity rests on class and id alone, so equals and hashCode ignore every other field and a set
 * keeps one entry per id per class. overwrites copies another target's content into this one but
 * keeps this target's id, status, parent and dev kit.
 */
package fr.ac6.ide.wise.core.target;

import fr.ac6.ide.wise.core.target.parts.DebugInterface;
import fr.ac6.ide.wise.core.target.parts.ICDefine;
import fr.ac6.ide.wise.core.target.parts.IDevKit;
import fr.ac6.ide.wise.core.target.parts.IFirmware;
import fr.ac6.ide.wise.core.target.parts.IPeripheral;
import fr.ac6.ide.wise.core.target.parts.ISvd;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractTarget 
	implements ITarget 
{
	private String id;
	private String name;
	private String status;
	private String parentId;
	private ISvd svd;
	private IDevKit dk;
	private Set<DebugInterface> dbgIFSet = null;
	private Set<IPeripheral> listPeripherals = null;
	private Set<IFirmware> listFirmwares = null;
	private Set<ICDefine> listCDefines = null;
	private Object source;

	/**
	 * The id starts as the empty string so equals and hashCode work before setId is called, and
	 * each set starts empty so the add methods need no null check.
	 */
	public AbstractTarget() {
		setId(ITarget.EMPTY_STRING);
		setDbgIFSet(new HashSet<>());
		setListPeripherals(new HashSet<>());
		setListFirmwares(new HashSet<>());
		setListCDefines(new HashSet<>());
		setDefinitionSource(null);
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getStatus() {
		return status;
	}
	
	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getParentId() {
		return parentId;
	}
	
	@Override
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public ISvd getSvd() {
		return svd;
	}
	
	@Override
	public void setSvd(ISvd svd) {
		this.svd = svd;
	}
	
	@Override
	public IDevKit getDK() {
		return dk;
	}

	@Override
	public void setDK(IDevKit dk) {
		this.dk = dk;
	}
	
	@Override
	public Set<DebugInterface> getDbgIFSet() {
		return dbgIFSet;
	}
	
	public void setDbgIFSet(Set<DebugInterface> dbgIFSet) {
		this.dbgIFSet = dbgIFSet;
	}

	@Override
	public void addDbgIF(DebugInterface dbgIF) {
		// Null interfaces are dropped, so the set never holds null and getDefaultDbgIF can call
		// isDefault on each entry.
		if (dbgIF != null) {
			this.dbgIFSet.add(dbgIF);
		}
	}
	
	/**
	 * The only interface, or the first flagged default, or else the first; null when there is none.
	 */
	@Override
    public DebugInterface getDefaultDbgIF() {
        if (getDbgIFSet().isEmpty()) {
            return null;
        }
        // With the default HashSet, "first" means first in iteration order, not the order the
        // interfaces were added.
        for (DebugInterface dbgIF : getDbgIFSet()) {
            if (dbgIF.isDefault()) {
                return dbgIF;
            }
        }
        return getDbgIFSet().iterator().next();
    }

	@Override
	public Set<IPeripheral> getListPeripherals() {
		return listPeripherals;
	}
	
	@Override
	public void setListPeripherals(Set<IPeripheral> listPeripherals) {
		this.listPeripherals = listPeripherals;
	}
	
	@Override
	public Set<IFirmware> getListFirmwares() {
		return listFirmwares;
	}
	
	@Override
	public void setListFirmwares(Set<IFirmware> listFirmwares) {
		this.listFirmwares = listFirmwares;
	}
	
	@Override
	public Set<ICDefine> getListCDefines() {
		return listCDefines;
	}
	
	@Override
	public void setListCDefines(Set<ICDefine> listCDefines) {
		this.listCDefines = listCDefines;
	}
	
	@Override
	public boolean isActive() {
		// Matching is exact and case-sensitive; a null status counts as inactive.
		return "Active".equals(getStatus());
	}

	@Override
	public void setDefinitionSource(Object src) {
		source = src;
	}
	
	@Override
	public Object from() {
		return source;
	}
	
	/**
	 * Overwrites to current object using input object values
	 * @param object
	 */
	@Override
	public void overwrites(Object object) {
		if (object instanceof ITarget) {
			ITarget target = (ITarget)object;
			this.setName(target.getName());
			this.setSvd(target.getSvd());
			// The set references are taken as returned, not copied, so for AbstractTarget sources
			// later changes through either target show in both.
			this.setDbgIFSet(target.getDbgIFSet());
			this.setListPeripherals(target.getListPeripherals());
			this.setListFirmwares(target.getListFirmwares());
			this.setListCDefines(target.getListCDefines());
		}
	}

	/**
	 * Targets of the same class with the same id are equal.
	 */
	@Override
	public boolean equals(Object object) {
		// Exact class comparison means a Board and a Series sharing an id are not equal.
		return object != null && object.getClass() == getClass() && getId().equals(((ITarget) object).getId());
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}
}
