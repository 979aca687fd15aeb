/*
 * Turns a logout timestamp in milliseconds into a coarse label for the time since then, and turns
 * a duration in milliseconds into its seconds part.
 */
package com.cynolio.edehou.util;

import android.util.Log;

import java.util.Date;

/**
 * Description: 离线时间获取
 */
public class OnlineInfoUtil {

    /**
     * 通过登出时间显示用户下线离目前时间在不同时间单位
     * @param logOutTime 登出时间
     * @return 离线时间描述
     */
    public static String getLogOutTime(long logOutTime) {
        Date nowDate = new Date(System.currentTimeMillis());
        long diffTime = nowDate.getTime() - logOutTime;
        long day = diffTime / (1000 * 60 * 60 * 24);
        // day, hour and min split the elapsed time into whole days, leftover hours and leftover
        // minutes; for example, 26 h 40 min gives day 1, hour 2 and min 40.
        long hour = (diffTime - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = ((diffTime - day * (1000 * 60 * 60 * 24)) - hour * (1000 * 60 * 60)) / (1000 * 60);

        Log.i("OnlineTime", day + " " + hour + " " + min);
        // The first range that matches wins, so day 1 with hour 2 gets the one-day label. A logout
        // time in the future makes every part negative, which falls through to the one-minute
        // label.
        return day >= 10 ? "大于10天" : day >= 3 && day < 10 ? "3天前" : day >= 1 && day < 3 ? "1天前" : hour >= 3 && hour < 24 ? "3小时前" : hour >= 1 && hour < 3 ? "1小时前" :
                min >= 30 && min < 60 ? "30分钟前" : min >= 15 && min < 30 ? "15分钟前" : min >= 5 && min < 15 ? "5分钟前" : min < 5 ? "1分钟前" : "大于10天";
    }

    public static String getDurationTime(int duration) {
        // Keeps only the seconds within the current minute: 75000 ms gives 75000 % 60000 = 15000,
        // then 15.
        return String.valueOf(duration % (1000 * 60) / 1000);
    }

}
