/*
 * Adds a set of memories, starting empty, to the base target, and extends overwrites so the memory
 * set is also taken from any source that carries memories, after the base fields are copied.
 */
package fr.ac6.ide.wise.core.target;

import fr.ac6.ide.wise.core.target.parts.IMemory;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractTargetWithMemories 
	extends AbstractTarget 
	implements ITargetWithMemories 
{
	private Set<IMemory> listMemories = null;

	public AbstractTargetWithMemories() {
		listMemories = new HashSet<>();
	}
	
	@Override
	public Set<IMemory> getListMemories() {
		return listMemories;
	}
	
	@Override
	public void setListMemories(Set<IMemory> listMemories) {
		this.listMemories = listMemories;
	}
	
	@Override
	public void overwrites(Object object) {
		super.overwrites(object);
		if (object instanceof ITargetWithMemories) {
			ITargetWithMemories target = (ITargetWithMemories)object;
			this.setListMemories(target.getListMemories());
		}
	}
}
