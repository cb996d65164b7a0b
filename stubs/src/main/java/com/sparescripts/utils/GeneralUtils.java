/* Replacement of the maker's library class, written from its callers: small static checks. */
package com.sparescripts.utils;

import java.util.ArrayList;

public class GeneralUtils
{
	/** True when o is an ArrayList whose elements are all null or instances of c. */
	public static boolean checkIfValidArrayList(Object o, Class c)
	{
		if (!(o instanceof ArrayList))
			return false;
		for (Object e : (ArrayList<?>) o)
			if (e != null && !c.isInstance(e))
				return false;
		return true;
	}

	/** True when (px, py) lies inside the rectangle x, y, w, h, edges included. */
	public static boolean checkForCollitionPoint(double px, double py, double x, double y, double w, double h)
	{
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}
}
