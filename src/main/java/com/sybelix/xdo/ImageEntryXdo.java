/*
 * Pairs a path with a data string, both starting empty, under the tag imageEntry; the setters and
 * getters address rows 0 and 1 of the inherited attribute table.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents the ImageEntryXdo object
 *
 */
public class ImageEntryXdo extends BaseXDO
{
  public ImageEntryXdo()
  {
    componentName = "imageEntry";
    requiredAttributes = new Object[][]
    {
	{ "path", new String("") },
         {"data", new String("") }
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

  public void setPath(String path)
  { requiredAttributes[0][1] = path; }

  /**
   * Stores the string as given, with no check on its content.
   */
  public void setData(String data)
  { requiredAttributes[1][1] = data; }

  public String getPath()
  {  return (String) requiredAttributes[0][1]; }

  public String getData()
  { return (String) requiredAttributes[1][1]; }
}
