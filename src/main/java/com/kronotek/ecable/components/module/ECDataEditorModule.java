/*
 * An editor tab for one data item: its name and its type data, applied to the item with Apply.
 */
package com.kronotek.ecable.components.module;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.components.tree.ExplorerTreeModule;
import com.kronotek.ecable.containers.data.ECData;
import com.sparescripts.swing.components.flex.FlexModule;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class ECDataEditorModule extends FlexModule
{
	private final ECData data;
	private final JTextField tfName = new JTextField(20);
	private final JTextField tfTypeData = new JTextField(20);
	private final JButton bApply = new JButton("Apply");

	public ECDataEditorModule(ECData data)
	{
		this.data = data;
		tfName.setText(data.getName());
		tfTypeData.setText(data.getTypeData());
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		form.add(new JLabel("Name"));
		form.add(tfName);
		form.add(new JLabel("Type data"));
		form.add(tfTypeData);
		form.add(new JLabel());
		form.add(bApply);
		add(form);
		bApply.addActionListener(e -> apply());
	}

	public ECData getData()
	{
		return data;
	}

	/**
	 * Writes the fields to the item, the name through the explorer's rename (a blank name is
	 * ignored), marks its handler modified and tells the explorer.
	 */
	public void apply()
	{
		new ExplorerTreeModule(data.getTree().getRoot()).updateTreeNodeName(new TreePath(data.getTree().getPath()), tfName.getText());
		data.setTypeData(tfTypeData.getText().trim());
		if(data.getRootDataHandler() != null)
			Director.getInstance().dataChanged(data.getRootDataHandler().getRootProject(), data.isLibraryData());
	}

	@Override
	public String toString()
	{
		return data.getName();
	}
}
