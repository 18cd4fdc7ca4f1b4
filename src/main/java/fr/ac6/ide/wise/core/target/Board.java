/*
 * Board target whose parent is its SoC: getParentId and setParentId read and write the SoC id, so
 * the base parent id field is bypassed. It also keeps debug devices, picking a default as the only
 * one, else the first flagged default, else the first. compareTo orders boards by name and puts a
 * board before any non-board target.
 */
package fr.ac6.ide.wise.core.target;

import fr.ac6.ide.wise.core.target.parts.DebugDevice;

import java.util.HashSet;
import java.util.Set;

public class Board 
	extends AbstractTargetWithMemories 
	implements IBoard 
{
	private String socId;
	private Set<DebugDevice> dbgDEVSet;

	/**
	 * This constructor leaves the debug device set null, so addDbgDEV and getDefaultDbgDEV need
	 * setDbgDEVSet or the id constructor to run first.
	 */
	public Board() {
		
	}
	
	public Board(String id) {
		this();
		setId(id);
		setDbgDEVSet(new HashSet<>());
	}
	
	public Set<DebugDevice> getDbgDEVSet() {
		return dbgDEVSet;
	}

	public void setDbgDEVSet(Set<DebugDevice> dbgDEVSet) {
		this.dbgDEVSet = dbgDEVSet;
	}

	@Override
	public void addDbgDEV(DebugDevice dbgDEV) {
		if (dbgDEV != null) {
			this.dbgDEVSet.add(dbgDEV);
		}
	}

	@Override
	public DebugDevice getDefaultDbgDEV() {
	    
	    if (getDbgDEVSet().size() == 1) {
	        return getDbgDEVSet().iterator().next();
	    }
	    if (getDbgDEVSet().isEmpty()) {
	        return null;
	    }
	    
        // Search first default entry
        for (DebugDevice dbgDEV : getDbgDEVSet()) {
            if (dbgDEV.isDefault()) {
                return dbgDEV;
            }
        }
        
        // Use first entry if no default found
        return getDbgDEVSet().iterator().next();
    }
	
	@Override
	public String getSocId() {
		return socId;
	}
	
	@Override
	public void setSocId(String socId) {
		this.socId = socId;
	}
	
	@Override
	public String getParentId() {
		return getSocId();
	}
	
	@Override
	public void setParentId(String parentId) {
		setSocId(parentId);
	}
	
	@Override
	public void overwrites(Object object) {
		if (object instanceof IBoard) {
			super.overwrites(object);
		}
	}
	
	@Override
	public int compareTo(ITarget o) {
		if (o instanceof IBoard) {
			return this.getName().compareTo(o.getName());
		}
		return -1;
	}

}
