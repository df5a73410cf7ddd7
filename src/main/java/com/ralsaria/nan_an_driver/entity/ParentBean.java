package com.ralsaria.nan_an_driver.entity;

import java.io.Serializable;

/**
 * Base of the beans the server sends: each has an id and travels in intents.
 */
public class ParentBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
