/*
 * Builds the int codes of the commands that the Director carries out. A command is its id with
 * its target flags; a CC command (a command to the program itself) is its id with CC_FLAG.
 */
package com.kronotek.ecable.constants;

public class ECCommands
{
	/** Marks a CC command; outside the range of the ids and the target flags. */
	public static final int CC_FLAG = 0x40000000;

	public static int buildCommand(int id, int flags)
	{
		return id | flags;
	}

	public static int buildCCCommand(int id)
	{
		return CC_FLAG | id;
	}
}
