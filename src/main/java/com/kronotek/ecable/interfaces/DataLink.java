/*
 * A named value that other parts of the program can link to, such as the project name.
 */
package com.kronotek.ecable.interfaces;

public interface DataLink
{
	public String getKey();

	public Object getValue();
}
