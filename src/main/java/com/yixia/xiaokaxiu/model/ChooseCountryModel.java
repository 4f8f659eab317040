package com.yixia.xiaokaxiu.model;

import java.io.Serializable;

/** A country of the phone-number picker: its name, its dialling code and the letter it is listed under. */
public class ChooseCountryModel implements Serializable {
    private String country;
    private String code;
    private String letter;

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public String getLetter() {
        return letter;
    }
}
