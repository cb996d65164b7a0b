/* Replacement of the maker's library interface, written from its callers: something that can be printed and drawn whole at a scale. */
package com.sparescripts.swing.components.printing;

import java.awt.Graphics;
import java.awt.print.Printable;

public interface PrintableInterface extends Printable
{
	int getPrintableWidth();

	int getPrintableHeight();

	void printToGraphics(Graphics g);

	void setPrintableScale(double scaleFactor, boolean fitOnPage);
}
