/* Replacement of the maker's library interface, written from its callers: maps coordinates and displacements onto a grid. */
package com.sparescripts.utils.calcobjects;

public interface GridModule
{
	float transformX(float x);

	float transformY(float y);

	float transformDisplacementX(float dx);

	float transformDisplacementY(float dy);

	float getStepX();
}
