/*
 * Keeps an x and y alignment as two Float rows of the inherited attribute table, both starting at
 * 0.5f; the accessors read and write those rows by fixed index.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * AlignmentXDO - defines alignment information related to a symbols
 * attachment to connector
 *
 */
public class AlignmentXDO extends BaseXDO {

  public AlignmentXDO() {
    componentName = "Alignment";
    requiredAttributes = new Object[][] {
      { "x", 0.5f },
      { "y", 0.5f }
    };
    optionalAttributes = new Object[][] {
    };

    setTagName(componentName);
  }

  public String toString() {
    return componentName;
  }

  /**
   * Index 0 is x and index 1 is y, matching the constructor's row order.
   */
  public void setAlignmentX(Float alignmentX)
  { requiredAttributes[0][1] = alignmentX; }
  public void setAlignmentY(Float alignmentY)
  { requiredAttributes[1][1] = alignmentY; }

  public Float getAlignmentX()
  { return (Float) requiredAttributes[0][1]; }
  public Float getAlignmentY()
  { return (Float) requiredAttributes[1][1]; }

}
