/*
 * Holds the response code and a typed list. JsonParser.parseResult fills the code through Jackson
 * and then sets the list itself.
 */
package com.ralsaria.nan_an_driver.json;

import java.util.List;

/**
 * list结果
 */
public class ListResult<T> {

    private List<T> list;
    private int code;
    public ListResult() {
    }
    public int getCode() {
        return code;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
