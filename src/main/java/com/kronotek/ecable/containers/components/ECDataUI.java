/*
 * One item placed on a diagram: the data item it shows, its type and sub type, position and size,
 * UI offsets, flipped and hidden flags, child items in order, the items it is connected to, an
 * alignment that sets its connection point, its body collider and an optional image. Positions are
 * absolute in the diagram.
 */
package com.kronotek.ecable.containers.components;

import com.kronotek.ecable.containers.data.ECData;
import com.sparescripts.containers.FPoint;
import com.sparescripts.draw.overlay.Collider;
import com.sybelix.xdo.AlignmentXDO;
import com.sybelix.xdo.ECDataUIXdo;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ECDataUI
{
	private String id = UUID.randomUUID().toString();
	private ECData data = null;
	/** Id of the data item, kept until the diagram resolves it. */
	private String dataId = "";
	private int type = 0;
	private int subType = 0;
	protected FPoint position = new FPoint();
	public Dimension size = new Dimension(0, 0);
	private float uiOffsetX = 0f;
	private float uiOffsetY = 0f;
	private boolean flipped = false;
	private boolean hidden = false;
	private ECDataUI parent = null;
	private final List<ECDataUI> children = new ArrayList<ECDataUI>();
	private final List<ECDataUI> connected = new ArrayList<ECDataUI>();
	private AlignmentXDO alignment = null;
	private final Collider body = new Collider("body");
	private String imagePath = "";

	public ECDataUI(ECData data, int type, int subType)
	{
		setData(data);
		this.type = type;
		this.subType = subType;
	}

	/** Name of this item class in the files. */
	public String getKind()
	{
		return "ui";
	}

	public String getId()
	{
		return id;
	}

	public ECData getData()
	{
		return data;
	}

	public void setData(ECData data)
	{
		this.data = data;
		if(data != null)
			dataId = data.getId();
	}

	public String getDataId()
	{
		return dataId;
	}

	public int getType()
	{
		return type;
	}

	public int getSubType()
	{
		return subType;
	}

	public FPoint getPosition()
	{
		return position;
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}

	public Dimension getSize()
	{
		return size;
	}

	public float getUIOffsetX()
	{
		return uiOffsetX;
	}

	public float getUIOffsetY()
	{
		return uiOffsetY;
	}

	public boolean isFlipped()
	{
		return flipped;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public ECDataUI getParent()
	{
		return parent;
	}

	public List<ECDataUI> getChildren()
	{
		return children;
	}

	public void addChild(ECDataUI child)
	{
		child.parent = this;
		children.add(child);
	}

	public List<ECDataUI> getConnected()
	{
		return connected;
	}

	/** Connects both ways. */
	public void connect(ECDataUI other)
	{
		if(!connected.contains(other))
			connected.add(other);
		if(!other.connected.contains(this))
			other.connected.add(this);
	}

	public int getNumberOfConnectedOfSubType(int st)
	{
		int n = 0;
		for(ECDataUI c : connected)
			if(c.subType == st)
				n++;
		return n;
	}

	/** Position plus size times the alignment; the centre when no alignment is set. */
	public float getConnectionPointX()
	{
		return position.x + size.width * (alignment == null ? 0.5f : alignment.getAlignmentX());
	}

	public float getConnectionPointY()
	{
		return position.y + size.height * (alignment == null ? 0.5f : alignment.getAlignmentY());
	}

	public float getCollisionX()
	{
		return position.x + uiOffsetX;
	}

	public float getCollisionY()
	{
		return position.y + uiOffsetY;
	}

	/** The collider with that id, on the item's current bounds; null for an unknown id. */
	public Collider getColliderWithID(String colliderId)
	{
		if(!body.getId().equals(colliderId))
			return null;
		body.setRect(getCollisionX(), getCollisionY(), size.width, size.height);
		return body;
	}

	public String getImagePath()
	{
		return imagePath;
	}

	/**
	 * Collects into out the run of children of the given type next to from: the ones after it
	 * when after is true, else the ones before it, nearest first.
	 */
	public void getFirstOccurenceOfChildsFromIndex(int childType, ECDataUI from, List<ECDataUI> out, boolean after)
	{
		int i = children.indexOf(from);
		if(i < 0)
			return;
		int step = after ? 1 : -1;
		for(int j = i + step; j >= 0 && j < children.size() && children.get(j).type == childType; j += step)
			out.add(children.get(j));
	}

	/** Writes this item with its children and alignment nested. */
	public ECDataUIXdo toXDO()
	{
		ECDataUIXdo x = new ECDataUIXdo();
		x.setId(id);
		x.setDataId(dataId);
		x.setKind(getKind());
		x.setType(type);
		x.setSubType(subType);
		x.setX(position.x);
		x.setY(position.y);
		x.setWidth(size.width);
		x.setHeight(size.height);
		x.setOffsetX(uiOffsetX);
		x.setOffsetY(uiOffsetY);
		x.setFlipped(flipped);
		x.setHidden(hidden);
		x.setImage(imagePath);
		if(alignment != null)
		{
			AlignmentXDO a = new AlignmentXDO();
			a.setAlignmentX(alignment.getAlignmentX());
			a.setAlignmentY(alignment.getAlignmentY());
			x.add(a);
		}
		for(ECDataUI c : children)
			x.add(c.toXDO());
		return x;
	}

	/** Builds an item of the class its kind names, with its children; its data is left to resolve. */
	public static ECDataUI fromXDO(ECDataUIXdo x)
	{
		ECDataUI u = "measure".equals(x.getKind()) ? new ECCompMeasure(null, x.getType(), x.getSubType()) : new ECDataUI(null, x.getType(), x.getSubType());
		u.id = x.getId();
		u.dataId = x.getDataId();
		u.position.set(x.getX(), x.getY());
		u.size.setSize(x.getWidth(), x.getHeight());
		u.uiOffsetX = x.getOffsetX();
		u.uiOffsetY = x.getOffsetY();
		u.flipped = x.getFlipped();
		u.hidden = x.getHidden();
		u.imagePath = x.getImage();
		Iterator<?> i = x.getChildren();
		while(i.hasNext())
		{
			Object c = i.next();
			if(c instanceof AlignmentXDO)
				u.alignment = (AlignmentXDO) c;
			else if(c instanceof ECDataUIXdo)
				u.addChild(fromXDO((ECDataUIXdo) c));
		}
		return u;
	}

	/** This item and its descendants, depth first. */
	public List<ECDataUI> getAllUI(List<ECDataUI> out)
	{
		out.add(this);
		for(ECDataUI c : children)
			c.getAllUI(out);
		return out;
	}
}
