/*
 * Describes one file entry by its name, path and type strings plus modified, virtual and
 * showInTree flags. These are stored as six rows of the inherited attribute table, which the
 * accessors reach by fixed index.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents the FileEntryXDO object
 *
 */
public class FileEntryXDO extends BaseXDO
{
  public FileEntryXDO()
  {
    componentName = "FileEntry";
    // The flags start as modified false, virtual false and showInTree true, so a new entry has
    // showInTree set.
    requiredAttributes = new Object[][]
    {
	{ "name", new String("") },
	{ "path", new String("") },
	{ "type", new String("") },
        { "modified", Boolean.FALSE },
        { "virtual", Boolean.FALSE },
        { "showInTree", Boolean.TRUE }
    };
    optionalAttributes = new Object[][]
    {
    };

    setTagName(componentName);
  }

  /**
   * override the toString operator
   */
  public String toString()
  {
    return componentName;
  }

  public void setName(String name)
  { requiredAttributes[0][1] = name; }
  public void setPath(String path)
  { requiredAttributes[1][1] = path; }
  public void setType(String type)
  { requiredAttributes[2][1] = type; }
  public void setModified(Boolean modifed)
  { requiredAttributes[3][1] = modifed; }
  public void setVirtual(Boolean virt)
  { requiredAttributes[4][1] = virt; }
  public void setShowInTree(Boolean showInTree)
  { requiredAttributes[5][1] = showInTree; }


  public String getName()
  { return (String) requiredAttributes[0][1]; }
  public String getPath()
  { return (String) requiredAttributes[1][1]; }
  public String getType()
  { return (String) requiredAttributes[2][1]; }
  public Boolean getModified()
  { return (Boolean) requiredAttributes[3][1]; }
  /**
   * Returns a Boolean object, so a null passed to setVirtual comes back as null and would throw if
   * unboxed in a condition.
   */
  public Boolean isVirtual()
  { return (Boolean) requiredAttributes[4][1]; }
  public Boolean getShowInTree()
  { return (Boolean) requiredAttributes[5][1]; }



}
