/*
 * Told by a file entry, or by anything else that reports an action, that something happened to it.
 */
package com.kronotek.ecable.listeners;

public interface ActionPerformedListener
{
	/**
	 * @param action	what happened, e.g. "Modification changed"
	 * @param obj		optional payload, may be null
	 */
	public void onActionPerformed(String action, Object obj);
}
