/*
 * Wraps a list of ContactCarModel in the field model, which is null until setModel is called.
 */
package com.ralsaria.nan_an_driver.entity;

import java.util.List;

public class ContactCarModelList {
	List<ContactCarModel> model;

	public List<ContactCarModel> getModel() {
		return model;
	}

	public void setModel(List<ContactCarModel> model) {
		this.model = model;
	} 

}
