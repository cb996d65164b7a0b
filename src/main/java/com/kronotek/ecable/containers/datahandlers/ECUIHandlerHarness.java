/*
 * A harness diagram of a project.
 */
package com.kronotek.ecable.containers.datahandlers;

import com.sybelix.general.Project;
import com.sybelix.xdo.FileEntryXDO;

/**
 * Adds no members; loading, initialising and saving all come unchanged from ECUIHandler.
 */
public class ECUIHandlerHarness extends ECUIHandler
{
	public ECUIHandlerHarness(FileEntryXDO fileEntry, Project project, ECDesign design)
	{
		// ECUIHandler substitutes a new file entry when fileEntry is null and does not keep
		// project.
		super(fileEntry, project, design);
	}
}
