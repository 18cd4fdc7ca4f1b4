/*
 * Target contract extended with a set of memories and the name of the memories element in
 * definitions.
 */
package fr.ac6.ide.wise.core.target;

import fr.ac6.ide.wise.core.target.parts.IMemory;

import java.util.Set;

public interface ITargetWithMemories extends ITarget {
	/** The memories element */
	public static final String MEMORIES = "memories";
	
	Set<IMemory> getListMemories();
	void setListMemories(Set<IMemory> listMemories);
}
