/* Replacement of the maker's library enum, written from its callers: the kinds of change an observable list or map reports. */
package com.sparescripts.list;

public enum ObservableListAction
{
	ADD, ADD_LIST, CLEAR, DATA_CHANGE, NEW, REMOVE, REMOVE_LIST
}
