/*
 * An item that is a link to a diagram of the project; ref holds the diagram's UID, the name of its file entry.
 */
package com.kronotek.ecable.containers.data;

public class ECDiagramLink extends ECData
{
	public ECDiagramLink(String name, int type, String typeData)
	{
		super(name, type, typeData);
	}

	@Override
	public String getKind()
	{
		return "link";
	}

	public String getDiagramUID()
	{
		return ref;
	}
}
