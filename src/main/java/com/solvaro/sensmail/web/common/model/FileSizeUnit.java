package com.solvaro.sensmail.web.common.model;

/**
 * A unit of file size offered for choice (see FileSize.UNIT_LIST): the unit value and its display name.
 */
public class FileSizeUnit {

    private String value;
    private String name;

    public FileSizeUnit(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
