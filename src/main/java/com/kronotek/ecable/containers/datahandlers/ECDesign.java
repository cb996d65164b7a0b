/*
 * The design of a model project: its data items, among them the links to its diagrams.
 */
package com.kronotek.ecable.containers.datahandlers;

import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.data.ECDiagramLink;

public class ECDesign extends ECDataHandler
{
	public ECDesign()
	{
		super("Design", TYPE_DESIGN);
	}

	/** The link item whose UID is the diagram's file entry name, or null when none links it. */
	public ECDiagramLink getDiagramLink(ECUIHandler diagram)
	{
		String uid = diagram.getFileEntry().getName();
		for(ECData d : getDataManger().getDataList())
			if(d instanceof ECDiagramLink && uid.equals(((ECDiagramLink) d).getDiagramUID()))
				return (ECDiagramLink) d;
		return null;
	}
}
