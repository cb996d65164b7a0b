/*
 * A tool bar with one "?" button that listens to itself. A click on that button sends a help
 * command through the Director singleton, with a null second argument and the tool bar as sender.
 */
package com.sybelix.components;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.constants.ECCommands;
import com.sparescripts.swing.components.flex.FlexToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class BottomHelpToolBar extends FlexToolBar implements ActionListener
{
	private JButton		bHelp = new JButton("?");
 	
	public BottomHelpToolBar()
	{
		bHelp.setToolTipText("Help");
		add(bHelp);
		
		bHelp.addActionListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if(src == bHelp)
		{
			// send the help command
			Director.getInstance().sendCmd(ECCommands.buildCCCommand(983040), null, this);
		}
	}
	
}
