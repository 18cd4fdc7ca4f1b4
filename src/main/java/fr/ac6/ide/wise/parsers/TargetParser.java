/*
 * Loads target descriptions of boards, SoCs and series from a folder tree of XML definition files,
 * and writes new board definition files from a template. Each folder-level parse method walks the
 * tree recursively. It keeps only files that pass schema validation, opens each one, and hands
 * every targetDefinitions element to a per-kind Element overload. That overload reads the direct
 * children of each board, soc or series element and delegates nested sections to shared helpers
 * (memories, svd, dk, peripherals, firmwares, CDefines), which fill the target object in place.
 * The instance methods forward to the static ones using the folder given to the constructor.
 */
package fr.ac6.ide.wise.parsers;

import fr.ac6.ide.wise.core.WiSECorePlugin;
import fr.ac6.ide.wise.core.target.Board;
import fr.ac6.ide.wise.core.target.IBoard;
import fr.ac6.ide.wise.core.target.ISeries;
import fr.ac6.ide.wise.core.target.ISoc;
import fr.ac6.ide.wise.core.target.ITarget;
import fr.ac6.ide.wise.core.target.ITargetWithMemories;
import fr.ac6.ide.wise.core.target.Series;
import fr.ac6.ide.wise.core.target.Soc;
import fr.ac6.ide.wise.core.target.parts.CDefine;
import fr.ac6.ide.wise.core.target.parts.DebugDevice;
import fr.ac6.ide.wise.core.target.parts.DebugInterface;
import fr.ac6.ide.wise.core.target.parts.DevKit;
import fr.ac6.ide.wise.core.target.parts.Firmware;
import fr.ac6.ide.wise.core.target.parts.ICDefine;
import fr.ac6.ide.wise.core.target.parts.ICDefinedElement;
import fr.ac6.ide.wise.core.target.parts.IFirmware;
import fr.ac6.ide.wise.core.target.parts.IMemory;
import fr.ac6.ide.wise.core.target.parts.IPeripheral;
import fr.ac6.ide.wise.core.target.parts.ISvd;
import fr.ac6.ide.wise.core.target.parts.Memory;
import fr.ac6.ide.wise.core.target.parts.Peripheral;
import fr.ac6.ide.wise.core.target.parts.Svd;
import fr.ac6.ide.wise.exceptions.FileExtInvalidException;
import fr.ac6.ide.wise.exceptions.FileNotFoundException;
import fr.ac6.ide.wise.utils.FileUtils;
import fr.ac6.ide.wise.utils.ParserUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stateless apart from the folder given at construction, so the static methods can be called
 * without an instance.
 */
public class TargetParser {

	/**
	 * The suffix check that uses this is a case-sensitive endsWith, so a name such as "board.XML"
	 * is rejected.
	 */
	public static final String	TARGET_DEF_EXTENSION		= ".xml";

	public static final String	TARGET_DEF_ROOT_ELEMENT		= "targetDefinitions";
	public static final String	TARGET_DEF_ROOTDIR			= "definitions";
	public static final String	TARGET_DEF_SCHEMA_ROOTDIR	= "schemas";
	/**
	 * Resolved against the schemas folder under the plugin resource location; see getXSDFile.
	 */
	public static final String	TARGET_DEF_SCHEMA_FILE		= "WiSE_Studio_XMLSchema_1_0_0.xsd";

	// --- Private attributes
	private File	parentFolder;

	// --- Constructor 
	public TargetParser(File parentFolder) {
		// Only stored here and read by the no-argument parse methods; it is never checked, so it
		// must be a readable directory when those run.
		this.parentFolder = parentFolder;
	}

	// --- Static methods

	private static File getXSDFile() throws IOException {
		// The path is rebuilt from WiSECorePlugin.getResourceLocation() on every call, and the
		// file is not checked for existence here; a missing schema only surfaces when newSchema
		// tries to read it.
		File schemaDir = new File(WiSECorePlugin.getResourceLocation(), TARGET_DEF_SCHEMA_ROOTDIR);
		return new File(schemaDir, TARGET_DEF_SCHEMA_FILE);
	}

	/**
	 * Validate the XML by the XSD file.
	 * 
	 * @param xmlfile to be validated
	 * @throws FileNotFoundException 
	 * @throws FileExtInvalidException 
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static void validate(File xmlfile) throws FileNotFoundException, FileExtInvalidException, IOException, SAXException {
		// The cheap checks run before any schema work: a null file gives FileNotFoundException,
		// and a name without the ".xml" suffix gives FileExtInvalidException.
		if (xmlfile == null)
			throw new FileNotFoundException(xmlfile);
		else if (!xmlfile.getName().endsWith(TARGET_DEF_EXTENSION))
			throw new FileExtInvalidException(xmlfile, TARGET_DEF_EXTENSION);

		File xsdFile = getXSDFile();

		Source src = new StreamSource(xmlfile);
		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

		try {
			// The schema is compiled again on every call. When a folder is parsed, each candidate
			// file therefore costs one schema compilation and one full read for validation, before
			// the parse methods read it a second time.
			Schema schema = schemaFactory.newSchema(xsdFile);
			Validator validator = schema.newValidator();
			validator.validate(src);
		} catch (SAXException e) {
			// Both schema-compilation and validation errors are rethrown with the file name
			// prefixed. For a file named "a.xml", the message becomes "a.xml: " followed by the
			// original message.
			throw new SAXException(String.format("%s: %s", xmlfile.getName(), e.getMessage()));
		}
	}

	/**
	 * Check if the xml file is valid target file.
	 * @param xmlfile
	 * @return true if xmlfile is valid target file, otherwise false.
	 */
	public static boolean isTargetFileValid(File xmlfile) {
		// Any failure that validate reports through the caught exceptions, whether from the
		// extension, the I/O or the schema, collapses to false. Callers cannot tell the reasons
		// apart.
		try {
			TargetParser.validate(xmlfile);
		} catch (FileExtInvalidException | IOException | SAXException e) {
			return false;
		}
		return true;
	}

	/**
	 * Check if the xml file is target file.
	 * @param xmlfile
	 * @return true if xmlfile is target file, otherwise false.
	 */
	@Deprecated
	public static boolean isTargetFile(File xmlfile) {
		// Lighter check than isTargetFileValid: only the suffix and the root element name are
		// tested, with no schema validation.
		if (xmlfile == null || !xmlfile.getName().endsWith(TARGET_DEF_EXTENSION))
			return false;

		try {
			Document doc = ParserUtils.openDocument(xmlfile);
			doc.getDocumentElement().normalize();

			// Only the root element is compared with the root name. Any parse error is printed to
			// stderr and yields false.
			Node node = doc.getDocumentElement();
			if (node.getNodeName() != null && node.getNodeName().equals(TARGET_DEF_ROOT_ELEMENT))
				return true;

			return false;
		} catch (ParserConfigurationException | SAXException | IOException e) {
			System.err.println(e.getMessage());
			return false;
		}
	}

	// --- Methods

	public Set<IBoard> parseBoards() throws ParserConfigurationException, SAXException, IOException {
		// Delegates to the static folder walk with the constructor's folder.
		return TargetParser.parseBoards(parentFolder);
	}

	/**
	 * parentFolder must be an existing, readable directory, because the loop iterates the array
	 * that listFiles returns. Subdirectories are walked depth-first, and their results are merged
	 * into one HashSet. Two boards therefore collapse into one entry whenever the Board equality
	 * says they are equal.
	 */
	public static Set<IBoard> parseBoards(File parentFolder) throws ParserConfigurationException, SAXException, IOException {
		Set<IBoard> listBoards = new HashSet<IBoard>();

		// Get list files from a particular folder
		for (File file : parentFolder.listFiles()) {
			// Files that fail isTargetFileValid, including non-XML files, are skipped silently
			// rather than reported.
			if (file.isDirectory())
				listBoards.addAll(parseBoards(file));
			else if (isTargetFileValid(file)) {
				// The file is opened again after validation. Normalizing merges adjacent text
				// nodes, so the first-child reads in the helpers see whole text values.
				Document doc = ParserUtils.openDocument(file);
				doc.getDocumentElement().normalize();

				// Retrieve the list of <targetDefinitions> balises
				NodeList listTargetDefinitions = doc.getElementsByTagName(TARGET_DEF_ROOT_ELEMENT);

				// getElementsByTagName returns only Element nodes, so each item can be cast to
				// Element.
				for (int i = 0; i < listTargetDefinitions.getLength(); i++) {
					Node nodeTargetDefinition = listTargetDefinitions.item(i);
					listBoards.addAll(parseBoards((Element) nodeTargetDefinition));
				}
			}
		}

		return listBoards;
	}

	/**
	 * Public, unlike the soc and series overloads, so a caller can parse a single
	 * targetDefinitions element that is already in memory.
	 */
	public static Set<IBoard> parseBoards(Element targetDefinitions) {
		Set<IBoard> listTargets = new HashSet<IBoard>();

		// getElementsByTagName matches board elements at any depth under targetDefinitions, not
		// only direct children. The board's own fields, by contrast, are read only from its direct
		// children.
		NodeList listBoardTargets = targetDefinitions.getElementsByTagName("board");

		for (int i = 0; i < listBoardTargets.getLength(); i++) {
			Node nodeBoard = listBoardTargets.item(i);
			if (nodeBoard.getNodeType() == Node.ELEMENT_NODE) {
				Element eBoard = (Element) nodeBoard;
				// getAttribute returns an empty string when id is absent, so such a board is still
				// created with an id of "".
				String boardId = eBoard.getAttribute("id");
				IBoard board = new Board(boardId);
				NodeList nodelist = eBoard.getChildNodes();

				for (int j = 0; j < nodelist.getLength(); j++) {
					Node node = nodelist.item(j);
					if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
						// The tests are separate ifs, but a node has only one name, so at most one
						// branch runs per child. A repeated name or status child overwrites the
						// earlier value, while dbgIF and dbgDEV children accumulate.
						if (node.getNodeName().equals("name"))
							board.setName(node.getTextContent());

						if (node.getNodeName().equals("status"))
							board.setStatus(node.getTextContent());

						if (node.getNodeName().equals("socId"))
							board.setSocId(node.getTextContent());

						// The text is converted by DebugInterface.fromXmlKey and added exactly as
						// returned, with no filtering.
						if (node.getNodeName().equals("dbgIF"))
							board.addDbgIF(DebugInterface.fromXmlKey(node.getTextContent()));

						// getTextContent on an element returns its concatenated descendant text,
						// or an empty string when there is none.
						if (node.getNodeName().equals("dbgDEV"))
							if (node.getTextContent() != null) {
								// Only a non-null result from DebugDevice.fromDecoration is added,
								// so text it does not map to a device is dropped.
								DebugDevice debugDEV = DebugDevice.fromDecoration(node.getTextContent());

								if (debugDEV != null)
									board.addDbgDEV(debugDEV);
							}

						// Boards and SoCs carry memories, but series do not, so this helper takes
						// ITargetWithMemories rather than ITarget.
						if (node.getNodeName().equals("memories"))
							parseMemories(board, node);

						if (node.getNodeName().equals("svd"))
							parseSvd(board, node);

						if (node.getNodeName().equals("dk"))
							parseDK(board, node);

						if (node.getNodeName().equals("peripherals"))
							parsePeripherals(board, node);

						if (node.getNodeName().equals("firmwares"))
							parseFirmwares(board, node);

						if (node.getNodeName().equals("CDefines"))
							parseCDefines(board, node);
					}
				}

				// A board is added even when it has no recognized children, leaving only its id
				// set.
				listTargets.add(board);
			}
		}

		return listTargets;
	}

	/**
	 * Delegates to the static walk with the constructor's folder.
	 */
	public Set<ISoc> parseSocs() throws ParserConfigurationException, SAXException, IOException {
		return TargetParser.parseSocs(parentFolder);
	}

	/**
	 * Same walk as the board version, with the same requirement that parentFolder be a readable
	 * directory; only the per-element parser differs.
	 */
	public static Set<ISoc> parseSocs(File parentFolder) throws ParserConfigurationException, SAXException, IOException {
		Set<ISoc> listSocs = new HashSet<ISoc>();

		// Get list files from a particular folder
		for (File file : parentFolder.listFiles()) {
			if (file.isDirectory())
				listSocs.addAll(parseSocs(file));
			else if (isTargetFileValid(file)) {
				Document doc = ParserUtils.openDocument(file);
				doc.getDocumentElement().normalize();

				// Retrieve the list of <targetDefinitions> balises
				NodeList listTargetDefinitions = doc.getElementsByTagName(TARGET_DEF_ROOT_ELEMENT);

				for (int i = 0; i < listTargetDefinitions.getLength(); i++) {
					Node nodeTargetDefinition = listTargetDefinitions.item(i);
					listSocs.addAll(parseSocs((Element) nodeTargetDefinition));
				}
			}
		}

		return listSocs;
	}

	private static Set<ISoc> parseSocs(Element targetDefinitions) {
		Set<ISoc> listTargets = new HashSet<ISoc>();

		// Matches soc elements at any depth under targetDefinitions.
		NodeList listSocTargets = targetDefinitions.getElementsByTagName("soc");

		for (int i = 0; i < listSocTargets.getLength(); i++) {
			Node nodeSoc = listSocTargets.item(i);
			if (nodeSoc.getNodeType() == Node.ELEMENT_NODE) {
				Element eSoc = (Element) nodeSoc;

				// A missing id attribute yields an empty id rather than skipping the SoC.
				String socId = eSoc.getAttribute("id");
				ISoc soc = new Soc(socId);
				NodeList nodelist = eSoc.getChildNodes();

				for (int j = 0; j < nodelist.getLength(); j++) {
					Node node = nodelist.item(j);
					if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
						if (node.getNodeName().equals("name"))
							soc.setName(node.getTextContent());

						if (node.getNodeName().equals("status"))
							soc.setStatus(node.getTextContent());

						// dieId, seriesId, core, fpu and package are stored as raw text, with no
						// conversion or trimming.
						if (node.getNodeName().equals("dieId"))
							soc.setDieId(node.getTextContent());

						if (node.getNodeName().equals("seriesId"))
							soc.setSeriesId(node.getTextContent());

						if (node.getNodeName().equals("core"))
							soc.setCore(node.getTextContent());

						if (node.getNodeName().equals("fpu"))
							soc.setFpu(node.getTextContent());

						if (node.getNodeName().equals("package"))
							soc.setPackage(node.getTextContent());

						if (node.getNodeName().equals("memories"))
							parseMemories(soc, node);
						
						if (node.getNodeName().equals("svd"))
							parseSvd(soc, node);

						if (node.getNodeName().equals("dk"))
							parseDK(soc, node);

						if (node.getNodeName().equals("peripherals"))
							parsePeripherals(soc, node);

						if (node.getNodeName().equals("firmwares"))
							parseFirmwares(soc, node);

						if (node.getNodeName().equals("CDefines"))
							parseCDefines(soc, node);

						// dbgIF values accumulate here as on boards; SoCs have no dbgDEV handling.
						if (node.getNodeName().equals("dbgIF"))
							soc.addDbgIF(DebugInterface.fromXmlKey(node.getTextContent()));
					}
				}

				listTargets.add(soc);
			}
		}

		return listTargets;
	}

	/**
	 * Delegates to the static walk with the constructor's folder.
	 */
	public Set<ISeries> parseSeries() throws ParserConfigurationException, SAXException, IOException {
		return TargetParser.parseSeries(parentFolder);
	}

	/**
	 * Same recursive folder walk as for boards and SoCs, collecting Series objects.
	 */
	public static Set<ISeries> parseSeries(File parentFolder) throws ParserConfigurationException, SAXException, IOException {
		Set<ISeries> listSeries = new HashSet<ISeries>();

		// Get list files from a particular folder
		for (File file : parentFolder.listFiles()) {
			if (file.isDirectory())
				listSeries.addAll(parseSeries(file));
			else if (isTargetFileValid(file)) {
				Document doc = ParserUtils.openDocument(file);
				doc.getDocumentElement().normalize();

				// Retrieve the list of <targetDefinitions> balises
				NodeList listTargetDefinitions = doc.getElementsByTagName(TARGET_DEF_ROOT_ELEMENT);

				for (int i = 0; i < listTargetDefinitions.getLength(); i++) {
					Node nodeTargetDefinition = listTargetDefinitions.item(i);
					listSeries.addAll(parseSeries((Element) nodeTargetDefinition));
				}
			}
		}

		return listSeries;
	}

	private static Set<ISeries> parseSeries(Element targetDefinitions) {
		Set<ISeries> listTargets = new HashSet<ISeries>();

		// Matches series elements at any depth under targetDefinitions.
		NodeList listSeriesTargets = targetDefinitions.getElementsByTagName("series");

		for (int i = 0; i < listSeriesTargets.getLength(); i++) {
			Node nodeSeries = listSeriesTargets.item(i);
			if (nodeSeries.getNodeType() == Node.ELEMENT_NODE) {
				Element eSeries = (Element) nodeSeries;

				String seriesId = eSeries.getAttribute("id");

				ISeries serie = new Series(seriesId);

				NodeList nodelist = eSeries.getChildNodes();

				for (int j = 0; j < nodelist.getLength(); j++) {
					Node node = nodelist.item(j);
					if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
						if (node.getNodeName().equals("name"))
							serie.setName(node.getTextContent());

						if (node.getNodeName().equals("status"))
							serie.setStatus(node.getTextContent());

						if (node.getNodeName().equals("svd"))
							parseSvd(serie, node);

						if (node.getNodeName().equals("dk"))
							parseDK(serie, node);

						// openocd is read only for series; it is the series counterpart to the
						// memories section that boards and SoCs carry.
						if (node.getNodeName().equals("openocd"))
							serie.setOpenocd(node.getTextContent());

						if (node.getNodeName().equals("peripherals"))
							parsePeripherals(serie, node);

						if (node.getNodeName().equals("firmwares"))
							parseFirmwares(serie, node);

						if (node.getNodeName().equals("CDefines"))
							parseCDefines(serie, node);

						if (node.getNodeName().equals("dbgIF"))
							serie.addDbgIF(DebugInterface.fromXmlKey(node.getTextContent()));
					}
				}

				// Added even when no children were recognized.
				listTargets.add(serie);
			}
		}

		return listTargets;
	}

	/**
	 * Appends to the target's existing memory list instead of replacing it, so two memories
	 * sections on one target add up.
	 */
	private static void parseMemories(ITargetWithMemories targetPart, Node nodeMemories) {
		Element eMemories = (Element) nodeMemories;

		// Matches memory elements at any depth inside the memories element.
		NodeList listMemories = eMemories.getElementsByTagName("memory");

		for (int i = 0; i < listMemories.getLength(); i++) {
			Node nodeMemory = listMemories.item(i);

			IMemory memory = parseMemory(nodeMemory);

			if (memory != null)
				targetPart.getListMemories().add(memory);
		}
	}

	/**
	 * Returns null unless the node is an element with both a non-empty type attribute and a
	 * non-empty name. For example, type="x" with an empty name element leaves the name at "", so
	 * null is returned and the caller skips the memory.
	 */
	private static IMemory parseMemory(Node nodeMemory) {
		IMemory memory = null;

		if (nodeMemory.getNodeType() == Node.ELEMENT_NODE) {
			Element eMemory = (Element) nodeMemory;

			String memType = eMemory.getAttribute("type");

			String memName = "";

			// item(0) picks the first name element found anywhere below the memory, in document
			// order. Its first child's node value is used, which is the text when the element
			// holds plain text.
			Node nodeName = eMemory.getElementsByTagName("name").item(0);

			if (nodeName != null && nodeName.getNodeType() == Node.ELEMENT_NODE) {
				NodeList listName = nodeName.getChildNodes();
				if (listName.getLength() > 0)
					memName = listName.item(0).getNodeValue();
			}

			// Every optional field below is set only when its element exists and has at least one
			// child. The remaining fields keep whatever defaults Memory assigns.
			if (!memType.isEmpty() && !memName.isEmpty()) {
				memory = new Memory(memName, IMemory.Type.fromXmlKey(memType));

				// address, size, algo, minalign and pagesize are kept as raw strings; no numeric
				// parsing happens for them here.
				Node nodeAddress = eMemory.getElementsByTagName("address").item(0);

				if (nodeAddress != null && nodeAddress.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listAddress = nodeAddress.getChildNodes();
					if (listAddress.getLength() > 0)
						memory.setAddress(listAddress.item(0).getNodeValue());
				}

				Node nodeSize = eMemory.getElementsByTagName("size").item(0);

				if (nodeSize != null && nodeSize.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listSize = nodeSize.getChildNodes();
					if (listSize.getLength() > 0)
						memory.setSize(listSize.item(0).getNodeValue());
				}

				Node nodeAlgo = eMemory.getElementsByTagName("algo").item(0);

				if (nodeAlgo != null && nodeAlgo.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listAlgo = nodeAlgo.getChildNodes();
					if (listAlgo.getLength() > 0)
						memory.setAlgo(listAlgo.item(0).getNodeValue());
				}

				Node nodeMinAlign = eMemory.getElementsByTagName("minalign").item(0);

				if (nodeMinAlign != null && nodeMinAlign.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listAlign = nodeMinAlign.getChildNodes();
					if (listAlign.getLength() > 0)
						memory.setMinAlign(listAlign.item(0).getNodeValue());
				}

				// bussize and nbchips go through Integer.parseInt, so their text must be a plain
				// decimal integer. "32" gives 32, but " 32" with surrounding whitespace throws
				// NumberFormatException, which escapes through every caller up to the folder
				// parse.
				Node nodeBusSize = eMemory.getElementsByTagName("bussize").item(0);

				if (nodeBusSize != null && nodeBusSize.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listBusSize = nodeBusSize.getChildNodes();
					if (listBusSize.getLength() > 0)
						memory.setBusSize(Integer.parseInt(listBusSize.item(0).getNodeValue()));
				}

				Node nodeNbChips = eMemory.getElementsByTagName("nbchips").item(0);

				if (nodeNbChips != null && nodeNbChips.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listNbChips = nodeNbChips.getChildNodes();
					if (listNbChips.getLength() > 0)
						memory.setNbChips(Integer.parseInt(listNbChips.item(0).getNodeValue()));
				}

				Node nodePageSize = eMemory.getElementsByTagName("pagesize").item(0);

				if (nodePageSize != null && nodePageSize.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listPageSize = nodePageSize.getChildNodes();
					if (listPageSize.getLength() > 0)
						memory.setPageSize(listPageSize.item(0).getNodeValue());
				}
			}
		}

		// Null means "not a valid memory" to parseMemories, which then skips it.
		return memory;
	}

	/**
	 * Parse svd element and push it on targetPart.
	 * @param targetPart - can be IBoard, ISoc or ISeries 
	 * @param nodeSvd - the xml node to parse
	 */
	private static void parseSvd(ITarget targetPart, Node nodeSvd) {
		// Unlike the other helpers, this one always produces a value: a missing name or url
		// element leaves that field as "". A later svd child replaces any earlier one on the same
		// target.
		Element eSvd = (Element) nodeSvd;

		String svdName = "";
		String svdUrl = "";

		Node nodeName = eSvd.getElementsByTagName("name").item(0);

		if (nodeName != null && nodeName.getNodeType() == Node.ELEMENT_NODE) {
			NodeList listName = nodeName.getChildNodes();
			if (listName.getLength() > 0)
				svdName = listName.item(0).getNodeValue();
		}

		Node nodeUrl = eSvd.getElementsByTagName("url").item(0);

		if (nodeUrl != null && nodeUrl.getNodeType() == Node.ELEMENT_NODE) {
			NodeList listUrl = nodeUrl.getChildNodes();
			if (listUrl.getLength() > 0)
				svdUrl = listUrl.item(0).getNodeValue();
		}

		// A fresh Svd is built on each call, so no instance is shared between targets.
		ISvd svd = new Svd();
		svd.setName(svdName);
		svd.setUrl(svdUrl);
		targetPart.setSvd(svd);
	}

	/**
	 * Appends to the target's existing peripheral list and skips entries that parsePeripheral
	 * rejects.
	 */
	private static void parsePeripherals(ITarget targetPart, Node nodePeripherals) {
		Element ePeripherals = (Element) nodePeripherals;

		NodeList listPeripherals = ePeripherals.getElementsByTagName("peripheral");

		for (int i = 0; i < listPeripherals.getLength(); i++) {
			Node nodePeripheral = listPeripherals.item(i);

			IPeripheral peripheral = parsePeripheral(nodePeripheral);

			if (peripheral != null)
				targetPart.getListPeripherals().add(peripheral);
		}
	}

	/**
	 * A peripheral is created only when the element has exactly one child node.
	 * <peripheral>X</peripheral> becomes a Peripheral named "X", while an empty element (0
	 * children) or text mixed with a comment (2 children) returns null.
	 */
	private static IPeripheral parsePeripheral(Node nodePeripheral) {
		IPeripheral peripheral = null;

		if (nodePeripheral.getNodeType() == Node.ELEMENT_NODE) {
			NodeList listPeripheral = nodePeripheral.getChildNodes();
			if (listPeripheral.getLength() == 1)
				peripheral = new Peripheral(listPeripheral.item(0).getNodeValue());
		}

		return peripheral;
	}

	/**
	 * Matches firmware elements at any depth inside firmwares, and appends them to the target's
	 * existing list.
	 */
	private static void parseFirmwares(ITarget targetPart, Node nodeFirmwares) {
		Element eFirmwares = (Element) nodeFirmwares;

		NodeList listFirmwares = eFirmwares.getElementsByTagName("firmware");

		for (int i = 0; i < listFirmwares.getLength(); i++) {
			Node nodeFirmware = listFirmwares.item(i);

			IFirmware firmware = parseFirmware(nodeFirmware);

			if (firmware != null)
				targetPart.getListFirmwares().add(firmware);
		}
	}

	/**
	 * Returns null unless the element has a non-empty type attribute. The name is optional and
	 * stays "" when absent.
	 */
	private static IFirmware parseFirmware(Node nodeFirmware) {
		IFirmware firmware = null;

		if (nodeFirmware.getNodeType() == Node.ELEMENT_NODE) {
			Element eFirmware = (Element) nodeFirmware;

			// The type text is converted by IFirmware.Type.fromString.
			String firmwareType = eFirmware.getAttribute("type");

			String firmwareName = "";

			Node nodeName = eFirmware.getElementsByTagName("name").item(0);

			if (nodeName != null && nodeName.getNodeType() == Node.ELEMENT_NODE) {
				NodeList listName = nodeName.getChildNodes();
				if (listName.getLength() > 0)
					firmwareName = listName.item(0).getNodeValue();
			}

			if (!firmwareType.isEmpty()) {
				firmware = new Firmware(firmwareName, IFirmware.Type.fromString(firmwareType));

				// The url child feeds setRelease, and urlMd5, patch and patchMd5 follow the same
				// first-child text pattern.
				Node nodeReleaseFile = eFirmware.getElementsByTagName("url").item(0);

				if (nodeReleaseFile != null && nodeReleaseFile.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listReleaseFile = nodeReleaseFile.getChildNodes();
					if (listReleaseFile.getLength() > 0)
						firmware.setRelease(listReleaseFile.item(0).getNodeValue());
				}

				Node nodeReleaseMd5 = eFirmware.getElementsByTagName("urlMd5").item(0);

				if (nodeReleaseMd5 != null && nodeReleaseMd5.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listReleaseMd5 = nodeReleaseMd5.getChildNodes();
					if (listReleaseMd5.getLength() > 0)
						firmware.setReleaseMd5(listReleaseMd5.item(0).getNodeValue());
				}

				Node nodePatch = eFirmware.getElementsByTagName("patch").item(0);

				if (nodePatch != null && nodePatch.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listPatch = nodePatch.getChildNodes();
					if (listPatch.getLength() > 0)
						firmware.setPatch(listPatch.item(0).getNodeValue());
				}

				Node nodePatchMd5 = eFirmware.getElementsByTagName("patchMd5").item(0);

				if (nodePatchMd5 != null && nodePatchMd5.getNodeType() == Node.ELEMENT_NODE) {
					NodeList listPatchMd5 = nodePatchMd5.getChildNodes();
					if (listPatchMd5.getLength() > 0)
						firmware.setPatchMd5(listPatchMd5.item(0).getNodeValue());
				}

				// Only the first CDefines element below the firmware is read, and its defines are
				// attached to the firmware itself, not to the enclosing target.
				Node nodeCDefines = eFirmware.getElementsByTagName("CDefines").item(0);

				if (nodeCDefines != null && nodeCDefines.getNodeType() == Node.ELEMENT_NODE)
					parseCDefines(firmware, nodeCDefines);
			}
		}

		return firmware;
	}

	/**
	 * Shared by boards, SoCs, series and firmwares through ICDefinedElement. Defines are appended,
	 * so repeated CDefines sections add up.
	 */
	private static void parseCDefines(ICDefinedElement cdefinedPart, Node nodeCDefines) {
		Element eCDefines = (Element) nodeCDefines;

		NodeList listCDefines = eCDefines.getElementsByTagName("CDefine");

		for (int i = 0; i < listCDefines.getLength(); i++) {
			Node nodeCDefine = listCDefines.item(i);
			// Only the first child node's value becomes the define, and an empty CDefine is skipped.
			NodeList listCDefine = nodeCDefine.getChildNodes();
			if (listCDefine.getLength() > 0) {
				ICDefine cdef = new CDefine(listCDefine.item(0).getNodeValue());
				cdefinedPart.getListCDefines().add(cdef);
			}
		}
	}

	/**
	 * getTextContent gathers all descendant text without trimming. <dk></dk> gives "" and leaves
	 * any earlier dev kit in place, while text that is only whitespace still creates a DevKit.
	 */
	private static void parseDK(ITarget targetPart, Node nodeDk) {
		String dkName = nodeDk.getTextContent();

		if (dkName.isEmpty())
			return;

		targetPart.setDK(new DevKit(dkName));
	}

	/**
	 * The board template must contain a targetDefinitions root with a board element that has name
	 * and socId children, because those nodes are dereferenced without null checks. The output
	 * lands in parentFolder as <board id>.xml.
	 */
	public static void createNewBoard(IBoard board, File parentFolder) 
			throws FileNotFoundException, IOException, ParserConfigurationException, SAXException, TransformerException {

		// Open board template
		File templateFile = new File(WiSECorePlugin.getResourceLocation(), "templates" + File.separatorChar + "board_template.xml");

		// Parse the template document
		Document document = ParserUtils.openDocument(templateFile);

		// A null document is reported as a missing template rather than as a parse failure.
		if (document == null)
			throw new FileNotFoundException(templateFile);

		document.getDocumentElement().normalize();

		// Get rootNode
		Node rootNode = document.getElementsByTagName(TARGET_DEF_ROOT_ELEMENT).item(0);
		// Without a targetDefinitions element the method returns silently, and no file is written.
		if (rootNode == null)
			return;

		// Check if we have a normal element
		Element targetDefElement = (Element) rootNode;
		// Only the first board element of the template is filled in; any others keep their
		// template content.
		Node nodeBoard = targetDefElement.getElementsByTagName("board").item(0);
		if (nodeBoard.getNodeType() == Node.ELEMENT_NODE) {
			// Fill board information :  id + name + socId
			Element eBoard = (Element) nodeBoard;			
			// Only the id, name and socId taken from the board object are written into the
			// template; its other fields are not copied.
			eBoard.setAttribute("id", board.getId());
			Node nodeName = eBoard.getElementsByTagName("name").item(0);
			// setTextContent replaces every child of the node, so any placeholder text in the
			// template is discarded.
			nodeName.setTextContent(board.getName());
			Node nodeSocId = eBoard.getElementsByTagName("socId").item(0);
			nodeSocId.setTextContent(board.getSocId());
		}

		// Write the document to a file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();

		// The transformer is built from the XSLT stylesheet in the stylesheets folder, so the
		// written file is the stylesheet's output rather than a plain serialization of the DOM.
		File styleSheetsFolder = new File(WiSECorePlugin.getResourceLocation(), "stylesheets");
		File xsltFile = new File(styleSheetsFolder, "BlueNRG_XMLStyle_1_0_0.xslt");
		Transformer transformer = transformerFactory.newTransformer(new StreamSource(xsltFile));

		// The file name comes straight from the board id. For example, id "b1" gives "b1.xml" in
		// parentFolder.
		File outputFile = new File(parentFolder, board.getId() + TARGET_DEF_EXTENSION);

		// Copy
		FileUtils.copyContentFolderInto(templateFile, outputFile);

		// The template is first copied to outputFile by FileUtils. The transform below then writes
		// the edited DOM, passed through the stylesheet, into that same file.
		DOMSource source = new DOMSource(document);
		StreamResult result = new StreamResult(outputFile);
		transformer.transform(source, result);
	}
}
