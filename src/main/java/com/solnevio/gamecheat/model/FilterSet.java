package com.solnevio.gamecheat.model;

/**
 * Plain holder in which every field, offsets and addresses included, is kept as a string.
 */
public class FilterSet {
    public String address;

    public String value;

    public String Drift;
    public String FilterType;
    public String SetValueType;
    public String SetValue;
    public String SetValueMethod;
    public String addressNew;
}
