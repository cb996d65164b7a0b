/* Replacement of the maker's library class, written from its callers: base type of the references a FileReferenceBuilder builds. */
package com.sparescripts.utils.filereference;

public abstract class AbstractFileReference
{
}
