/* Replacement of the maker's library class, written from its callers: base of the exporters that write a list of Imageables to a file. */
package com.sparescripts.image;

import java.io.File;
import java.util.List;

public abstract class AbstractImageExporter
{
	protected abstract boolean performExport(List<Imageable> list, File file);

	/** The file extension written, without the dot. */
	public abstract String getExt();

	public abstract String getExtDesc();

	public boolean export(List<Imageable> list, File file)
	{
		return performExport(list, file);
	}
}
