/* Replacement of the maker's library interface, written from its callers: a named item an image exporter writes. */
package com.sparescripts.image;

public interface Imageable
{
	String getName();
}
