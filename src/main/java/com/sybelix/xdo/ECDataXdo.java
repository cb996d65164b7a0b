/*
 * Records one data item of a design or library: its id, name, kind (which item class it is), type,
 * type data, reference (diagram UID, file path, cable assembly UID or table columns), the id of the
 * original it links to, and its flags. Its children are the item's children, nested.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents one ECData item
 *
 */
public class ECDataXdo extends BaseXDO
{
  public ECDataXdo()
  {
    componentName = "ECData";
    requiredAttributes = new Object[][]
    {
	{ "id", new String("") },
	{ "name", new String("") },
	{ "kind", new String("data") },
	{ "type", Integer.valueOf(0) },
	{ "typeData", new String("") },
	{ "ref", new String("") },
	{ "link", new String("") },
	{ "container", Boolean.FALSE },
	{ "editor", Boolean.FALSE },
	{ "expandAll", Boolean.FALSE },
	{ "libraryPart", Boolean.FALSE }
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

  public void setId(String id)
  { requiredAttributes[0][1] = id; }
  public void setName(String name)
  { requiredAttributes[1][1] = name; }
  public void setKind(String kind)
  { requiredAttributes[2][1] = kind; }
  public void setType(Integer type)
  { requiredAttributes[3][1] = type; }
  public void setTypeData(String typeData)
  { requiredAttributes[4][1] = typeData; }
  public void setRef(String ref)
  { requiredAttributes[5][1] = ref; }
  public void setLink(String link)
  { requiredAttributes[6][1] = link; }
  public void setContainer(Boolean container)
  { requiredAttributes[7][1] = container; }
  public void setEditor(Boolean editor)
  { requiredAttributes[8][1] = editor; }
  public void setExpandAll(Boolean expandAll)
  { requiredAttributes[9][1] = expandAll; }
  public void setLibraryPart(Boolean libraryPart)
  { requiredAttributes[10][1] = libraryPart; }

  public String getId()
  { return (String) requiredAttributes[0][1]; }
  public String getName()
  { return (String) requiredAttributes[1][1]; }
  public String getKind()
  { return (String) requiredAttributes[2][1]; }
  public Integer getType()
  { return (Integer) requiredAttributes[3][1]; }
  public String getTypeData()
  { return (String) requiredAttributes[4][1]; }
  public String getRef()
  { return (String) requiredAttributes[5][1]; }
  public String getLink()
  { return (String) requiredAttributes[6][1]; }
  public Boolean getContainer()
  { return (Boolean) requiredAttributes[7][1]; }
  public Boolean getEditor()
  { return (Boolean) requiredAttributes[8][1]; }
  public Boolean getExpandAll()
  { return (Boolean) requiredAttributes[9][1]; }
  public Boolean getLibraryPart()
  { return (Boolean) requiredAttributes[10][1]; }
}
