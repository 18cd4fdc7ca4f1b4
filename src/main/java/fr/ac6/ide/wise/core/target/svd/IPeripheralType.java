/*
 * Contract for a peripheral of the SVD model. Name and description are read-only here. Every other
 * value and the register, address-block and interrupt lists can be set, which lets SVDParser start
 * from a parent peripheral and replace only what the derived one states.
 */
package fr.ac6.ide.wise.core.target.svd;

import java.util.ArrayList;

/**
 * An SVD peripheral.
 */
public interface IPeripheralType {
	String getName();
	String getDescription();

	String getVersion();
	void setVersion(String version);

	String getGroupName();
	void setGroupName(String groupName);

	String getAccess();
	void setAccess(String access);

	String getBaseAddress();
	void setBaseAddress(String baseAddress);

	ArrayList<IRegisterType> getListRegisters();
	void setListRegisters(ArrayList<IRegisterType> listRegisters);

	ArrayList<IAddressBlockType> getListAddressBlock();
	void setListAddressBlock(ArrayList<IAddressBlockType> listAddressBlock);

	ArrayList<IInterruptType> getListInterrupts();
	void setListInterrupt(ArrayList<IInterruptType> listInterrupt);

	IRegisterType getRegister(String registerName);
	IInterruptType getInterrupt(String interruptName);
}
