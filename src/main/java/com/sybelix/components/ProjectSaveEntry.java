/*
 * A zip save entry for a project that hands the given file to its parent.
 */
package com.sybelix.components;

import com.sparescripts.utils.save.ZipSaveEntry;

import java.io.File;

public class ProjectSaveEntry extends ZipSaveEntry
{
	private static final String PROJECT_FILE = "project.ecp";
	
	public ProjectSaveEntry(File file)
	{
		super(file);
	}
	
	
}
