/*
 * A reference to a project's data handler file: its path and its UID. Its string form is
 * "identifier@uid@path", which ECDataHandlerFileRefBuilder reads back.
 */
package com.kronotek.ecable.utils;

import com.sparescripts.utils.filereference.AbstractFileReference;

public class ECDataHandlerFileRef extends AbstractFileReference
{
	public static String identifier = "ECDataHandlerFileRef";

	private final String path;
	private final String uid;

	public ECDataHandlerFileRef(String path, String uid)
	{
		this.path = path;
		this.uid = uid;
	}

	@Override
	public String toString()
	{
		return identifier + "@" + uid + "@" + path;
	}
}
