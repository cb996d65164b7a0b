/*
 * A table template of the design: the names of its columns, kept one per line in ref.
 */
package com.kronotek.ecable.containers.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ECDataTableTemplate extends ECData
{
	public ECDataTableTemplate(String name, int type, String typeData)
	{
		super(name, type, typeData);
	}

	@Override
	public String getKind()
	{
		return "table";
	}

	public List<String> getColumns()
	{
		return ref.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ref.split("\n")));
	}

	/** Keeps the non-blank names, trimmed, and marks the handler modified. */
	public void setColumns(List<String> columns)
	{
		List<String> kept = new ArrayList<String>();
		for(String c : columns)
			if(!c.isBlank())
				kept.add(c.trim());
		ref = String.join("\n", kept);
		if(getRootDataHandler() != null)
			getRootDataHandler().setModified(true);
	}
}
