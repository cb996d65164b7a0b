/* Replacement of the maker's library interface, written from its callers: an object that converts itself to and from an XDO. */
package com.onemileup.common;

import com.onemileup.common.xdo.BaseXDO;

public interface XdoIO
{
	BaseXDO toXDO();

	void fromXDO(BaseXDO xdo);
}
