/* Replacement of the maker's library interface, written from its callers: told about changes of an observable list or map. */
package com.sparescripts.list;

public interface ObservableListListener
{
	void onDataChanged(ObservableListAction action, Object obj, String name);

	void onDataChangedMap(ObservableListAction action, Object key, Object value, String name);
}
