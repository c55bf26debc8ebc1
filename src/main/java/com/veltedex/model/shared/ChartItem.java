/*
 * value holds the number and valueStr a separate text form; nothing here keeps them in step.
 */
package com.veltedex.model.shared;

import java.io.Serializable;

/**
 * 图表中的单个数据项
 */
public class ChartItem implements Serializable {
    public String name;
    public double value;

    public String valueStr;
    public String color;
    
    public int count;
}
