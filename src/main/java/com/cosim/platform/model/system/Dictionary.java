/*
 * Plain bean for one dictionary entry: an id plus key, name and value strings. SysUserService
 * reads the same table with direct SQL, selecting itemValue where itemKey is country and itemName
 * matches.
 */
package com.cosim.platform.model.system;

/**
 * 数据字典，对应表sys_dic
 */
public class Dictionary {
	protected Long dicId;
	protected String itemKey;
	protected String itemName;
	protected String itemValue;

	public Long getDicId() {
		return dicId;
	}

	public void setDicId(Long dicId) {
		this.dicId = dicId;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}
