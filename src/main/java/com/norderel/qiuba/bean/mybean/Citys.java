/*
 * Plain holder pairing a city code with its name. Both are strings, set and read without checks.
 */
package com.norderel.qiuba.bean.mybean;

/** 城市表一行：id 与名称 */
public class Citys {
    private String cityCode;
    private String city;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
