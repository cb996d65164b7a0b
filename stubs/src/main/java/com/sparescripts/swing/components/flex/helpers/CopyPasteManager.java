/* Replacement of the maker's library class, written from its callers: keeps the pending copy or cut payload and its state. */
package com.sparescripts.swing.components.flex.helpers;

import com.sparescripts.utils.Bundle;

public class CopyPasteManager
{
	public static final int STATE_NONE = 0;
	public static final int STATE_COPY = 1;
	public static final int STATE_CUT = 2;

	private int		state = STATE_NONE;
	private Bundle	payload = null;

	public int getState()
	{
		return state;
	}

	public void setCopy(Bundle payload)
	{
		this.payload = payload;
		state = STATE_COPY;
	}

	public void setCut(Bundle payload)
	{
		this.payload = payload;
		state = STATE_CUT;
	}

	public Bundle getPayload()
	{
		return payload;
	}

	public void clear()
	{
		state = STATE_NONE;
		payload = null;
	}
}
