/*
 * An item that is a reference to a file outside the project; ref holds the file's path.
 */
package com.kronotek.ecable.containers.data;

public class ECFileReference extends ECData
{
	public ECFileReference(String name, int type, String typeData)
	{
		super(name, type, typeData);
	}

	@Override
	public String getKind()
	{
		return "file";
	}

	public String getFilePath()
	{
		return ref;
	}

	public void setFilePath(String value)
	{
		ref = value;
	}
}
