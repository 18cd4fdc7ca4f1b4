/*
 * Holds one peripheral from an SVD description: version, group name, access, base address and
 * lists of address blocks, interrupts and registers; name and description come from the base
 * element. The no-argument constructor starts with three empty lists, so the name lookups can
 * iterate at once. The copy constructor instead takes every value, lists included, from another
 * peripheral. getRegister and getInterrupt scan the lists linearly by name.
 */
package fr.ac6.ide.wise.core.target.svd;

import java.util.ArrayList;

public class PeripheralType extends AbstractSVDElement implements IPeripheralType{

	private String version;
	private String groupName;
	private String access;
	/**
	 * Kept as the text it was given and never parsed here.
	 */
	private String baseAddress;
	private ArrayList<IAddressBlockType> listAddressBlock;
	private ArrayList<IInterruptType> listInterrupt;
	private ArrayList<IRegisterType> listRegisters;

	
	public PeripheralType() {
		super();
		
		this.setListAddressBlock( new ArrayList<IAddressBlockType>());
		this.setListInterrupt( new ArrayList<IInterruptType>());
		this.setListRegisters( new ArrayList<IRegisterType>());
	}

	/**
	 * Lists are taken by reference through the setters, so with a PeripheralType parent both
	 * objects share the same lists, and a register added to one shows in the other.
	 */
	public PeripheralType(IPeripheralType parentPeriph) {
		super();
		setName(parentPeriph.getName());
		setVersion(parentPeriph.getVersion());
		setDescription(parentPeriph.getDescription());
		setGroupName(parentPeriph.getGroupName());
		setAccess(parentPeriph.getAccess());
		setBaseAddress(parentPeriph.getBaseAddress());
		setListAddressBlock(parentPeriph.getListAddressBlock());
		setListInterrupt(parentPeriph.getListInterrupts());
		setListRegisters(parentPeriph.getListRegisters());	
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String getGroupName() {
		return groupName;
	}

	@Override
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public void setAccess(String access) {
		this.access = access;
	}

	@Override
	public String getAccess() {
		return this.access;
	}

	@Override
	public String getBaseAddress() {
		return baseAddress;
	}

	@Override
	public void setBaseAddress(String baseAddress) {
		this.baseAddress = baseAddress;
	}

	/**
	 * Returns the stored list itself, so callers that add to it change this peripheral.
	 */
	@Override
	public ArrayList<IRegisterType> getListRegisters() {
		return listRegisters;
	}

	@Override
	public void setListRegisters(ArrayList<IRegisterType> listRegisters) {
		this.listRegisters = listRegisters;
	}

	@Override
	public ArrayList<IAddressBlockType> getListAddressBlock() {
		return listAddressBlock;
	}

	@Override
	public void setListAddressBlock(ArrayList<IAddressBlockType> listAddressBlock) {
		this.listAddressBlock = listAddressBlock;
	}

	@Override
	public ArrayList<IInterruptType> getListInterrupts() {
		return listInterrupt;
	}

	@Override
	public void setListInterrupt(ArrayList<IInterruptType> listInterrupt) {
		this.listInterrupt = listInterrupt;
	}

	@Override
	public String toString() {
		return "Peripheral : " + this.getName() +" ("+this.getDescription()+")";
		
	}

	/**
	 * Returns the first register whose name equals the argument exactly, with case counted, or
	 * null when none matches.
	 */
	@Override
	public IRegisterType getRegister(String registerName) {
		for(IRegisterType reg : this.getListRegisters()) {
			if(reg.getName().equals(registerName)) {
				return reg;
			}
		}
		return null;
	}

	/**
	 * Searches linearly for an exact, case-sensitive interrupt name. Returns null when none matches.
	 */
	@Override
	public IInterruptType getInterrupt(String interruptName) {
		for(IInterruptType interrupt : this.getListInterrupts()) {
			if(interrupt.getName().equals(interruptName)) {
				return interrupt;
			}
		}
		return null;
	}
	

}
