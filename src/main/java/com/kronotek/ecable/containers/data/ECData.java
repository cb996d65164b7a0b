/*
 * One item of a design or a library: a named, typed node with ordered children, owned by a data
 * handler and shown in the explorer through its own tree node. Subclasses that point elsewhere (a
 * diagram, a file, a cable assembly, table columns) keep that reference in ref.
 */
package com.kronotek.ecable.containers.data;

import com.kronotek.ecable.containers.ECTreeItem;
import com.kronotek.ecable.containers.datahandlers.ECDataHandler;
import com.kronotek.ecable.global.GlobalComparators;
import com.sybelix.components.ExplorerTreeNode;
import com.sybelix.xdo.ECDataXdo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.tree.DefaultMutableTreeNode;

public class ECData extends ECTreeItem
{
	/** Type of the custom passives, which the component popup offers from the open libraries. */
	public static final int TYPE_CUSTOM_PASSIVE = 20;

	private String id = UUID.randomUUID().toString();
	private String name;
	private int type;
	private String typeData;
	/** Diagram UID, file path, cable assembly UID or table columns, by subclass. */
	protected String ref = "";
	/** Id of the original this item links to; empty when it is no link. */
	private String link = "";
	private ECData parent = null;
	private final List<ECData> children = new ArrayList<ECData>();
	private ECDataHandler rootDataHandler = null;
	private final ExplorerTreeNode treeNode = new ExplorerTreeNode(this, GlobalComparators.objComparator);

	private boolean container = false;
	private boolean editorComponent = false;
	private boolean expandAllNodesOnTree = false;
	private boolean projectIsLocked = false;
	private boolean partOfLibraryComp = false;

	public ECData(String name, int type, String typeData)
	{
		this.name = name;
		this.type = type;
		this.typeData = typeData == null ? "" : typeData;
	}

	/** Name of this item class in the files. */
	public String getKind()
	{
		return "data";
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	/** Renames the item and marks its handler modified. */
	public void setName(String name)
	{
		this.name = name;
		if(rootDataHandler != null)
			rootDataHandler.setModified(true);
	}

	public int getType()
	{
		return type;
	}

	public String getTypeData()
	{
		return typeData;
	}

	/** Sets the type data and marks the handler modified. */
	public void setTypeData(String typeData)
	{
		this.typeData = typeData;
		if(rootDataHandler != null)
			rootDataHandler.setModified(true);
	}

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public ECData getParent()
	{
		return parent;
	}

	public List<ECData> getChildren()
	{
		return children;
	}

	/** Appends the child, with its tree node, and makes this item its parent. */
	public void addChild(ECData child)
	{
		child.parent = this;
		children.add(child);
		treeNode.add(child.treeNode);
	}

	/** Detaches the child and its tree node. */
	public void removeChild(ECData child)
	{
		if(children.remove(child))
		{
			child.parent = null;
			child.treeNode.removeFromParent();
		}
	}

	public ECDataHandler getRootDataHandler()
	{
		return rootDataHandler;
	}

	public void setRootDataHandler(ECDataHandler handler)
	{
		rootDataHandler = handler;
	}

	public boolean isLibraryData()
	{
		return rootDataHandler != null && rootDataHandler.getHandlerType() == 2;
	}

	/**
	 * Climbs the parents; with acrossContainers false it stops below a container, so an item that
	 * sits directly in a container is its own root parent.
	 */
	public ECData getRootParent(boolean acrossContainers)
	{
		ECData d = this;
		while(d.parent != null && (acrossContainers || !d.parent.isContainer()))
			d = d.parent;
		return d;
	}

	/** The names from the top-level item down to this one, joined by "/". */
	public String getTreePath()
	{
		return parent == null ? name : parent.getTreePath() + "/" + name;
	}

	public boolean isContainer()
	{
		return container;
	}

	public boolean isEditorComponent()
	{
		return editorComponent;
	}

	public boolean expandAllNodesOnTree()
	{
		return expandAllNodesOnTree;
	}

	public void setFlagProjectIsLocked(boolean locked)
	{
		projectIsLocked = locked;
	}

	public boolean isFlagProjectIsLocked()
	{
		return projectIsLocked;
	}

	public boolean isPartOfLibraryComp()
	{
		return partOfLibraryComp;
	}

	/** Marks this item and all its children as parts of a library component. */
	public void setPartOfLibraryComp(boolean flag)
	{
		partOfLibraryComp = flag;
		for(ECData c : children)
			c.setPartOfLibraryComp(flag);
	}

	/** This item and its descendants, depth first. */
	public List<ECData> getAllData(List<ECData> out)
	{
		out.add(this);
		for(ECData c : children)
			c.getAllData(out);
		return out;
	}

	/** Writes this item with its children nested. */
	public ECDataXdo toXDO()
	{
		ECDataXdo x = new ECDataXdo();
		x.setId(id);
		x.setName(name);
		x.setKind(getKind());
		x.setType(type);
		x.setTypeData(typeData);
		x.setRef(ref);
		x.setLink(link);
		x.setContainer(container);
		x.setEditor(editorComponent);
		x.setExpandAll(expandAllNodesOnTree);
		x.setLibraryPart(partOfLibraryComp);
		for(ECData c : children)
			x.add(c.toXDO());
		return x;
	}

	/**
	 * Builds an item of the class its kind names, with its children; fresh ids when asked, the
	 * recorded ones otherwise.
	 */
	public static ECData fromXDO(ECDataXdo x, boolean freshIds)
	{
		ECData d;
		switch(x.getKind())
		{
			case "link":
				d = new ECDiagramLink(x.getName(), x.getType(), x.getTypeData());
				break;
			case "file":
				d = new ECFileReference(x.getName(), x.getType(), x.getTypeData());
				break;
			case "cable":
				d = new ECDataCableAssembly(x.getName(), x.getType(), x.getTypeData());
				break;
			case "table":
				d = new ECDataTableTemplate(x.getName(), x.getType(), x.getTypeData());
				break;
			default:
				d = new ECData(x.getName(), x.getType(), x.getTypeData());
		}
		if(!freshIds)
			d.id = x.getId();
		d.ref = x.getRef();
		d.link = x.getLink();
		d.container = x.getContainer();
		d.editorComponent = x.getEditor();
		d.expandAllNodesOnTree = x.getExpandAll();
		d.partOfLibraryComp = x.getLibraryPart();
		java.util.Iterator<?> i = x.getChildren();
		while(i.hasNext())
		{
			Object c = i.next();
			if(c instanceof ECDataXdo)
				d.addChild(fromXDO((ECDataXdo) c, freshIds));
		}
		return d;
	}

	/** A deep copy with fresh ids, not yet in any handler. */
	public ECData copy()
	{
		return fromXDO(toXDO(), true);
	}

	@Override
	public DefaultMutableTreeNode getTree()
	{
		return treeNode;
	}

	@Override
	public String getTreeName()
	{
		return name;
	}
}
