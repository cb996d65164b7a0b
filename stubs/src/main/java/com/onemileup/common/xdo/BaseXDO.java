/*
 * Replacement of the maker's library class, written from its callers: an XML element with
 * attribute rows {name, value} and ordered children. Subclasses are found by tag through
 * META-INF/services/com.onemileup.common.xdo.BaseXDO.
 */
package com.onemileup.common.xdo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class BaseXDO
{
	protected String		componentName;
	protected Object[][]	requiredAttributes = new Object[0][];
	protected Object[][]	optionalAttributes = new Object[0][];

	private String			tagName;
	private List<BaseXDO>	children = new ArrayList<BaseXDO>();

	/** Tag name -> a registered instance, whose class makes new instances. */
	private static Map<String, BaseXDO> registry = null;

	public BaseXDO()
	{
	}

	public void setTagName(String tagName)
	{
		this.tagName = tagName;
	}

	public void add(BaseXDO child)
	{
		children.add(child);
	}

	public Iterator getChildren()
	{
		return children.iterator();
	}

	public Object getAttribute(String name)
	{
		Object[] row = findRow(name);
		return row == null ? null : row[1];
	}

	public void setAttribute(String name, Object value)
	{
		Object[] row = findRow(name);
		if (row != null)
			row[1] = value;
	}

	private Object[] findRow(String name)
	{
		for (Object[][] rows : new Object[][][] { requiredAttributes, optionalAttributes })
			for (Object[] row : rows)
				if (row[0].equals(name))
					return row;
		return null;
	}

	/** Writes required then optional attributes (null values skipped), then the children. */
	public String toXML()
	{
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(tagName);
		for (Object[][] rows : new Object[][][] { requiredAttributes, optionalAttributes })
			for (Object[] row : rows)
				if (row[1] != null)
					sb.append(' ').append(row[0]).append("=\"").append(escape(String.valueOf(row[1]))).append('"');
		if (children.isEmpty())
			return sb.append("/>").toString();
		sb.append('>');
		for (BaseXDO child : children)
			sb.append(child.toXML());
		return sb.append("</").append(tagName).append('>').toString();
	}

	private static String escape(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\n': sb.append("&#10;"); break;
				case '\r': sb.append("&#13;"); break;
				case '\t': sb.append("&#9;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static BaseXDO initFromXML(String xml) throws InvalidXDO
	{
		Element root;
		try
		{
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			db.setErrorHandler(new DefaultHandler());
			root = db.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new InvalidXDO("Invalid XML: " + e.getMessage(), e);
		}
		return fromElement(root);
	}

	private static BaseXDO fromElement(Element el) throws InvalidXDO
	{
		BaseXDO proto = getRegistry().get(el.getTagName());
		if (proto == null)
			throw new InvalidXDO("Unknown XDO tag: " + el.getTagName());
		BaseXDO xdo;
		try
		{
			xdo = proto.getClass().getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new InvalidXDO("Cannot create " + proto.getClass().getName(), e);
		}
		for (Object[][] rows : new Object[][][] { xdo.requiredAttributes, xdo.optionalAttributes })
		{
			for (Object[] row : rows)
			{
				Attr a = el.getAttributeNode((String) row[0]);
				if (a == null)
					continue;
				try
				{
					row[1] = convert(row[1], a.getValue());
				}
				catch (NumberFormatException e)
				{
					throw new InvalidXDO("Bad value of " + row[0] + " in " + el.getTagName() + ": " + a.getValue(), e);
				}
			}
		}
		NodeList nodes = el.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				xdo.add(fromElement((Element) nodes.item(i)));
		return xdo;
	}

	/** Converts the text to the type of the row's default value; other defaults (and null) keep the String. */
	private static Object convert(Object def, String text)
	{
		if (def instanceof Boolean)
			return Boolean.valueOf(text);
		if (def instanceof Integer)
			return Integer.valueOf(text.trim());
		if (def instanceof Long)
			return Long.valueOf(text.trim());
		if (def instanceof Float)
			return Float.valueOf(text.trim());
		return text;
	}

	private static synchronized Map<String, BaseXDO> getRegistry()
	{
		if (registry == null)
		{
			registry = new HashMap<String, BaseXDO>();
			Iterator<BaseXDO> it = ServiceLoader.load(BaseXDO.class).iterator();
			while (true)
			{
				try
				{
					if (!it.hasNext())
						break;
					BaseXDO x = it.next();
					registry.put(x.tagName, x);
				}
				catch (ServiceConfigurationError e)
				{
					// a listed class that cannot be loaded is skipped
				}
			}
		}
		return registry;
	}
}
