/*
 * Loads an SVD XML file from the first of several folders that holds it and builds a Device whose
 * peripherals carry address blocks, interrupts and registers. parseIntoDevice drives the walk and
 * parsePeripheral builds one peripheral. The text helpers look only at direct children, and
 * getRequiredText throws when a name is missing or empty. Peripherals are added in file order, and
 * derivedFrom is resolved only against peripherals already added, so a parent must appear earlier
 * in the file than the peripheral derived from it.
 */
package fr.ac6.ide.wise.parsers;

import fr.ac6.ide.wise.core.target.parts.ISvd;
import fr.ac6.ide.wise.core.target.svd.AddressBlockType;
import fr.ac6.ide.wise.core.target.svd.Device;
import fr.ac6.ide.wise.core.target.svd.IAddressBlockType;
import fr.ac6.ide.wise.core.target.svd.IDevice;
import fr.ac6.ide.wise.core.target.svd.IInterruptType;
import fr.ac6.ide.wise.core.target.svd.IPeripheralType;
import fr.ac6.ide.wise.core.target.svd.IRegisterType;
import fr.ac6.ide.wise.core.target.svd.InterruptType;
import fr.ac6.ide.wise.core.target.svd.PeripheralType;
import fr.ac6.ide.wise.core.target.svd.RegisterType;
import fr.ac6.ide.wise.core.target.svd.SVDEmptyElementException;
import fr.ac6.ide.wise.exceptions.FileNotFoundException;
import fr.ac6.ide.wise.utils.ParserUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a CMSIS-SVD file into the device model. Values stay the text of the file.
 */
public class SVDParser {

	/**
	 * Only the ISvd's name is used to find the file; its url is not read here.
	 */
	public static IDevice parseIntoDevice(File[] svdFolders, ISvd svd)
			throws ParserConfigurationException, SAXException, IOException, SVDEmptyElementException {
		return parseIntoDevice(svdFolders, svd.getName());
	}

	/**
	 * Reads filename from the first folder of the array that holds it; folders that do not exist
	 * are passed over.
	 */
	public static IDevice parseIntoDevice(File[] svdFolders, String filename)
			throws ParserConfigurationException, SAXException, IOException, SVDEmptyElementException {
		Document doc = null;
		// Folders are tried in array order. A folder without the file makes openDocument return
		// null and the next folder is tried, but a file that exists and fails to parse throws and
		// ends the search. An empty array leaves doc null.
		for (File folder : svdFolders) {
			doc = ParserUtils.openDocument(new File(folder, filename));
			if (doc != null)
				break;
		}
		// The exception names only the bare file name, not the folders tried.
		if (doc == null)
			throw new FileNotFoundException(new File(filename));
		// Merges adjacent text nodes and drops empty ones before the tree is walked.
		doc.getDocumentElement().normalize();

		Element eDevice = doc.getDocumentElement();
		IDevice device = new Device();
		// The device name is required; version and description stay null when absent.
		device.setName(getRequiredText(eDevice, "name"));
		device.setVersion(getText(eDevice, "version"));
		device.setDescription(getText(eDevice, "description"));

		// Every peripherals element directly under the device is read in order, and only
		// peripheral elements directly inside it count.
		for (Element ePeripherals : getChildren(eDevice, "peripherals"))
			for (Element ePeripheral : getChildren(ePeripherals, "peripheral"))
				device.getListPeripherals().add(parsePeripheral(device, ePeripheral));
		return device;
	}

	/**
	 * A peripheral derived from another starts as a copy of it; its own elements then replace the
	 * copied values.
	 */
	private static IPeripheralType parsePeripheral(IDevice device, Element ePeripheral) throws SVDEmptyElementException {
		// getAttribute gives an empty string when derivedFrom is absent, and that matches no
		// peripheral, since names are required non-empty. An unknown parent name likewise gives a
		// fresh peripheral, with no error.
		IPeripheralType parent = device.getPeripheral(ePeripheral.getAttribute("derivedFrom"));
		PeripheralType peripheral = parent != null ? new PeripheralType(parent) : new PeripheralType();
		// The name is always read from this element, never inherited, and must be present.
		peripheral.setName(getRequiredText(ePeripheral, "name"));
		// Each optional value keeps the current one when its element is absent. For example, a
		// derived peripheral stating only name and baseAddress keeps the parent's version,
		// description, groupName and access.
		peripheral.setVersion(getText(ePeripheral, "version", peripheral.getVersion()));
		peripheral.setDescription(getText(ePeripheral, "description", peripheral.getDescription()));
		peripheral.setGroupName(getText(ePeripheral, "groupName", peripheral.getGroupName()));
		peripheral.setAccess(getText(ePeripheral, "access", peripheral.getAccess()));
		peripheral.setBaseAddress(getText(ePeripheral, "baseAddress", peripheral.getBaseAddress()));

		List<Element> eAddressBlocks = getChildren(ePeripheral, "addressBlock");
		// With no addressBlock element the current blocks stay, so a derived peripheral keeps its
		// parent's. Any block given replaces the whole list; nothing is merged.
		if (!eAddressBlocks.isEmpty()) {
			ArrayList<IAddressBlockType> listAddressBlock = new ArrayList<>();
			for (Element eAddressBlock : eAddressBlocks) {
				IAddressBlockType addressBlock = new AddressBlockType();
				// Block values are optional, and a missing one is null rather than inherited.
				addressBlock.setOffset(getText(eAddressBlock, "offset"));
				addressBlock.setSize(getText(eAddressBlock, "size"));
				addressBlock.setUsage(getText(eAddressBlock, "usage"));
				listAddressBlock.add(addressBlock);
			}
			peripheral.setListAddressBlock(listAddressBlock);
		}

		List<Element> eInterrupts = getChildren(ePeripheral, "interrupt");
		if (!eInterrupts.isEmpty()) {
			ArrayList<IInterruptType> listInterrupt = new ArrayList<>();
			for (Element eInterrupt : eInterrupts) {
				IInterruptType interrupt = new InterruptType();
				// Interrupt names are not required, unlike register and peripheral names.
				interrupt.setName(getText(eInterrupt, "name"));
				interrupt.setDescription(getText(eInterrupt, "description"));
				interrupt.setValue(getText(eInterrupt, "value"));
				listInterrupt.add(interrupt);
			}
			peripheral.setListInterrupt(listInterrupt);
		}

		// All registers wrappers are pooled into one list. If at least one wrapper exists, the
		// list is replaced even when it holds no register, so an empty registers element clears
		// inherited registers.
		List<Element> eRegistersList = getChildren(ePeripheral, "registers");
		if (!eRegistersList.isEmpty()) {
			ArrayList<IRegisterType> listRegisters = new ArrayList<>();
			for (Element eRegisters : eRegistersList) {
				for (Element eRegister : getChildren(eRegisters, "register")) {
					IRegisterType register = new RegisterType();
					// A register without a name throws, and the exception names it
					// "register/name".
					register.setName(getRequiredText(eRegister, "name"));
					register.setDescription(getText(eRegister, "description"));
					register.setAddressOffset(getText(eRegister, "addressOffset"));
					register.setSize(getText(eRegister, "size"));
					register.setAccess(getText(eRegister, "access"));
					register.setResetValue(getText(eRegister, "resetValue"));
					listRegisters.add(register);
				}
			}
			peripheral.setListRegisters(listRegisters);
		}
		return peripheral;
	}

	/**
	 * Direct children of that name; the same names stand at several depths of an SVD file.
	 */
	private static List<Element> getChildren(Element parent, String name) {
		List<Element> children = new ArrayList<>();
		NodeList nodelist = parent.getChildNodes();
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			// Only element nodes count, so text, whitespace and comment nodes are skipped. Names
			// are compared exactly, case and any namespace prefix included.
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name))
				children.add((Element) node);
		}
		return children;
	}

	/**
	 * The trimmed text of the first direct child of that name, or null when there is none.
	 */
	private static String getText(Element parent, String name) {
		List<Element> children = getChildren(parent, name);
		// getTextContent joins the text of all descendants. Trimming turns a whitespace-only child
		// into an empty string, not null.
		return children.isEmpty() ? null : children.get(0).getTextContent().trim();
	}

	/**
	 * The text of that child, or the value already held (a derived peripheral's copied one) when
	 * there is none.
	 */
	private static String getText(Element parent, String name, String current) {
		String text = getText(parent, name);
		// A present but empty child wins over current: a derived peripheral with an empty version
		// element gets "" rather than the parent's version.
		return text != null ? text : current;
	}

	/**
	 * A missing child and an empty one fail alike. The message joins parent and child, for example
	 * "peripheral/name" for a peripheral without a name.
	 */
	private static String getRequiredText(Element parent, String name) throws SVDEmptyElementException {
		String text = getText(parent, name);
		if (text == null || text.isEmpty())
			throw new SVDEmptyElementException(parent.getNodeName() + "/" + name);
		return text;
	}
}
