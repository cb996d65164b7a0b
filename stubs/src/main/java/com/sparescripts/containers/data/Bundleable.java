/* Replacement of the maker's library interface, written from its callers: an object that exchanges keyed data through a Bundle. */
package com.sparescripts.containers.data;

import com.sparescripts.utils.Bundle;

public interface Bundleable
{
	boolean bundleData(Bundle bundle, String[] keys);

	String[] getBundleKeys();

	Object getDataWithKey(String key);

	boolean setDataWithKey(Object data, String key);

	boolean updateFromBundle(Bundle bundle);
}
