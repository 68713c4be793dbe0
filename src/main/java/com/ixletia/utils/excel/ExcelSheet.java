/*
 * Holds a sheet's header titles and its data rows, each row a map from column key to value; both
 * lists start empty.
 */
package com.ixletia.utils.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Excel表格：表头及数据行
 */
public class ExcelSheet {
	private List<String> head = new ArrayList<String>();
	public List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

	public List<String> getHead() {
		return head;
	}

	public List<Map<String, Object>> getRows() {
		return rows;
	}
}
