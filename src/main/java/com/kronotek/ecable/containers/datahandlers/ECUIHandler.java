/*
 * A diagram of a project: its file entry (whose name is the diagram's UID), the UI items placed on
 * it, their connections and the images they show. fromXDO only keeps the record; the items are
 * built, and their data resolved in a design, by initialise. Saves as a ListXDO named after the
 * diagram holding its items, their connections as ItemConnections and its images as Base64 PNGs.
 */
package com.kronotek.ecable.containers.datahandlers;

import com.kronotek.ecable.containers.ECTreeItem;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.onemileup.common.XdoIO;
import com.onemileup.common.xdo.BaseXDO;
import com.sybelix.components.ExplorerTreeNode;
import com.sybelix.general.Project;
import com.sybelix.xdo.ECDataUIXdo;
import com.sybelix.xdo.FileEntryXDO;
import com.sybelix.xdo.ImageEntryXdo;
import com.sybelix.xdo.ItemConnection;
import com.sybelix.xdo.ListXDO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;

public class ECUIHandler extends ECTreeItem implements XdoIO
{
	private final FileEntryXDO fileEntry;
	private final ECDesign design;
	private final ExplorerTreeNode treeNode = new ExplorerTreeNode(this);
	private final ECManager<ECDataUI> uiManager = new ECManager<ECDataUI>();
	private final List<ECDataUI> topLevel = new ArrayList<ECDataUI>();
	private final Map<String, BufferedImage> images = new LinkedHashMap<String, BufferedImage>();
	/** The record fromXDO received, until initialise builds the items from it. */
	private ListXDO pending = null;
	private boolean initialised = false;

	/**
	 * @param fileEntry	the diagram's entry; a new one when null
	 * @param project		the project it belongs to, may be null for a detached copy; the loader is
	 * 					given the project, so it is not kept
	 * @param design		the design its items show when initialise is given none
	 */
	public ECUIHandler(FileEntryXDO fileEntry, Project project, ECDesign design)
	{
		this.fileEntry = fileEntry == null ? new FileEntryXDO() : fileEntry;
		this.design = design;
	}

	public FileEntryXDO getFileEntry()
	{
		return fileEntry;
	}

	public String getName()
	{
		return fileEntry.getName();
	}

	public ECManager<ECDataUI> getUIManager()
	{
		return uiManager;
	}

	/** Adds the item, with its children, at the top level. */
	public void addUI(ECDataUI ui)
	{
		topLevel.add(ui);
		uiManager.getDataList().addAll(ui.getAllUI(new ArrayList<ECDataUI>()));
		setModified(true);
	}

	/** Removes the item, with its children, from the top level or from its parent. */
	public void removeUI(ECDataUI ui)
	{
		if(ui.getParent() != null)
			ui.getParent().getChildren().remove(ui);
		else
			topLevel.remove(ui);
		for(ECDataUI u : ui.getAllUI(new ArrayList<ECDataUI>()))
		{
			uiManager.getDataList().remove(u);
			for(ECDataUI c : u.getConnected())
				c.getConnected().remove(u);
		}
		setModified(true);
	}

	public BufferedImage getImage(String path)
	{
		return images.get(path);
	}

	public void putImage(String path, BufferedImage image)
	{
		images.put(path, image);
	}

	public boolean isInitialised()
	{
		return initialised;
	}

	/** True once a record was received or the items were built. */
	public boolean isRead()
	{
		return initialised || pending != null;
	}

	public boolean isModified()
	{
		return fileEntry.getModified();
	}

	public void setModified(boolean modified)
	{
		fileEntry.setModified(modified);
	}

	/**
	 * Builds the items from the received record, resolving each item's data in the design, and
	 * marks the diagram initialised.
	 */
	public void initialise(ECDesign in)
	{
		if(in == null)
			in = design;
		if(pending != null)
		{
			ListXDO xdo = pending;
			pending = null;
			boolean modified = isModified();
			topLevel.clear();
			uiManager.getDataList().clear();
			Map<String, ECDataUI> byId = new HashMap<String, ECDataUI>();
			List<ItemConnection> connections = new ArrayList<ItemConnection>();
			Iterator<?> i = xdo.getChildren();
			while(i.hasNext())
			{
				Object o = i.next();
				if(o instanceof ECDataUIXdo)
					addUI(uiManager.getBuilder().buildUI((ECDataUIXdo) o));
				else if(o instanceof ItemConnection)
					connections.add((ItemConnection) o);
				else if(o instanceof ImageEntryXdo)
					putImage(((ImageEntryXdo) o).getPath(), decode(((ImageEntryXdo) o).getData()));
			}
			for(ECDataUI u : uiManager.getDataList())
			{
				byId.put(u.getId(), u);
				if(in != null && !u.getDataId().isEmpty())
					u.setData(in.getDataWithId(u.getDataId()));
			}
			for(ItemConnection c : connections)
				if(byId.containsKey(c.getParent()) && byId.containsKey(c.getChild()))
					byId.get(c.getParent()).connect(byId.get(c.getChild()));
			setModified(modified);
		}
		initialised = true;
	}

	@Override
	public BaseXDO toXDO()
	{
		if(pending != null)
			return pending;
		ListXDO list = new ListXDO();
		list.setName(getName());
		for(ECDataUI u : topLevel)
			list.add(u.toXDO());
		List<ECDataUI> all = uiManager.getDataList();
		for(ECDataUI u : all)
			for(ECDataUI c : u.getConnected())
				if(all.indexOf(u) < all.indexOf(c))
				{
					ItemConnection con = new ItemConnection();
					con.setParent(u.getId());
					con.setChild(c.getId());
					list.add(con);
				}
		for(Map.Entry<String, BufferedImage> e : images.entrySet())
		{
			ImageEntryXdo img = new ImageEntryXdo();
			img.setPath(e.getKey());
			img.setData(encode(e.getValue()));
			list.add(img);
		}
		return list;
	}

	/** Keeps the record and its name; the diagram is uninitialised until initialise runs. */
	@Override
	public void fromXDO(BaseXDO xdo)
	{
		if(!(xdo instanceof ListXDO))
			return;
		pending = (ListXDO) xdo;
		fileEntry.setName(pending.getName());
		initialised = false;
	}

	private static String encode(BufferedImage image)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(image, "png", out);
		}
		catch(IOException e)
		{
			return "";
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static BufferedImage decode(String data)
	{
		try
		{
			return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
		}
		catch(IOException | IllegalArgumentException e)
		{
			return null;
		}
	}

	@Override
	public DefaultMutableTreeNode getTree()
	{
		return treeNode;
	}

	@Override
	public String getTreeName()
	{
		return getName();
	}
}
