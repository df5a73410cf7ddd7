/*
 * Turns JSON text into maps, typed objects, lists and ListResult through one shared static Jackson
 * ObjectMapper. The mapper ignores unknown properties and uses the date format "yyyy-MM-dd
 * HH:mm:ss". parseData and parseResult first read the text as a tree and take the "data" or "list"
 * member, then read that member again into the target type. Each parse method catches any
 * exception, prints it and returns null. getAllotId instead passes IOException to its caller.
 */
package com.ralsaria.nan_an_driver.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralsaria.nan_an_driver.util.Common;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * json封装类
 *
 */
public class JsonParser<T> {

    protected static ObjectMapper mapper = new ObjectMapper();

    //设置
    static {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //忽略未知属性
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")); //时间格式化
    }

    /**
     * 解析Map
     * @param json
     * @return
     */
    public Map<String, Object> parseMap(String json) {
        Map<String, Object> map = null;
        try {
            // The raw Map.class makes Jackson build plain maps, lists, strings and numbers for
            // nested values.
            map = mapper.readValue(json, Map.class);
        } catch (Exception e) {
            //json转化错误
            e.printStackTrace();
        }
        return map;
    }

    public T parseObject(String json, Class<T> clazz) {
        T ob = null;
        try {
            ob = mapper.readValue(json, clazz);
        } catch (Exception e) {
            //json转化错误
            e.printStackTrace();
        }
        return ob;
    }

    /**
     * 解析转化json，带列表
     * @param json
     * @return
     */
    public ListResult<T> parseResult(String json, Class<T[]> clazz) {
        ListResult<T> result = null;
        try {
            // The whole body is read into ListResult for its other fields. The "list" member is
            // then read a second time as the typed array and replaces the list.
            result = mapper.readValue(json, ListResult.class);
            //转化List
            T[] array = mapper.readValue(extractList(json), clazz);
            List<T> list = new ArrayList<T>();
            for (T t : array){
                list.add(t);
            }
            //进行list赋值
            result.setList(list);
        } catch (Exception e) {
            //json转化错误
            e.printStackTrace();
            // Any failure in either step yields null, even when the first read had succeeded.
            result = null;
        }
        return result;
    }

    /**
     * 解析json转化List
     * @param json
     * @return
     */
    public List<T> parseList(String json, Class<T[]> clazz) {
        List<T> list = null;
        try {
            // A JSON array is expected at the top level, such as [{…},{…}] for clazz Item[].class.
            T[] array = mapper.readValue(json, clazz);
            list = new ArrayList<T>();
            for (T t : array){
                list.add(t);
            }
        } catch (Exception e) {
            //json转化错误
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析json转化
     * @param json
     * @return
     */
    public T parseData(String json, Class<T> clazz) {
        T data = null;
        try {
            data = mapper.readValue(extractData(json), clazz);
        } catch (Exception e) {
            //json转化错误
            e.printStackTrace();
        }
        return data;
    }

    private String extractData(String json) throws IOException {
        JsonNode tree = mapper.readValue(json, JsonNode.class);
        // path returns a missing node instead of null when "data" is absent, so no null check is
        // needed before toString.
        return tree.path("data").toString();
    }

    private String extractList(String json) throws IOException {
        JsonNode tree = mapper.readValue(json, JsonNode.class);
        return tree.path("list").toString();
    }
    
    public String getAllotId(String json) throws IOException {
        JsonNode tree = mapper.readValue(json, JsonNode.class);
        // findValue searches the whole tree, at any depth, and takes the first "allot_id" field.
        // When there is none it returns null, which String.valueOf turns into "null". For example,
        // {"a":{"allot_id":12}} gives "12", and a missing field or a JSON null gives "0".
        String allotId = String.valueOf(tree.findValue("allot_id"));
        if(Common.isNull(allotId) || "null".equals(allotId)) allotId = "0";
        return allotId;
    }
}
