/*
 * Chinese text constants for route wording, such as distance units, walking and bus instructions,
 * stations, origin and destination.
 */
package com.cynemex.base.utils;

public class RouteStrings {

	/**
	 * KILOMETER and METER hold unit words, not numeric conversion factors.
	 */
	public static final String KILOMETER = "公里";
	public static final String METER = "米";
	public static final String WALK = "步行";
	public static final String GO_TO = "去往";
	public static final String BUS_STATION = "车站";
	public static final String DESTINATION = "目的地";
	public static final String ORIGIN = "出发地";

	public static final String APPROXIMATELY = "大约";
	public static final String DIRECTION = "方向";
	public static final String GET_ON = "上车";
	public static final String GET_OFF = "下车";
	public static final String STATION = "站";
	public static final String INTERSECTION = "交叉路口";
	public static final String CATEGORY = "类别";
	public static final String ADDRESS = "地址";

	/**
	 * These texts mean previous step and next step.
	 */
	public static final String PREVIOUS_STEP = "上一步";
	public static final String NEXT_STEP = "下一步";

	public static final String BUS = "公交";
	public static final String RIDE = "乘车";

	public static final String ARRIVE = "到达";
}
