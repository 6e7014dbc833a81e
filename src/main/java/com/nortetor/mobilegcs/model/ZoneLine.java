/*
 * Segment between two waypoints, with a line number, a start index and a selection flag.
 */
package com.nortetor.mobilegcs.model;

public class ZoneLine {

  public int startPointIndex;
  public String lineNo;
  public boolean isSelected;
  public WayPoint point1;
  public WayPoint point2;
}
