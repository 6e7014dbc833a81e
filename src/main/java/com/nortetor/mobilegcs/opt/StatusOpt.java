package com.nortetor.mobilegcs.opt;

/**
 * Holds only the first seven FccStatus readings, all as strings.
 */
public class StatusOpt extends BaseOpt {
    public String pitch;//俯仰
    public String roll;//横滚
    public String yaw;//航向
    public String flightTime;//飞行时间
    public String distance;//空距
    public String btRSSI;//信号强度-飞机遥控器
    public String batteryLevel;//电池电量
    public StatusOpt() {
        super(OPT_STATUS);
    }
}
