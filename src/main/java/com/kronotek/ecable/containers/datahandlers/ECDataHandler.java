/*
 * Holds the items of a design or a library: the top-level items in order, every item flat in its
 * data manager, and a tree node holding the top-level items' nodes. Adding and removing items keeps
 * the list, the parents and the tree nodes in step, marks the handler modified and records the new
 * nodes for the next explorer refresh. The modified flag lives in the handler's file entry, so the
 * project sees it. Saves as a ListXDO named after the handler holding its top-level items.
 */
package com.kronotek.ecable.containers.datahandlers;

import com.kronotek.ecable.containers.ECTreeItem;
import com.kronotek.ecable.containers.ECTreeRefreshContainer;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.global.GlobalComparators;
import com.onemileup.common.XdoIO;
import com.onemileup.common.xdo.BaseXDO;
import com.sybelix.components.ExplorerTreeNode;
import com.sybelix.general.Project;
import com.sybelix.xdo.ECDataXdo;
import com.sybelix.xdo.FileEntryXDO;
import com.sybelix.xdo.ListXDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ECDataHandler extends ECTreeItem implements XdoIO
{
	public static final int TYPE_DESIGN = 1;
	public static final int TYPE_LIBRARY = 2;

	/**
	 * A node shown in the explorer in place of another: node is the one it links to.
	 */
	public static class TreeLink extends ExplorerTreeNode
	{
		public DefaultMutableTreeNode node;

		public TreeLink(Object userObject, DefaultMutableTreeNode node)
		{
			super(userObject, GlobalComparators.objComparator);
			this.node = node;
		}
	}

	private String name;
	private final int handlerType;
	private Project rootProject = null;
	private FileEntryXDO fileEntry = new FileEntryXDO();
	private final ExplorerTreeNode tree;
	private final List<ECData> topLevel = new ArrayList<ECData>();
	private final ECManager<ECData> dataManager = new ECManager<ECData>();
	private final ECTreeRefreshContainer refreshContainer = new ECTreeRefreshContainer();

	protected ECDataHandler(String name, int handlerType)
	{
		this.name = name;
		this.handlerType = handlerType;
		tree = createTree();
	}

	/** The node the explorer shows for this handler. */
	protected ExplorerTreeNode createTree()
	{
		return new ExplorerTreeNode(this, GlobalComparators.objComparator);
	}

	public String getName()
	{
		return name;
	}

	public int getHandlerType()
	{
		return handlerType;
	}

	public Project getRootProject()
	{
		return rootProject;
	}

	public void setRootProject(Project project)
	{
		rootProject = project;
	}

	public FileEntryXDO getFileEntry()
	{
		return fileEntry;
	}

	public void setFileEntry(FileEntryXDO fileEntry)
	{
		this.fileEntry = fileEntry;
	}

	public ECManager<ECData> getDataManger()
	{
		return dataManager;
	}

	public ECTreeRefreshContainer getTreeRefreshContainer()
	{
		return refreshContainer;
	}

	public boolean isModified()
	{
		return fileEntry.getModified();
	}

	public void setModified(boolean modified)
	{
		fileEntry.setModified(modified);
	}

	public ECData getDataWithId(String id)
	{
		for(ECData d : dataManager.getDataList())
			if(d.getId().equals(id))
				return d;
		return null;
	}

	/**
	 * Adds the item, with its children, under parent, or at the top level when parent is null.
	 */
	public void addData(ECData data, ECData parent)
	{
		if(parent == null)
		{
			topLevel.add(data);
			tree.add(data.getTree());
		}
		else
			parent.addChild(data);
		for(ECData d : data.getAllData(new ArrayList<ECData>()))
		{
			d.setRootDataHandler(this);
			d.setFlagProjectIsLocked(rootProject != null && rootProject.isLocked());
			dataManager.getDataList().add(d);
		}
		setModified(true);
		refreshContainer.addNode(data.getTree());
	}

	/** Removes the item, with its children, from wherever it is. */
	public void removeData(ECData data)
	{
		if(data.getParent() != null)
			data.getParent().removeChild(data);
		else if(topLevel.remove(data))
			data.getTree().removeFromParent();
		dataManager.getDataList().removeAll(data.getAllData(new ArrayList<ECData>()));
		setModified(true);
	}

	@Override
	public BaseXDO toXDO()
	{
		ListXDO list = new ListXDO();
		list.setName(name);
		for(ECData d : topLevel)
			list.add(d.toXDO());
		return list;
	}

	/** Replaces the items with those of the list; the handler stays unmodified. */
	@Override
	public void fromXDO(BaseXDO xdo)
	{
		if(!(xdo instanceof ListXDO))
			return;
		name = ((ListXDO) xdo).getName();
		for(ECData d : new ArrayList<ECData>(topLevel))
			removeData(d);
		Iterator<?> i = xdo.getChildren();
		while(i.hasNext())
		{
			Object o = i.next();
			if(o instanceof ECDataXdo)
				addData(dataManager.getBuilder().buildData((ECDataXdo) o), null);
		}
		refreshContainer.clear();
		setModified(false);
	}

	@Override
	public DefaultMutableTreeNode getTree()
	{
		return tree;
	}

	@Override
	public String getTreeName()
	{
		return name;
	}
}
