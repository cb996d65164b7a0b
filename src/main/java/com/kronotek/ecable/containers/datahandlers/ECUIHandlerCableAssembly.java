/*
 * The diagram of a cable assembly of a project.
 */
package com.kronotek.ecable.containers.datahandlers;

import com.sybelix.general.Project;
import com.sybelix.xdo.FileEntryXDO;

public class ECUIHandlerCableAssembly extends ECUIHandler
{
	public ECUIHandlerCableAssembly(FileEntryXDO fileEntry, Project project, ECDesign design)
	{
		super(fileEntry, project, design);
	}
}
