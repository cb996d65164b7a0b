/* Replacement of the maker's library class, written from its callers: thrown when XML cannot be read back into an XDO. */
package com.onemileup.common.xdo;

public class InvalidXDO extends Exception
{
	public InvalidXDO(String message)
	{
		super(message);
	}

	public InvalidXDO(String message, Throwable cause)
	{
		super(message, cause);
	}
}
