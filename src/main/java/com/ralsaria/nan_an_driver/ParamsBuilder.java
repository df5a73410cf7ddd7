/*
 * List of HTTP name-value pairs that is either started empty and filled through chained addParam
 * calls, or filled at creation from an object's declared fields by calling each field's public
 * getter through reflection.
 */
package com.ralsaria.nan_an_driver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 生成NameValuePair集合
 * */
public class ParamsBuilder extends ArrayList<NameValuePair> {
	
	private ParamsBuilder(){
		super();
	}
	
	private ParamsBuilder(Object obj){
		super();
		// One pair is added for each field declared directly on the object's class.
		addAll(convert2Param(obj));
	}
	
	public static ParamsBuilder create(){
		return new ParamsBuilder();
	}

	public static ParamsBuilder create(Object o){
		return new ParamsBuilder(o);
	}
	
	public  ParamsBuilder addParam(String name, Object value){
		// String.valueOf turns a null value into the text "null"; for example addParam("page", 2)
		// adds ("page", "2").
		add(new BasicNameValuePair(name, String.valueOf(value)));
		return this;//返回本类 引用，实现链式编程
	}
	
	private List<NameValuePair> convert2Param(Object entity){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String[] fields = getField(entity);
		for(int i=0,len=fields.length; i<len ; i++){
			String fName = fields[i];
			String fValue = getter(entity, fName);
			NameValuePair nv = new BasicNameValuePair(fName, fValue);
			params.add(nv);
		}
		return params;
	}
	
	private String[] getField(Object entity){
		String[] fieldNames;
		Class<?> entityClass;
		entityClass = entity.getClass();
		// getDeclaredFields includes private and static fields but not inherited ones, and it
		// returns them in no fixed order.
		Field[] fields = entityClass.getDeclaredFields();
		fieldNames = new String[fields.length];
		for(int i=0,len = fields.length; i< len ; i++){
			fieldNames[i] = fields[i].getName();
		}	 
		return fieldNames;
	}
	
	private String getter(Object entity, String fieldName){
		Method m;
		String value = null;
		try {
			// The getter name is built by capitalising the first letter, so the field "name" looks
			// up "getName"; getMethod only finds public methods.
			m = entity.getClass().getMethod("get"+String.valueOf(fieldName.charAt(0)).toUpperCase()+fieldName.substring(1));
			Object r = m.invoke(entity);
			// A missing getter or a null result leaves the value null, and the pair is still added
			// with a null value.
			if(r != null) value = r.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
