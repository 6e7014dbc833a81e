package com.nortetor.mobilegcs.model;

/**
 * Every reading except gpsState is held as a String, so callers must parse it before doing
 * arithmetic.
 */
public class FccStatus {
	/*基本状态数据*/
	public String pitch;//俯仰
	public String roll;//横滚
	public String yaw;//航向
	public String flightTime;//飞行时间
	public String distance;//空距
	public String btRSSI;//信号强度-飞机遥控器
	public String batteryLevel;//电池电量
	public String altitude;//飞行高度
	public String satNum;//卫星数
	public String speedH;//水平速度
	public String speedV;//垂直速度
	public int gpsState;//GPS信号 共8格 从高位开始
}
