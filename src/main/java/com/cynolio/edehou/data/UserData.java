/*
 * Carries one user's profile as a Serializable bean: account, name, sex, avatar, money and count
 * fields, a logout flag, a distance and a logout time. In the shown code the boy find list fills a
 * list of these from a ListData response, draws the avatar, distance and logout time for each row,
 * and compares account with the signed-in account to spot the user's own entry. Each field has a
 * plain getter and setter, and toString prints all eleven fields.
 */
package com.cynolio.edehou.data;

import java.io.Serializable;
import java.util.List;

public class UserData implements Serializable {

    private String account;
    private int chargeMoney;
    /**
     * Boxed Long, unlike the primitive fields, so it stays null rather than 0 when never set.
     */
    private Long iDouCount;
    private int id;
    private boolean logOut;
    private String name;
    private String sex;
    /**
     * The element type is unknown; for Java serialization of a UserData to succeed, the list and
     * its elements must be serializable at runtime.
     */
    private List<?> iDouChanges;
    private String avatar;
    /**
     * Passed as it is to DistanceUtil.concreteToRange when a find row is drawn.
     */
    private double distance;
    private long logOutTime;


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(int chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public Long getIDouCount() {
        return iDouCount;
    }

    public void setIDouCount(Long iDouCount) {
        this.iDouCount = iDouCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLogOut() {
        return logOut;
    }

    public void setLogOut(boolean logOut) {
        this.logOut = logOut;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<?> getIDouChanges() {
        return iDouChanges;
    }

    public void setIDouChanges(List<?> iDouChanges) {
        this.iDouChanges = iDouChanges;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "account='" + account + '\'' +
                ", chargeMoney=" + chargeMoney +
                ", iDouCount=" + iDouCount +
                ", id=" + id +
                ", logOut=" + logOut +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", iDouChanges=" + iDouChanges +
                ", avatar='" + avatar + '\'' +
                ", distance=" + distance +
                ", logOutTime=" + logOutTime +
                '}';
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getLogOutTime() {
        return logOutTime;
    }

    public void setLogOutTime(long logOutTime) {
        this.logOutTime = logOutTime;
    }
}
