/*
 * An item that is a cable assembly of the design; ref holds the UID of its cable assembly diagram, the name of its file entry.
 */
package com.kronotek.ecable.containers.data;

public class ECDataCableAssembly extends ECData
{
	public ECDataCableAssembly(String name, int type, String typeData)
	{
		super(name, type, typeData);
	}

	@Override
	public String getKind()
	{
		return "cable";
	}

	public String getCableAssemblyUID()
	{
		return ref;
	}
}
