package com.ZENVETOR.kuailao.chart;

import android.content.Context;
import android.content.Intent;

import org.achartengine.GraphicalView;

/**
 * Chart demo interface.
 */
public interface IDemoChart {
  /**
   * Both constants are implicitly public static final and shared by every implementation of this
   * interface.
   */
  String NAME = "name";
  String DESC = "desc";
  
  /**
   * Returns the charts name.
   * @return the charts name
   */
  String getName();

  /**
   * Returns the chart description.
   * @return the chart description  
   */
  String getDesc();

  /**
   * Executes the chart demo.
   * @param context the context
   * @return the built intent
   */
  Intent execute(Context context);
  
  /**
   * Executes the chart demo.
   * @param context the context
   * @return the built view
   */
  GraphicalView executeForView(Context context);
}
