/*
 * Stores objects and lists as JSON strings in the app preferences under caller-chosen keys and
 * reads them back with JsonParser. Each list update reads the whole stored list, changes it in
 * memory and writes all of it back under the same key. saveIncr, removeExist, isExist and
 * updateStatus cast items to OrderMine, and remove casts them to ParentBean, so these methods work
 * only when T is that type.
 */
package com.ralsaria.nan_an_driver.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.entity.OrderMine;
import com.ralsaria.nan_an_driver.entity.ParentBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheDataUtil<T> {

	public T get(String key, Class<T> classOfT) {
		String ret = PreferenceHelper.getInstance().getStringOrDefault(key, null);
		if (ret != null) {
			JsonParser<T> parser = new JsonParser<T>();
			return parser.parseObject(ret, classOfT);
		} else
			return null;
	}

	/**
	 * A missing key gives a new empty list rather than null, so callers such as the prepending
	 * save can add to the result directly.
	 */
	public List<T> getList(String key, Class<T[]> classOfT) {
		String ret = PreferenceHelper.getInstance().getStringOrDefault(key, null);
		if (ret != null) {
			JsonParser<T> parser = new JsonParser<T>();
			return parser.parseList(ret, classOfT);
		} else
			return new ArrayList<T>();
	}

	public void save(String key, T object) {
		String ret = Common.writeValueAsString(object);
		PreferenceHelper.getInstance().putString(key, ret);
	}

	public void save(String key, Class<T[]> classOfT, T object) {
		List<T> list = getList(key, classOfT);
		// Each added object goes to index 0, so the stored list is ordered newest first.
		list.add(0, object);
		String ret = Common.writeValueAsString(list);
		PreferenceHelper.getInstance().putString(key, ret);
	}

	public void save(String key, List<T> list) {
		String ret = Common.writeValueAsString(list);
		PreferenceHelper.getInstance().putString(key, ret);
	}

	/**
	 * 增量保存，去掉已存在的内容
	 */
	public void saveIncr(String key, List<T> incrLists, Class<T[]> classOfT) {
		// When old data exists, old entries whose allot id also appears in the increment are
		// dropped. The remaining old entries are appended to the caller's list after the new
		// items, and the result is trimmed from the end until indices 0 to 10 remain. For example,
		// 4 new items plus 9 kept old ones make 13, which is cut to 11. With no old data, the
		// increment is saved untrimmed.
		List<T> oldList = getList(key, classOfT);
		if (oldList != null && oldList.size() > 0) {
			List<T> newLists = removeExist(incrLists, oldList);
			incrLists.addAll(newLists);
			if (incrLists.size() > 10) {
				for (int i = incrLists.size() - 1; i > 10; i--) {
					incrLists.remove(i);
				}
			}
		}
		save(key, incrLists);
	}

	/**
	 * 去掉已存在的内容
	 */
	private List<T> removeExist(List<T> incrLists, List<T> oldList) {
		// Changes and returns oldList itself. The i-- after a removal makes the loop recheck the
		// element that shifted into slot i.
		for (int i = 0; i < oldList.size(); i++) {
			if (isExist(((OrderMine) oldList.get(i)).getAllot_id(), incrLists)) {
				oldList.remove(i);
				i--;
			}
		}

		return oldList;
	}

	/**
	 * 是否已存在
	 */
	private boolean isExist(int allotId, List<T> list) {
		boolean isExt = false;
		// Scans the whole list even after a match is found. The result is the same, since the flag
		// is only ever set to true.
		for (int i = 0; i < list.size(); i++) {
			if (((OrderMine) list.get(i)).getAllot_id() == allotId) {
				isExt = true;
			}
		}
		return isExt;
	}

	public void updateStatus(String key, Class<T[]> classOfT, String forderId, int status) {
		List<T> list = getList(key, classOfT);
		for (int ii = 0; ii < list.size(); ii++) {
			OrderMine order = (OrderMine) list.get(ii);
			// parseInt throws NumberFormatException for a non-numeric id. Only the first matching
			// order is updated, and the list is saved even when nothing matched.
			if (Integer.parseInt(forderId) == order.getAllot_id()) {
				Log.i("orderCache", "1/ii:" + order.getStatus().intValue());
				order.setStatus(status);
				Log.i("orderCache", "2/ii:" + order.getStatus().intValue());
				break;
			}
		}
		save(key, list);
	}

	/**
	 * 删除单条信息
	 */
	public void remove(String key, Class<T[]> classOfT, Integer id) {
		List<T> list = getList(key, classOfT);

		T itemToRemove = null;
		// The match is only recorded inside the loop and removed afterwards, because removing
		// during the for-each would throw ConcurrentModificationException.
		for (T item : list) {
			if (((ParentBean) item).getId() == id) {
				itemToRemove = item;
				break;
			}
		}

		if (itemToRemove != null)
			list.remove(itemToRemove);

		save(key, list);
	}

	public String getAllotId(String key) {
		// A missing key yields "0", which is returned unchanged. If parsing fails, the raw stored
		// string is returned instead of an allot id.
		String result = PreferenceHelper.getInstance().getStringOrDefault(key, "0");

		if (!result.equals("0")) {
			JsonParser<T> parser = new JsonParser<T>();
			try {
				result = parser.getAllotId(result);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

}
