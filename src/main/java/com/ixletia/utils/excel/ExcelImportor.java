/*
 * Loads one sheet of an .xls workbook into a database table through JdbcTemplate, inserting or
 * updating each row by a key column. importExl reads the sheet with ExcelUtils and binds each
 * row's cell values in header order. It checks the header against the table's lower-cased column
 * names and counts rows with the same key using the getSqlExit query. It then runs the
 * getSqlUpdate or getSqlInsert statement. Rows succeed or fail independently, and the returned
 * message gives both counts and the failing row numbers.
 */
package com.ixletia.utils.excel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Excel导入
 */
public class ExcelImportor {
	private Logger logger = LoggerFactory.getLogger(ExcelImportor.class);

	/**
	 * 生成主键存在SQL
	 */
	public String getSqlExit(String key, String table) {
		// The key is placed in the text as a column name; only its value is bound to the single
		// placeholder.
		return "select count(" + key + ") from " + table + " where " + key + " = ?";
	}

	/**
	 * 生成插入SQL
	 */
	public String getSqlInsert(String table, List<String> columns) {
		// Each column adds a leading comma that is stripped afterwards, so columns [a, b] give
		// "a,b" and "?,?"; an empty list gives "insert into t() values()".
		String fields = "";
		String values = "";
		for (String column : columns) {
			fields += "," + column;
			values += ",?";
		}
		fields = fields.length() == 0 ? "" : fields.substring(1);
		values = values.length() == 0 ? "" : values.substring(1);
		return "insert into " + table + "(" + fields + ") values(" + values + ")";
	}

	/**
	 * 更新数据SQL
	 */
	public String getSqlUpdate(String table, Object key, List<String> columns) {
		String fields = "";
		for (String column : columns) {
			fields += "," + column + " = ?";
		}
		fields = fields.length() == 0 ? "" : fields.substring(1);
		// The column placeholders come first and the key placeholder last, so callers must append
		// the key value after the column values.
		return "update " + table + " set " + fields + " where " + key + " = ?";
	}

	/**
	 * 读取表的列名(小写)
	 */
	private List<String> getTableColumns(JdbcTemplate jdbcTemplate, String table) {
		List<String> columns = new ArrayList<String>();
		// The condition 1 = 0 matches no rows, so only the result metadata is read to obtain the
		// column names.
		for (String column : jdbcTemplate.queryForRowSet("select * from " + table + " where 1 = 0").getMetaData().getColumnNames()) {
			columns.add(column.toLowerCase());
		}
		return columns;
	}

	/**
	 * 校验表头均为表中的列
	 */
	private void checkColumns(List<String> head, List<String> tableColumns) {
		for (String column : head) {
			// Header text is trimmed and lower-cased before comparison; a null header cell fails
			// like an unknown column.
			if (column == null || !tableColumns.contains(column.trim().toLowerCase())) {
				throw new IllegalArgumentException("表中不存在列: " + column);
			}
		}
	}

	/**
	 * 导入数据库逻辑
	 * @param in 输入流
	 * @param sheetNum sheet顺序
	 * @param jdbcTemplate
	 * @param table 导入的表
	 * @param primaryKey 导入的主键，如果主键在表里存在，则更新否则插入
	 */
	@SuppressWarnings("unchecked")
	public String importExl(InputStream in, int sheetNum, JdbcTemplate jdbcTemplate, String table, String primaryKey) {
		logger.info("正在导入{}数据...", table);
		String at = "";
		ExcelSheet sheet = ExcelUtils.readExl(in, sheetNum);
		String sql = null;
		List<String> tableColumns = null;
		int iSuccess = 0;
		int iFailed = 0;
		int i = 0;
		for (Map row : sheet.getRows()) {
			i++;
			sql = getSqlExit(primaryKey, table);
			// The key value is looked up by the exact primaryKey text, so it must equal a header
			// cell's text, untrimmed.
			Object id = row.get(primaryKey);
			List values = new ArrayList();
			// Values follow header order, the same order getSqlInsert and getSqlUpdate use for
			// their placeholders.
			for (String title : sheet.getHead()) {
				values.add(row.get(title));
			}
			try {
				// Column loading sits inside the try, so a metadata failure is caught and counted
				// against the current row; the next row retries it.
				if (tableColumns == null) {
					tableColumns = getTableColumns(jdbcTemplate, table);
				}
				// The check repeats for every row, so a bad header makes every row fail.
				checkColumns(sheet.getHead(), tableColumns);
				int count = jdbcTemplate.queryForInt(sql, new Object[] { id });
				if (count > 0) {
					sql = getSqlUpdate(table, primaryKey, sheet.getHead());
					System.out.println(sql);
					// Appended last to bind the key placeholder in the where clause.
					values.add(id);
					jdbcTemplate.update(sql, values.toArray());
				} else {
					sql = getSqlInsert(table, sheet.getHead());
					System.out.println(sql);
					jdbcTemplate.update(sql, values.toArray());
				}
				iSuccess++;
			} catch (Exception e) {
				iFailed++;
				// i counts data rows from 1, not sheet rows; failures at rows 2 and 5 become
				// ",2,5" and then "2,5".
				at += "," + i;
				logger.info("导入失败{},失败原因{}", values, e.getMessage());
			}
		}
		at = at.length() > 0 ? at.substring(1) : at;
		String msg = "本次成功导入" + iSuccess + "条记录,导入失败" + iFailed + "条记录(" + at + ")";
		logger.info(msg);
		return msg;
	}
	
	/**
	 * 导入数据库逻辑
	 * @param in 输入流
	 * @param sheetNum sheet顺序
	 * @param headRowNum 表头行号
	 * @param jdbcTemplate
	 * @param table 导入的表
	 * @param primaryKey 导入的主键，如果主键在表里存在，则更新否则插入
	 */
	@SuppressWarnings("unchecked")
	public String importExl(InputStream in, int sheetNum, int headRowNum, JdbcTemplate jdbcTemplate, String table, String primaryKey) {
		logger.info("正在导入{}数据...", table);
		String at = "";
		// Same flow as the other importExl, except the header is read after skipping headRowNum
		// rows.
		ExcelSheet sheet = ExcelUtils.readExl(in, sheetNum, headRowNum);
		String sql = null;
		List<String> tableColumns = null;
		int iSuccess = 0;
		int iFailed = 0;
		int i = 0;
		for (Map row : sheet.getRows()) {
			i++;
			sql = getSqlExit(primaryKey, table);
			Object id = row.get(primaryKey);
			List values = new ArrayList();
			for (String title : sheet.getHead()) {
				values.add(row.get(title));
			}
			try {
				if (tableColumns == null) {
					tableColumns = getTableColumns(jdbcTemplate, table);
				}
				checkColumns(sheet.getHead(), tableColumns);
				int count = jdbcTemplate.queryForInt(sql, new Object[] { id });
				if (count > 0) {
					sql = getSqlUpdate(table, primaryKey, sheet.getHead());
					values.add(id);
					System.out.println(sql);
					jdbcTemplate.update(sql, values.toArray());
				} else {
					sql = getSqlInsert(table, sheet.getHead());
					System.out.println(sql);
					jdbcTemplate.update(sql, values.toArray());
				}
				iSuccess++;
			} catch (Exception e) {
				iFailed++;
				at += "," + i;
				logger.info("导入失败{},失败原因{}", values, e.getMessage());
			}
		}
		at = at.length() > 0 ? at.substring(1) : at;
		String msg = "本次成功导入" + iSuccess + "条记录,导入失败" + iFailed + "条记录(" + at + ")";
		logger.info(msg);
		return msg;
	}
}
