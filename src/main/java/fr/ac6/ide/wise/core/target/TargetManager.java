/*
 * Keeps one shared registry of boards, SoCs and series and answers lookups over the board, SoC and
 * series chain that parent ids link. parseDefinitions fills the three sets from provider packs,
 * then the plugin's internal definitions folder, then the user's definitions folder;
 * reloadDefinitions empties them first. Lookups scan a set linearly, and getParent maps a parent
 * id to the right kind of target, which the child, define, SVD and dev-kit queries build on by
 * climbing or descending the chain. SVD devices are parsed from the internal svd folder plus any
 * svd folder of the target's source pack.
 */
package fr.ac6.ide.wise.core.target;

import fr.ac6.ide.wise.core.WiSECorePlugin;
import fr.ac6.ide.wise.core.internal.model.TargetProvidersManager;
import fr.ac6.ide.wise.core.target.parts.ICDefine;
import fr.ac6.ide.wise.core.target.parts.IDevKit;
import fr.ac6.ide.wise.core.target.parts.ISvd;
import fr.ac6.ide.wise.core.target.svd.IDevice;
import fr.ac6.ide.wise.core.target.svd.SVDEmptyElementException;
import fr.ac6.ide.wise.parsers.SVDParser;
import fr.ac6.ide.wise.parsers.TargetParser;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.xml.sax.SAXException;

public class TargetManager
{

	/**
	 * Created on the first getDefault call and shared by every later caller.
	 */
	private static TargetManager manager = null;

	/**
	 * Hash sets, so a parsed target equal to one already held is not added a second time.
	 */
	private Set<IBoard> listBoards;
	private Set<ISoc> listSocs;
	private Set<ISeries> listSeries;

	private TargetManager()
	{
		listBoards = new HashSet<>();
		listSocs = new HashSet<>();
		listSeries = new HashSet<>();
	}

	/**
	 * The new instance holds empty sets; nothing is loaded until parseDefinitions or
	 * reloadDefinitions runs.
	 */
	public static TargetManager getDefault()
	{
		if (manager == null)
			manager = new TargetManager();
		return manager;
	}

	/**
	 * Returns the live set, so changes made by a caller alter what later lookups see.
	 */
	public Set<IBoard> getListBoards()
	{
		return listBoards;
	}

	/**
	 * @param listBoards
	 *            the listBoards to set
	 */
	public void setListBoards(Set<IBoard> listBoards)
	{
		this.listBoards = listBoards;
	}

	/**
	 * @return the listSocs
	 */
	public Set<ISoc> getListSocs()
	{
		return listSocs;
	}

	/**
	 * @param listSocs
	 *            the listSocs to set
	 */
	public void setListSocs(Set<ISoc> listSocs)
	{
		this.listSocs = listSocs;
	}

	public Set<ISeries> getListSeries()
	{
		return listSeries;
	}

	public void setListSeries(Set<ISeries> listSeries)
	{
		this.listSeries = listSeries;
	}

	/**
	 * Assigns fresh sets instead of clearing the old ones, so sets fetched earlier through the
	 * getters keep their old contents.
	 */
	public void reloadDefinitions() throws ParserConfigurationException, SAXException, IOException, CoreException, URISyntaxException
	{
		listBoards = new HashSet<IBoard>();
		listSocs = new HashSet<ISoc>();
		listSeries = new HashSet<ISeries>();
		parseDefinitions();
	}

	/**
	 * parseDefinitions. Parses in this order:
	 * - Eclipse extension providers (Device packs)
	 * - Internal WiSEIDE definitions
	 * - User custom definitions
	 * 
	 */
	public void parseDefinitions() throws ParserConfigurationException, SAXException, IOException, CoreException, URISyntaxException
	{
		// Order matters: HashSet.addAll does not replace an element that is already present, so
		// for equal targets the one from the earlier source stays.
		parseExternalDefinitions();
		parseInternalDefinitions();
		parseUserDefinitions();
	}

	private void parseExternalDefinitions() throws ParserConfigurationException, SAXException, IOException, CoreException, URISyntaxException
	{
		// Fetch installed providers
		for (ITargetProvider provider : TargetProvidersManager.getInstance().getProviders())
		{
			// Null providers are skipped, and each source folder of a provider is read as a
			// separate pack root.
			if (provider != null)
				for (File srcFolder : provider.getListSource())
				{
					parseExternalDefinitions(srcFolder);
				}
		}
	}

	private void parseInternalDefinitions() throws ParserConfigurationException, SAXException, IOException, CoreException, URISyntaxException
	{
		// Unlike pack targets, these targets get no definition source set here.
		File defFolder = new File(WiSECorePlugin.getResourceLocation(), "definitions");
		TargetParser parser = new TargetParser(defFolder);
		Set<IBoard> listBoardsFromPack = parser.parseBoards();
		Set<ISoc> listSocsFromPack = parser.parseSocs();
		Set<ISeries> listSeriesFromPack = parser.parseSeries();
		listBoards.addAll(listBoardsFromPack);
		listSocs.addAll(listSocsFromPack);
		listSeries.addAll(listSeriesFromPack);
	}

	private void parseUserDefinitions() throws ParserConfigurationException, SAXException, IOException, CoreException, URISyntaxException
	{
		File defFolder = new File(WiSECorePlugin.getDefault().getInstallLocation(),
				"definitions");
		// A missing user folder just means there is nothing to load.
		if (!defFolder.exists())
			return;
		TargetParser parser = new TargetParser(defFolder);
		Set<IBoard> listBoardsPack = parser.parseBoards();
		Set<ISoc> listSocsPack = parser.parseSocs();
		Set<ISeries> listSeriesPack = parser.parseSeries();
		listBoards.addAll(listBoardsPack);
		listSocs.addAll(listSocsPack);
		listSeries.addAll(listSeriesPack);

	}

	/**
	 * Read a Device Definition Pack
	 * 
	 * @param parentFolder
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public void parseExternalDefinitions(File parentFolder) throws ParserConfigurationException, SAXException, IOException, CoreException,
			URISyntaxException
	{
		// A pack root without a definitions subfolder contributes nothing.
		File defFolder = new File(parentFolder, "definitions");
		if (!defFolder.exists())
			return;
		TargetParser parser = new TargetParser(defFolder);
		Set<IBoard> listBoardsFromPack = parser.parseBoards();
		Set<ISoc> listSocsFromPack = parser.parseSocs();
		Set<ISeries> listSeriesFromPack = parser.parseSeries();
		// Tags every parsed target with the pack root, before it joins the shared sets.
		for (ITarget target : listBoardsFromPack)
			target.setDefinitionSource(parentFolder);
		for (ITarget target : listSocsFromPack)
			target.setDefinitionSource(parentFolder);
		for (ITarget target : listSeriesFromPack)
			target.setDefinitionSource(parentFolder);
		
		listBoards.addAll(listBoardsFromPack);
		listSocs.addAll(listSocsFromPack);
		listSeries.addAll(listSeriesFromPack);

	}

	/**
	 * The id is the name lower-cased and then trimmed, e.g. " Nucleo X " becomes "nucleo x". mcuId
	 * becomes the parent id, so getParent resolves it to the SoC with that id. The board joins the
	 * set before saving, so it stays in memory even when the save fails and is only logged.
	 */
	public IBoard createNewBoard(String boardName, String mcuId)
	{
		String id = boardName.toLowerCase().trim();
		IBoard newBoard = new Board(id);
		newBoard.setName(boardName);
		newBoard.setParentId(mcuId);
		listBoards.add(newBoard);
		try
		{
			storeNewBoardDefinitionFile(newBoard);
		} catch (IOException | ParserConfigurationException
				| SAXException | TransformerException e)
		{
			WiSECorePlugin.log("Cannot save board definition", e);
		}
		return newBoard;
	}

	/**
	 * Creates the definitions folder under the install location and its boards subfolder one level
	 * at a time before writing the board file.
	 */
	public static void storeNewBoardDefinitionFile(IBoard board) throws IOException, ParserConfigurationException, SAXException, TransformerException
	{
		File userDefFolder = new File(WiSECorePlugin.getDefault().getInstallLocation(),
				"definitions");
		if (!userDefFolder.exists())
			userDefFolder.mkdir();
		File boardsDefFolder = new File(userDefFolder, "boards");
		if (!boardsDefFolder.exists())
			boardsDefFolder.mkdir();

		createBoardDefinitionFile(board, boardsDefFolder);
	}
	
	public static void createBoardDefinitionFile(IBoard board, File srcFolder) throws IOException, ParserConfigurationException, SAXException, TransformerException
	{
		TargetParser.createNewBoard(board, srcFolder);
	}

	/**
	 * A null or empty id gives null without scanning. With several matches, which one is returned
	 * follows HashSet iteration order.
	 */
	public IBoard getBoardFromId(String id)
	{
		if (id == null || id.isEmpty())
			return null;
		for (IBoard board : getListBoards())
			if (board.getId().equals(id))
				return board;
		return null;
	}

	public ISoc getSocFromId(String id)
	{
		if (id == null || id.isEmpty())
			return null;
		for (ISoc soc : getListSocs())
			if (soc.getId().equals(id))
				return soc;
		return null;
	}

	public ISeries getSeriesFromId(String id)
	{
		if (id == null || id.isEmpty())
			return null;
		for (ISeries series : getListSeries())
			if (series.getId().equals(id))
				return series;
		return null;
	}

	/**
	 * Names match exactly and with case, unlike ids built by createNewBoard.
	 */
	public IBoard getBoardFromName(String name)
	{
		if (name == null || name.isEmpty())
			return null;
		for (IBoard board : getListBoards())
			if (board.getName().equals(name))
				return board;
		return null;
	}

	public ISoc getSocFromName(String name)
	{
		if (name == null || name.isEmpty())
			return null;
		for (ISoc soc : getListSocs())
			if (soc.getName().equals(name))
				return soc;
		return null;
	}

	public ISeries getSeriesFromName(String name)
	{
		if (name == null || name.isEmpty())
			return null;
		for (ISeries series : getListSeries())
			if (series.getName().equals(name))
				return series;
		return null;
	}

	public boolean boardNameAlreadyExists(String name)
	{
		IBoard board = getBoardFromName(name);
		if (board == null)
			return false;
		else
			return true;
	}

	/**
	 * A board's parent id names an SoC, while the parent ids of SoCs and series both name a
	 * series. Returns null with no parent id, no matching target, or a target of any other kind.
	 */
	public ITarget getParent(ITarget target)
	{
		Assert.isNotNull(target);
		if (target.getParentId() == null)
			return null;
		if (target instanceof ISeries)
			return getSeriesFromId(target.getParentId());
		if (target instanceof ISoc)
			return getSeriesFromId(target.getParentId());
		if (target instanceof IBoard)
			return getSocFromId(target.getParentId());
		return null;
	}

	/**
	 * A board returns null rather than an empty set. An SoC yields the boards whose parent
	 * resolves to it, a series the SoCs whose parent is it, and any other target an empty set.
	 * Each check calls getParent, which itself scans a set, so the cost grows with the product of
	 * both set sizes.
	 */
	public Set<ITarget> getChildren(ITarget target)
	{
		Set<ITarget> setChildren = new HashSet<>();
		
		if (target instanceof IBoard)
			return null;

		if (target instanceof ISoc)
		{
			for (IBoard b : getListBoards())
				if (target.equals(this.getParent(b)))
					setChildren.add(b);
		}

		if (target instanceof ISeries)
		{
			for (ISoc s : getListSocs())
				if (target.equals(this.getParent(s)))
					setChildren.add(s);
			return setChildren;
		}

		return setChildren;
	}

	/**
	 * A null series returns the live set of every SoC. The cast holds because children of a series
	 * are only ever SoCs.
	 */
	public Set<ISoc> getSeriesSocs(ISeries series)
	{
		if (series == null)
			return getListSocs();
		Set<ISoc> setChildren = new HashSet<ISoc>();
		for (ITarget target : this.getChildren(series))
			setChildren.add((ISoc) target);
		return setChildren;
	}

	/**
	 * getActiveSeriesBoards
	 * 
	 * @param series
	 *            series
	 * @return active boards of the series
	 */
	public Set<IBoard> getActiveSeriesBoards(ISeries series)
	{
		// Walks two levels, series to SoCs to boards, and keeps active boards only. A null series
		// instead returns every board, active or not.
		if (series == null)
			return getListBoards();
		Set<IBoard> setChildren = new HashSet<IBoard>();
		for (ITarget soc : this.getChildren(series))
			for (ITarget board : this.getChildren(soc))
				if (board.isActive())
					setChildren.add((IBoard) board);
		return setChildren;
	}

	/**
	 * getActiveSocsBoards
	 * 
	 * @param soc
	 *            Soc
	 * @return active boards of the Soc
	 */
	public Set<IBoard> getActiveSocsBoards(ISoc soc)
	{
		// As with series, a null SoC returns the live set of all boards, inactive ones included.
		if (soc == null)
			return getListBoards();
		Set<IBoard> setChildren = new HashSet<IBoard>();
		for (ITarget board : this.getChildren(soc))
			if (board.isActive())
				setChildren.add((IBoard) board);
		return setChildren;
	}

	/**
	 * Recurses to the root first, so a board collects the series, SoC and board defines; equal
	 * defines collapse to one in the set.
	 */
	public Set<ICDefine> getListCDefines(ITarget target)
	{
		Set<ICDefine> listCDefines = new HashSet<ICDefine>();
		ITarget parent = this.getParent(target);
		if (parent != null)
			listCDefines.addAll(this.getListCDefines(parent));
		listCDefines.addAll(target.getListCDefines());
		return listCDefines;
	}

	/**
	 * The list order follows HashSet iteration, not the order of the chain.
	 */
	public ArrayList<String> getListSymbols(ITarget target)
	{
		ArrayList<String> listSymbols = new ArrayList<>();
		for (ICDefine cdef : this.getListCDefines(target))
			listSymbols.add(cdef.getDefineValue());
		return listSymbols;
	}

	/**
	 * getDevice. Reads the svd file of the target, or of its closest ancestor
	 * having one, from the internal /svd folder and the svd folder of the
	 * matching Device Definition Pack if any
	 * 
	 * @param target
	 * @return device
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws SVDEmptyElementException
	 */
	public IDevice getDevice(ITarget target) throws ParserConfigurationException, SAXException, IOException, SVDEmptyElementException
	{
		// A target without an SVD defers to its nearest ancestor with one; if none has one, the
		// result is null.
		IDevice device = null;
		if (target.getSvd() == null)
		{
			ITarget parent = this.getParent(target);
			if (parent != null)
				device = this.getDevice(parent);
		}
		else
		{
			// The internal svd folder is always searched. The pack svd folder is added only when
			// the target's source is a File containing an svd subfolder. The HashSet leaves the
			// order passed to the parser unfixed.
			Set<File> svdParentFolders = new HashSet<>();
			// First folder, internal
			File svdInternalFolder = new File(WiSECorePlugin.getResourceLocation(), "svd");
			svdParentFolders.add(svdInternalFolder);
			// Second folder, external
			File srcDefFolder = getTargetSourceFolder(target);
			if (srcDefFolder != null) {
				File svdExternalFolder = new File(srcDefFolder, "svd");
				if (svdExternalFolder.exists())
					svdParentFolders.add(svdExternalFolder);
			}
			
			device = SVDParser.parseIntoDevice(svdParentFolders.toArray(new File[svdParentFolders.size()]), target.getSvd());
		}
		return device;
	}

	/**
	 * getSvd
	 *
	 * @param target
	 * @return svd of the target or of its closest ancestor having one
	 */
	public ISvd getSvd(ITarget target)
	{
		ISvd svd = null;
		if (target.getSvd() == null)
		{
			ITarget parent = this.getParent(target);
			if (parent != null)
				svd = this.getSvd(parent);
		}
		else
		{
			svd = target.getSvd();
		}
		return svd;
	}

	/**
	 * getDK
	 * 
	 * @param target
	 * @return SDK
	 */
	public IDevKit getDK(ITarget target)
	{
		// Climbs the parent chain the same way as getSvd, returning null when no ancestor has a
		// dev kit.
		IDevKit dk = null;
		if (target.getDK() == null)
		{
			ITarget parent = getParent(target);
			if (parent != null)
				dk = getDK(parent);
		}
		else
		{
			dk = target.getDK();
		}
		return dk;
	}

	/**
	 * Only series-level dev kits are gathered; kits set on SoCs or boards are not included.
	 */
	public Set<IDevKit> getListDK()
	{
		Set<IDevKit> listDk = new HashSet<IDevKit>();
		for (ISeries serie : getListSeries())
		{
			IDevKit dk = serie.getDK();
			if (dk != null)
				listDk.add(dk);
		}
		return listDk;
	}

	/**
	 * getDKLocation
	 * 
	 * @param dk
	 * @return directory of SDK
	 */
	public File getDKLocation(IDevKit dk)
	{
		// Reads the preference "WiSE_Studio.SDK." plus the kit's suffix. The path counts only if
		// it exists and is a directory; otherwise null.
		IPreferenceStore store = WiSECorePlugin.getDefault().getPreferenceStore();
		String loc = store.getString("WiSE_Studio.SDK." + dk.getPreferenceSuffix());
		if (loc == null || loc.isEmpty())
			return null;

		File sdkLocation = new File(loc);
		if (sdkLocation.exists() && sdkLocation.isDirectory())
			return sdkLocation;

		return null;
	}

	/**
	 * Test if SDK is valid
	 * 
	 * @param dk
	 * @return true if defined
	 */
	public boolean isDKdefined(IDevKit dk)
	{
		// True only when getDKLocation finds an existing directory.
		if (this.getDKLocation(dk) != null)
			return true;
		else
			return false;
	}

	/**
	 * Any source that is not a File, or a null source, gives null.
	 */
	public static File getTargetSourceFolder(ITarget target) {
		Object source = target.from();
		if (source == null)
			return null;
		if (source instanceof File)
			return (File)source;
		else
			return null;
	}
	
	/**
	 * getDevice
	 * 
	 * @param filename
	 *            svd file name
	 * @return device
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws SVDEmptyElementException
	 */
	public static IDevice getDevice(String filename) throws ParserConfigurationException, SAXException, IOException, SVDEmptyElementException
	{
		// Searches only the internal svd folder, never a pack folder.
		File svdFolder = new File(WiSECorePlugin.getResourceLocation(), "svd");
		return SVDParser.parseIntoDevice(new File[]{svdFolder}, filename);
	}
	
	public static IDevice getDevice(File[] locations, String filename) throws ParserConfigurationException, SAXException, IOException, SVDEmptyElementException
	{
		return SVDParser.parseIntoDevice(locations, filename);
	}

}
