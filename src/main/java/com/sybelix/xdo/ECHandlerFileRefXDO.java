/*
 * Pairs a path with a uid string, both starting empty; the setters and getters address row 0 for
 * the path and row 1 for the uid.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents the ECHandlerFileRefXDO object
 *
 */
public class ECHandlerFileRefXDO extends BaseXDO
{
  public ECHandlerFileRefXDO()
  {
    componentName = "ECHandlerFileReference";
    requiredAttributes = new Object[][]
    {
      { "path", new String("") },
      { "uid", new String("") }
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
    // Returns the fixed name for every instance, not the path or uid.
    return componentName;
  }

  public void setPath(String path)
  { requiredAttributes[0][1] = path; }
  public void setUID(String uid)
  { requiredAttributes[1][1] = uid; }

  public String getPath()
  { return (String) requiredAttributes[0][1]; }
  public String getUID()
  { return (String) requiredAttributes[1][1]; }

}
