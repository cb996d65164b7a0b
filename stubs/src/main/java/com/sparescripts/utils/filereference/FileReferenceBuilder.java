/* Replacement of the maker's library class, written from its callers: builds a file reference of one kind from its string form. */
package com.sparescripts.utils.filereference;

public abstract class FileReferenceBuilder
{
	/** The class of the references this builder makes. */
	public abstract Class buildsClass();

	public abstract AbstractFileReference buildReference(String stringRep);

	/** The identifier naming this kind of reference. */
	public abstract String identifierType();
}
