/*
 * Keeps a project's files in an observable map from each FileEntryXDO to its explorer tree node,
 * where a null node marks an entry with no tree node attached. It rebuilds the explorer tree from
 * the parent/child ItemConnection records in projectSettings, finds diagrams, cable assemblies and
 * the data handler by path, name or type, and converts itself to and from a ProjectXdo. fileMap,
 * projectSettings, treeNode and the shared prefHelperContainer are the state that all these paths
 * read and write. fromXDO only loads bare entries with null nodes, so objects must be attached
 * through addFileEntryNoModification or addFileEntry before refreshTree can link anything.
 */
package com.sybelix.general;

import com.kronotek.ecable.components.managers.ECTemplateManagerInternal;
import com.kronotek.ecable.containers.DataProperty;
import com.kronotek.ecable.containers.components.helpers.CommandHelper;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.datahandlers.ECDataHandler;
import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECLibrary;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.kronotek.ecable.containers.datahandlers.ECUIHandlerCableAssembly;
import com.kronotek.ecable.global.GlobalComparators;
import com.kronotek.ecable.interfaces.DataLink;
import com.kronotek.ecable.resources.ECResources;
import com.kronotek.ecable.utils.PreferencesHelper;
import com.kronotek.ecable.utils.PreferencesHelperContainer;
import com.onemileup.common.XdoIO;
import com.onemileup.common.xdo.BaseXDO;
import com.onemileup.common.xdo.InvalidXDO;
import com.sybelix.components.ExplorerTreeNode;
import com.sybelix.xdo.FileEntryXDO;
import com.sybelix.xdo.ItemConnection;
import com.sybelix.xdo.ListXDO;
import com.sybelix.xdo.PreferencesXdo;
import com.sybelix.xdo.ProjectSettingsXDO;
import com.sybelix.xdo.ProjectXdo;
import com.sparescripts.containers.data.Bundleable;
import com.sparescripts.list.ObservableListAction;
import com.sparescripts.list.ObservableListListener;
import com.sparescripts.list.ObservableMap;
import com.sparescripts.swing.components.flex.FlexModule;
import com.sparescripts.swing.components.printing.PrintableInterface;
import com.sparescripts.utils.Bundle;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Abstract base for projects; subclasses supply getProjectType and can override the empty removal
 * and print-buffer hooks.
 */
public abstract class Project extends FileEntry implements XdoIO, PrintableInterface, Bundleable
{
	/**
	 * Only written by setOpen and read by isOpen; nothing else in this class consults it.
	 */
	private boolean	open					= false;
	@Deprecated
	private boolean	flagRecovered			= false;

	@Deprecated
	public void setFlagRecovered(boolean flag)
	{
		flagRecovered = flag;
	}

	@Deprecated
	public boolean getFlagRecovered()
	{
		return flagRecovered;
	}

	/**
	 * Changes the project entry's path without setting the modified flag, unlike the add and
	 * delete methods.
	 */
	public void forceChangePath(String file_path)
	{
		fe.setPath(file_path);
	}

	/**
	 * Map of fileEntries (see fileEntry) containing the File tags (with the complete path) AND the associated Tree node. <br>
	 * When the Tree node is null, the fileEntry will not be associated to the tree (disconnected)
	 */
	protected ObservableMap<FileEntryXDO, DefaultMutableTreeNode>	fileMap			= new ObservableMap<FileEntryXDO, DefaultMutableTreeNode>("File map");

	/**
	 * Details regarding the project, such as the parent/child connections of its files.
	 */
	private ProjectSettingsXDO										projectSettings	= new ProjectSettingsXDO();

	/**
	 * Root of the explorer tree, with this project as its user object; buildTree empties and
	 * refills its direct children.
	 */
	protected ExplorerTreeNode										treeNode		= new ExplorerTreeNode(this, GlobalComparators.objComparator);
	/**
	 * Snapshots of deleted entries, filled only when deleteFileEntry is called with store_obj true
	 * and emptied only by clearStoredMap.
	 */
	private HashMap<FileEntryXDO, BaseXDO> storeCopyMap    = new HashMap<FileEntryXDO, BaseXDO>();
	
	private ECTemplateManagerInternal templateManager = new ECTemplateManagerInternal();
	/**
	 * Compared with "Library" in getTreeIcon to suppress the project icon.
	 */
	private String id				= "";
	/**
	 * Reported back through isDisabled.
	 */
	private boolean projectFileMissing =false;

	private boolean initialised		= false;

	/**
	 * Stored by setPrintableScale; protected so subclasses can read the print scale and fit
	 * setting.
	 */
	protected double scaleFactor	= 1.0d;
	protected boolean fitOnPage		= true;
	
	/**
	 * Saved by toXDO and pushed to every data item by parseLockToComponents.
	 */
	private boolean locked			= false;
	
	/**
	 * Kept equal to the project name by the constructor, setName and fromXDO, and exposed through
	 * getDataLinkProperties.
	 */
	private DataProperty<String> pProjectName = new DataProperty<String>("project_name");
	/**
	 * Null until setPreferencesXdo receives a value; toXDO writes it only when it is non-null and
	 * the file map is not empty.
	 */
	private PreferencesXdo prefs = null;
	/**
	 * One container instance shared with every handler builder; setPreferencesXdo swaps the helper
	 * inside it instead of replacing the container.
	 */
	private PreferencesHelperContainer prefHelperContainer = new PreferencesHelperContainer();
	
	public abstract String getProjectType();
	

	/**
	 * A null name keeps whatever name the entry already holds, and the template manager's menu
	 * name takes the entry name as it is at this point.
	 */
	public Project(String full_path, String name)
	{
		fe.setPath(full_path);
		if(name!=null)
		{
			fe.setName(name);
			pProjectName.setValue(name);//update the property
		}
		templateManager.setMenuName(fe.getName());
		// When an ADD notification carries a tree node whose user object is a UI or data handler,
		// that handler's builder receives the shared preferences container, so later preference
		// changes reach it without another call.
		fileMap.addObservableListListener(new ObservableListListener() {
			
			@Override
			public void onDataChangedMap(ObservableListAction action, Object key, Object value, String debugInfoMessage) {
				if(action==ObservableListAction.ADD&&value instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
					Object obj = node.getUserObject();
					if(obj instanceof ECUIHandler)
					{
						((ECUIHandler) obj).getUIManager().getBuilder().setPreferencesHelperContainer(prefHelperContainer);
					}
					else if(obj instanceof ECDataHandler)
					{
						((ECDataHandler) obj).getDataManger().getBuilder().setPreferencesHelperContainer(prefHelperContainer);
					}
				}	
			}
			
			@Override
			public void onDataChanged(ObservableListAction action, Object obj, String debugInfoMessage) {
				
			}
		});

	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}

	public void setOpen(boolean enable)
	{
		open = enable;
	}


	public boolean isOpen()
	{
		return open;
	}

	/**
	 * Returns a new list built from the current keys, so changes to the list do not alter the map;
	 * order follows the map's iteration.
	 */
	public ArrayList<FileEntryXDO> getFileEntries()
	{
		return new ArrayList<FileEntryXDO>(fileMap.keySet());
	}

	/**
	 * Returns the live map, so puts made through it still notify the listener but never set the
	 * project's modified flag.
	 */
	public HashMap<FileEntryXDO, DefaultMutableTreeNode> getFileMap()
	{
		return fileMap;
	}

	/**
	 * The method updates the file map. <br>
	 * It is used to populate the files entry from the XDO representation. <br>
	 * This list does not carry any tree information and is only a flat information.
	 */
	public void populateFileFromList(ListXDO list)
	{
		if (list == null)
		{
			return;
		}

		// Only a list named "Files list", the name toXDO writes, is accepted; any other list is
		// ignored and the current map is left untouched.
		if (list.getName().equals("Files list"))
		{
			// Clearing first makes a reload replace the previous entries rather than merge with
			// them.
			fileMap.clear();
			BaseXDO b = null;
			Iterator i = list.getChildren();
			while (i.hasNext())
			{
				b = (BaseXDO) i.next();
				if (b instanceof FileEntryXDO)
				{
					// Entries enter with no tree node; they stay out of the tree until an object
					// is attached to them.
					fileMap.put((FileEntryXDO) b, null);
				}
			}
		}
	}

	/**
	 * Links the child's node under the parent's node only when the parent accepts the file. Both
	 * paths must already map to tree nodes, because findTreeNode returns null otherwise and the
	 * add call then throws.
	 */
	public void addFileToParent(FileEntry p,FileEntry child){
		if(p.acceptFile(child)){
			String fp = p.getFileEntry().getPath();
			String fc = child.getFileEntry().getPath();

			findTreeNode(fp).add(findTreeNode(fc));

			ItemConnection con = new ItemConnection();
			con.setChild(fc);
			con.setParent(fp);
			// Recording the connection lets buildTree restore this link later, and it is saved
			// with the settings by toXDO.
			projectSettings.add(con);

			fe.setModified(true);
		}
	}


	/**
	 * the FE is linked to FEXDO
	 */
	public void addFileEntry(FileEntryXDO fe_xdo, Object obj)
	{
		// A null entry is ignored and leaves the modified flag as it was.
		if (fe_xdo != null){
			addFileEntryNoModification(fe_xdo, obj);
            fe.setModified(true);
		}

	}

	public void addFolder(FileEntry folder)
	{
		if (folder!= null)
		{
			addFileEntryNoModification(folder.getFileEntry(), folder);
			fe.setModified(true);
		}
	}

	public boolean isProjectFileMissing() {
		return projectFileMissing;
	}


	public void setProjectFileMissing(boolean projectFileMissing) {
		this.projectFileMissing = projectFileMissing;
	}


	/**
	 * Chooses the node as follows: a null object stores a dead entry with a null node; a
	 * TreeNodeInterface that already has a tree reuses that node, so its existing children stay
	 * attached; anything else is wrapped in a new node. Putting a key equal to an existing one
	 * replaces its node.
	 */
	public void addFileEntryNoModification(FileEntryXDO fe_xdo, Object obj)
	{
		if (fe_xdo != null)
		{
			if (obj == null)
			{
				// dead file
				fileMap.put(fe_xdo, null);
			}
			else
			{
				if (obj instanceof TreeNodeInterface)
				{
					DefaultMutableTreeNode tree = ((TreeNodeInterface) obj).getTree();
					if (tree != null){
						fileMap.put(fe_xdo, tree);
					}
					else
					{
						fileMap.put(fe_xdo, new DefaultMutableTreeNode(obj));
					}
				}
				else
				{
					fileMap.put(fe_xdo, new DefaultMutableTreeNode(obj));
				}
			}
		}
	}

	/**
	 * Uses the same node choice as addFileEntryNoModification, keys the map by the entry's own
	 * FileEntryXDO and never sets the modified flag.
	 */
	public void addFileEntry(FileEntry fe)
	{
		if (fe != null)
		{
			if (fe instanceof TreeNodeInterface)
			{
				DefaultMutableTreeNode tree = fe.getTree();
				if (tree != null){
					fileMap.put(fe.getFileEntry(), tree);
				}
				else
				{
					fileMap.put(fe.getFileEntry(), new DefaultMutableTreeNode(fe));
				}
			}
			else
			{
				fileMap.put(fe.getFileEntry(), new DefaultMutableTreeNode(fe));
			}
		}
	}
	
	public ECTemplateManagerInternal getTemplateManager()
	{
		return templateManager;
	}

	public void deleteFileEntry(FileEntryXDO fe_xdo)
	{
		deleteFileEntry(fe_xdo, false);
	}

	/**
	 * Detaches the node from its parent, optionally snapshots its object, then removes the key.
	 * The modified flag is set even when the key was not in the map.
	 */
	public void deleteFileEntry(FileEntryXDO fe_xdo, boolean store_obj)
	{
		if (fe_xdo == null)
		{
			return ;
		}

		DefaultMutableTreeNode t = fileMap.get(fe_xdo);

		if (t != null)
		{
			t.removeFromParent();
			
			if(store_obj)
			{
				// The snapshot is taken before the key is removed, while the node's user object is
				// still at hand.
				storeToCopyMap(t.getUserObject(), fe_xdo);
			}
		}

		fileMap.remove(fe_xdo);
		 
		fe.setModified(true);
		
	}
	
	/**
	 * Rebuilds the key from its XML, so the stored key is a separate object carrying the values it
	 * had at deletion. An object that is not XdoIO is not stored. On InvalidXDO the trace is
	 * printed and nothing is stored.
	 */
	private void storeToCopyMap(Object obj,FileEntryXDO fe_xdo){
		if(fe_xdo==null||obj==null)
		{
			return ;
		}
		
		
		try 
		{
			BaseXDO xdo_copy = BaseXDO.initFromXML(fe_xdo.toXML());
			
			if(obj instanceof XdoIO&&xdo_copy instanceof FileEntryXDO)
			{		
				storeCopyMap.put((FileEntryXDO) xdo_copy, ((XdoIO) obj).toXDO());
			}	

		} 
		catch (InvalidXDO e)
		{
			e.printStackTrace();
		}

	}
	

	public void addToProjectSettings(BaseXDO xdo){
		if(xdo != null){
			projectSettings.add(xdo);
		}
	}

	/**
	 * Works in two passes. First it empties the root and, for each ItemConnection whose parent and
	 * child both have nodes, puts the child under the parent; a connection with either side
	 * missing is skipped. Second, every entry shown in the tree whose node still has no parent is
	 * put under the root. Example: connection A to B and entries A, B, C: pass one puts B under A,
	 * and pass two adds A and C to the root and skips B.
	 */
	private void buildTree(){
		treeNode.removeAllChildren();
		Iterator qiter = projectSettings.getChildren();
		while(qiter.hasNext()){
			BaseXDO q = (BaseXDO)qiter.next();
			if(q instanceof ItemConnection){
				ItemConnection con = (ItemConnection)q;
				DefaultMutableTreeNode p = findTreeNode(con.getParent());
				DefaultMutableTreeNode c = findTreeNode(con.getChild());

				if(p != null && c != null){
					p.add(c);
				}
			}
		}

		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
			defNode = mentry.getValue();
			if(mentry.getKey().getShowInTree()){
				// Testing for a parent keeps nodes that were linked in the first pass from being
				// pulled up to the root.
				if(defNode != null && defNode.getParent() == null){
					if(defNode.getUserObject() instanceof ECLibrary){
						// For a library, its tree-link tree goes under the root in place of the
						// mapped node.
						treeNode.add(((ECLibrary)defNode.getUserObject()).getTreeLinkTree());
					}else{
						treeNode.add(defNode);
					}
				}
			}
		}

	}

	/**
	 * Public entry point for buildTree; call it after nodes are attached or connections are added.
	 */
	public void refreshTree(){
		buildTree();
	}

	/**
	 * Scans the entries in order and returns the node of the first key whose path equals the given
	 * one exactly. That node can be null for a dead entry. A null or empty path returns null
	 * without scanning.
	 */
	private DefaultMutableTreeNode findTreeNode(String path){
		if(path == null){
			return null;
		}

		if(path.isEmpty()){
			return null;
		}


		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
			if(mentry.getKey().getPath().equals(path)){
				defNode = mentry.getValue();
				return defNode;
			}
		}	
		return null;

	}


	public void printFileEntries()
	{
		Iterator i = fileMap.entrySet().iterator();
		System.out.println(getName());
		while (i.hasNext())
		{
			Map.Entry fileEntry = (Map.Entry) i.next();
			System.out.println("	" + ((FileEntryXDO) fileEntry.getKey()).toXML());
			System.out.println("	" + fileEntry.getValue());
			System.out.println("********");

		}
	}

	/**
	 * Stops at the first entry whose path matches; if that entry has no node or its object is not
	 * an ECUIHandler, the result is null even when a later entry would match.
	 */
	public ECUIHandler getDiagramWithPath(String path)
	{
		if(path == null)
		{
			return null;
		}

		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
			if(mentry.getKey().getPath().equals(path))
			{
				defNode = mentry.getValue();
				if(defNode != null)
				{
					Object obj = defNode.getUserObject();
					if(obj instanceof ECUIHandler)
					{
						return ((ECUIHandler) obj);
					}
				}
				return null;
			}
			

		}
		return null;
	}

	/**
	 * Matches the given id against the entry name, not the path, and stops at the first matching
	 * entry just as getDiagramWithPath does.
	 */
	public ECUIHandler getDiagramWithUID(String id)
	{
		if(id == null)
		{
			return null;
		}

		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
			if(mentry.getKey().getName().equals(id))
			{
				defNode = mentry.getValue();
				if(defNode != null)
				{
					Object obj = defNode.getUserObject();
					if(obj instanceof ECUIHandler)
					{
						return ((ECUIHandler) obj);
					}
				}
				return null;
			}

		}
		return null;

	}
	/**
	 * A null list gives null, not an empty list; ids with no matching diagram are skipped, so the
	 * result can be shorter than the input.
	 */
	public List<ECUIHandler> getDiagramsWithUID(List<String> uids)
	{
		if(uids == null)
		{
			return null;
		}
		List<ECUIHandler> elist = new ArrayList<>();
		
		for(String uid : uids)
		{
			ECUIHandler ui = getDiagramWithUID(uid);
			if(ui != null)
			{
				elist.add(ui);
			}
		}
		
		return elist;
	}
	
	/**
	 * Same first-match rule as getDiagramWithUID, but it accepts only ECUIHandlerCableAssembly
	 * objects.
	 */
	public ECUIHandlerCableAssembly getDiagramCableAssemblyWithUID(String id)
	{
		if(id == null)
		{
			return null;
		}

		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
			if(mentry.getKey().getName().equals(id))
			{
				defNode = mentry.getValue();
				if(defNode != null)
				{
					Object obj = defNode.getUserObject();
					if(obj instanceof ECUIHandlerCableAssembly)
					{
						return ((ECUIHandlerCableAssembly) obj);
					}
				}
				return null;
			}

		}
		return null;

	}
	
	public List<DataLink> getDataLinkProperties()
	{
		List<DataLink> list = new ArrayList<DataLink>();
		
		list.add(pProjectName);
		
		return list;
	}
	

	
	/**
	 * Returns the first ECDesign in map iteration order, or null when none is attached.
	 */
	public ECDesign getModule(){
		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
			defNode = mentry.getValue();
			if(defNode != null)
			{
				Object obj = defNode.getUserObject();
				if(obj instanceof ECDesign)
				{
					return ((ECDesign) obj);
				}
			}
			
		}
		return null;
	}
	
	/**
	 * A TreeLink node yields the object of the node it links to; any other node yields its own
	 * user object. The result is null when the object is not an ECDataHandler.
	 */
	private ECDataHandler getDataHandlerFromTreeNode(DefaultMutableTreeNode node)
	{
		if(node == null)
		{
			return null;
		}
		if (node instanceof ECDataHandler.TreeLink) //if we are in a tree link
		{
			ECDataHandler.TreeLink link = (ECDataHandler.TreeLink) node;
			if (link.node!=null)
			{
				Object obj = link.node.getUserObject();
				if(obj instanceof ECDataHandler) 
				{
					return (ECDataHandler) obj;
				}
			}
		}
		else if(node!=null) //simply retrieve the parameter
		{
			Object obj = node.getUserObject();
			if(obj instanceof ECDataHandler) 
			{
				return ((ECDataHandler) obj);
			}
		}
		return null;
	}
	
	//should only have one data handler per project
	public ECDataHandler getDataHandler()
	{
		
		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		// Mapped nodes are searched first; the first handler found wins.
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
			defNode = mentry.getValue();
			ECDataHandler data_handler = getDataHandlerFromTreeNode(defNode);
			if(data_handler != null)
			{
				return data_handler;
			}
		}
		
		// Falls back to the root's direct children, which covers nodes that buildTree put under
		// the root in place of a mapped node, such as a library's tree-link tree. Only one level
		// is searched.
		if(treeNode!=null)
		{
			for(int i =0;i<treeNode.getChildCount();i++)
			{
				Object obj = treeNode.getChildAt(i);
				if(obj instanceof DefaultMutableTreeNode) //it is a project file
				{
					ECDataHandler data_handler = getDataHandlerFromTreeNode((DefaultMutableTreeNode) obj);
					if(data_handler!=null)
					{
						return data_handler;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns a result only when the first data handler getDataHandler finds is itself an
	 * ECLibrary.
	 */
	public ECLibrary getLibrary(){
		ECDataHandler obj = getDataHandler();
		if(obj instanceof ECLibrary)
		{
			return (ECLibrary) obj;
		}
		return null;
	}

	

	/**
	 * Matches the entry type exactly, case included. A null type gives an empty list, unlike
	 * getDiagramsWithUID, which returns null.
	 */
	public List<ECUIHandler> getDiagramsOfType(String ext)
	{		
		List<ECUIHandler> diagram_list = new ArrayList<ECUIHandler>();
		
		if(ext == null)
		{
			return diagram_list;
		}

		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
			if(mentry.getKey().getType().equals(ext))
			{
				
				defNode = mentry.getValue();
				if(defNode != null)
				{
					Object obj = defNode.getUserObject();
					if(obj instanceof ECUIHandler)
					{
						diagram_list.add((ECUIHandler) obj);
					}
				}
			}
			
		}
		return diagram_list;
	}
	
	public List<ECUIHandler> getAllDiagrams()
	{
		return getDiagramsOfType("ecd");
	}
	
	public List<ECUIHandler> getAllHarnessDiagrams()
	{	
		return getDiagramsOfType("ecdh");
	}
	
	/**
	 * Collects every attached ECUIHandler whatever its type, unlike getAllDiagrams, which returns
	 * only "ecd" entries.
	 */
	public List<ECUIHandler> getAllECUIHandler()
	{
		List<ECUIHandler> diagram_list = new ArrayList<ECUIHandler>();
		
		
		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
				
				defNode = mentry.getValue();
				if(defNode != null)
				{
					Object obj = defNode.getUserObject();
					if(obj instanceof ECUIHandler)
					{
						diagram_list.add((ECUIHandler) obj);
					}
				}
			
		}
		
		return diagram_list;
		
	}
	
	public List<ECUIHandlerCableAssembly> getAllCableAssembly()
	{
		List<ECUIHandlerCableAssembly> diagram_list = new ArrayList<ECUIHandlerCableAssembly>();
		
		
		DefaultMutableTreeNode defNode = null;

		Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
		Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
				
				defNode = mentry.getValue();
				if(defNode != null)
				{
					Object obj = defNode.getUserObject();
					if(obj instanceof ECUIHandlerCableAssembly)
					{
						diagram_list.add((ECUIHandlerCableAssembly) obj);
					}
				}
			
		}
		
		return diagram_list;
		
	}
	
	/**
	 * Unlike getDiagramCableAssemblyWithUID, this skips entries of other types and keeps searching
	 * past them.
	 */
	public ECUIHandlerCableAssembly getCableAssemblyWithUID(String uid)
	{
		if(uid == null)
		{
			return null;
		}
		
		List<ECUIHandlerCableAssembly> elist = getAllCableAssembly();
		for(ECUIHandlerCableAssembly ui : elist)
		{
			if(ui.getFileEntry().getName().equals(uid))
			{
				return ui;
			}
		}
		
		return null;
	}


	/**
	 * Empties the map without detaching tree nodes and without setting the modified flag.
	 */
	public void purgeFileMap(){
		fileMap.clear();
	}
	
	/**
	 * Returns a shallow copy, so callers can change the returned map without touching the stored
	 * one.
	 */
	public HashMap<FileEntryXDO, BaseXDO> getStoredMapCopy()
	{
		return new HashMap<FileEntryXDO, BaseXDO> (storeCopyMap);
	}
	
	public void clearStoredMap()
	{
		storeCopyMap.clear();
	}
	
	public void setInitialised(boolean initialised){
		this.initialised = initialised;
	}

	public boolean isInitialised(){
		return this.initialised;
	}

	
	public FileEntryXDO getFileEntryWithPath(String path)
	{
		if(path!=null)
		{
			Set<FileEntryXDO> keys = fileMap.keySet();
			for (FileEntryXDO fileEntryXDO : keys)
			{
				if(fileEntryXDO.getPath().equals(path))
				{
					return fileEntryXDO;
				}
			}
		}
		return null;
	}
	
	/*
	 * RETURN TRUE AS SOON AS IT IS FOUND
	 */
	public boolean isAFileEntryModified()
	{
		
		if(fe.getModified()){
			return true;
		};
		
		
		if(templateManager.isModified())
		{
			return true;
		}
		
		Set<FileEntryXDO> keys = fileMap.keySet();
		for (FileEntryXDO fileEntryXDO : keys)
		{
			if(fileEntryXDO.getModified())
			{
				return true;
			};
				
		}
			
		
		return false;
	}
	
	/**
	 * Sets the modified flag to true on the project entry, the template manager and every file
	 * entry key, so isAFileEntryModified reports true afterwards.
	 */
	public void forceUnmodifedToAll()
	{
		fe.setModified(true);
		
		templateManager.setModified(true);
		
		Set<FileEntryXDO> keys = fileMap.keySet();
		for (FileEntryXDO fileEntryXDO : keys)
		{
			fileEntryXDO.setModified(true);
		}
	}
	
	/**
	 * Empty hook for subclasses.
	 */
	public void performProjectRemoved()
	{
		//nothing to do general project
	};
	
    public void initializePrintBuffer()
    {
	    //nothing to do for a general project
    }

    public void clearPrintBuffer()
    {
		//nothing to do for a general project
    }

	
	/**
	 * Acts only when the value changes, so setting the same value again neither marks the project
	 * modified nor pushes the lock again.
	 */
	public void setLocked(boolean flag)
	{
		if(flag!=locked)
		{
			locked=flag;
			fe.setModified(true);
			
			parseLockToComponents();
		}
	}
	
	public boolean isLocked()
	{
		return locked;
	}
	
	/**
	 * Pushes the current lock value onto every data item of the data handler and does nothing when
	 * there is no handler. fromXDO sets locked without calling this, so call it once the handler
	 * is attached.
	 */
	public void parseLockToComponents()
	{
		ECDataHandler handler = getDataHandler();
		if(handler!=null)
		{
			List<ECData> data_list = handler.getDataManger().getDataList();
			for (ECData ecData : data_list)
			{
				ecData.setFlagProjectIsLocked(locked);
			}
		}
	}
	
	/**
	 * Clears the flags on the data handler, on the "ecd" diagrams only, on the template manager
	 * and on the project itself; harness diagrams and cable assemblies keep their flags.
	 */
	public void clearModificationFlagAll()
	{
		ECDataHandler handler = getDataHandler();
		if(handler!=null)
		{
			handler.setModified(false);
		}
		
		List<ECUIHandler> handlers = getAllDiagrams();
		if(handlers!=null)
		{
			for (ECUIHandler ecUIHandler : handlers)
			{
				ecUIHandler.setModified(false);
			}
		}
		
		templateManager.setModified(false);
		
		setModified(false);
		
	}
	
	public PreferencesXdo getPreferencesXDO()
	{
		return prefs;
	}
	
	/**
	 * The helper is cleared first so that a null argument leaves the shared container empty;
	 * otherwise a new helper wraps the preferences, and every builder that holds the container
	 * sees it.
	 */
	public void setPreferencesXdo(PreferencesXdo pref)
	{
		prefs = pref;
		prefHelperContainer.setPreferencesHelper(null);
		if(prefs!=null)
		{
			PreferencesHelper helper = new PreferencesHelper();
			helper.setPreferences(pref);
			prefHelperContainer.setPreferencesHelper(helper);
		}
		
	}
	
	/**
	 * Returns null until setPreferencesXdo has received a non-null value.
	 */
	public PreferencesHelper getPreferences()
	{
		return this.prefHelperContainer.getPreferencesHelper();
	}
	
	public PreferencesHelperContainer getPreferenceHelperContainer()
	{
		return prefHelperContainer;
	}
	
	/**
	 * Requires preferences to be set, because getPreferences would return null here. After
	 * revalidating, it asks each "ecd" diagram for its flex module and refreshes that canvas; a
	 * diagram that returns no bundle is skipped.
	 */
	public void revalidatePreferences()
	{
		getPreferences().revalidatePreferences(this);

		List<ECUIHandler> handler_list = this.getAllDiagrams();
		for (ECUIHandler ecUIHandler : handler_list)
		{
			Bundle bfile = CommandHelper.sendCCCommandGetFlexModuleFromUIHandler(ecUIHandler, this);
			if (bfile!=null)
			{
				CommandHelper.sendMCCommandRefreshCanvas((FlexModule) bfile.get("flex_module"), this);
			}
		}
	}
	
	@Override
	public void setName(String name)
	{
		// The property is updated after the entry so both hold the same name.
		super.setName(name);
		pProjectName.setValue(name);
	}

	/**
	 * Input that is not a ProjectXdo is ignored. The lock is assigned directly, with no modified
	 * flag and no push to the data items, and projectSettings is replaced by the very object found
	 * in the XDO.
	 */
	public void fromXDO(BaseXDO xdo) {
		if(xdo instanceof ProjectXdo){
			ProjectXdo mp = (ProjectXdo)xdo;
			fe.setName(mp.getName());
			pProjectName.setValue(mp.getName());
			locked = mp.getLock();
			
			BaseXDO b = null;
			Iterator i = mp.getChildren();
			while(i.hasNext()){
				b = (BaseXDO)i.next();
				if(b instanceof ListXDO){
					
					populateFileFromList((ListXDO)b);
				}else if(b instanceof ProjectSettingsXDO){
					projectSettings = (ProjectSettingsXDO)b;
				}
				else if (b instanceof PreferencesXdo)
				{
					setPreferencesXdo((PreferencesXdo) b);
				}

			}			
		}
	}


	/**
	 * Each file entry is copied by an XML round trip; a copy that fails is printed and left out.
	 * Settings and preferences are written only when the map has entries: an empty project
	 * produces just its name and lock.
	 */
	@Override
	public BaseXDO toXDO() {
		ProjectXdo xdo = new ProjectXdo();
		xdo.setName(fe.getName());
		xdo.setLock(locked);
		
		if(fileMap.size()>0){
			ListXDO l = new ListXDO();
			l.setName("Files list");
			
			Set<Entry<FileEntryXDO,DefaultMutableTreeNode>> set = fileMap.entrySet();
			Iterator<Entry<FileEntryXDO,DefaultMutableTreeNode>> iterator = set.iterator();
			while(iterator.hasNext()) {
				Map.Entry<FileEntryXDO,DefaultMutableTreeNode> mentry = iterator.next();
				BaseXDO b;
				try {
					b = BaseXDO.initFromXML(mentry.getKey().toXML());
					l.add(b);
				} catch (InvalidXDO e) {
					e.printStackTrace();
				}				
			}
			xdo.add(l);
			xdo.add(projectSettings);
			if(prefs!=null){
				xdo.add(prefs);
			}
		}
		return xdo;
	}
	
	@Override
	public String toString(){
		return fe.getName();
	}
	
	@Override
	public boolean isDisabled() {
		return projectFileMissing;//return false when we read project files
	}


	@Override
	public ExplorerTreeNode getTree() {
		return treeNode;
	}


	@Override
	public FileEntryXDO getFileEntry() {
		return fe;
	}
	
	/**
	 * getBytes uses the platform default charset.
	 */
	@Override
	public byte[] toByteArray()
	{
		return toXDO().toXML().getBytes();
	}

	
	/**
	 * A project whose id is "Library" gets no icon; otherwise the lock decides between the locked
	 * and the normal project icon.
	 */
	@Override
	public Icon getTreeIcon() {
		if("Library".equals(getId())){
			return null;
		}
		
		
		if(locked)
		{
			return ECResources.getInstance().TREE_ICON_PROJECT_LOCKED; 
		}
		
		return ECResources.getInstance().TREE_ICON_PROJECT;
	}

	/**
	 * A changed project gets " *" after its name and an unchanged one gets two spaces, so the name
	 * always carries a two-character suffix.
	 */
	@Override
	public String getTreeName() {
		
		if(isAFileEntryModified()){
			return fe.getName()+" *";
		}
		return fe.getName()+"  ";
	}

	@Override
	public String getEditorValue()
	{
		return fe.getName();
	}

	@Override
	public Icon getTreeIconExpanded() {
		return getTreeIcon();
	}

	/**
	 * Returns 0 for every page index.
	 */
	@Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
		// NOT USED
	    return 0;
    }

	@Override
    public int getPrintableHeight()
    {
	    return 0;
    }

	@Override
    public int getPrintableWidth()
    {
	    return 0;
    }

    public String getPrintableName()
    {
	    return fe.getName();
    }

	@Override
    public void printToGraphics(Graphics graphics)
    {
		//NOT USED 
    }

    /**
     * Reports that this project cannot be printed; the print sizes above are all zero.
     */
    public boolean printingEnable()
    {
	    return false;
    }

	/**
	 * Only stores the values; nothing in this class reads them back.
	 */
	@Override
	public void setPrintableScale(double scale_factor, boolean fit_on_page)
	{
		this.scaleFactor = scale_factor;
		this.fitOnPage = fit_on_page;
	}
	
	public boolean getCenterOnPage()
	{
		return false;
	}

	public boolean bundleData(Bundle bundle, String[] keys)
	{
		return false;
	}

	public String[] getBundleKeys()
	{
		return null;
	}
	
	/**
	 * Answers only the "project_name" key, the same key pProjectName uses, with the current entry
	 * name; any other key gives null.
	 */
	public Object getDataWithKey(String key)
	{
		if("project_name".equals(key))
		{
			return  fe.getName();
		}
		return null;
	}

	public boolean setDataWithKey(Object data, String key)
	{
		return false;
	}

	public boolean updateFromBundle(Bundle bundle)
	{
		return false;
	}
}
