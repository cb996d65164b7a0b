/* Replacement of the maker's library class, written from its callers: one entry of a zip save, keeping its file. */
package com.sparescripts.utils.save;

import java.io.File;

public class ZipSaveEntry
{
	private final File file;

	public ZipSaveEntry(File file)
	{
		this.file = file;
	}
}
