/*
 * Reads one sheet of an .xls workbook, through POI's HSSF classes, into an ExcelSheet of header
 * strings and row maps keyed by header text. Both readExl overloads take the header row and then
 * convert each following row cell by cell by cell type. They stop at the first row whose first
 * cell isEmpty reports as empty. The three-argument form first skips leading rows and also handles
 * formula cells.
 */
package com.ixletia.utils.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;

/**
 * Excel工具 读取Excel xls格式
 *
 */
public class ExcelUtils {
	/**
	 * Value stored for missing and blank cells.
	 */
	public static String CELL_EMPTY = null;

	/**
	 * 读取Excel xls格式
	 * @param in 文件输入流
	 * @param sheetNum sheet顺序
	 * @return ExcelSheet {head 表头(String数组)，rows 数据行(Map<表头字符串， 数据 >)}
	 */
	@SuppressWarnings("unchecked")
	public static ExcelSheet readExl(InputStream in, int sheetNum) {
		ExcelSheet exlSheet = new ExcelSheet();
		try {
			POIFSFileSystem fs = new POIFSFileSystem(in);
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet sheet = wb.getSheetAt(sheetNum);
			// getLastRowNum is zero-based, so a sheet whose last row index is 0 (a header at most)
			// is rejected.
			int total = sheet.getLastRowNum();
			if (total < 1) {
				throw new RuntimeException("Excel缺少表头");
			}
			Iterator rows = sheet.rowIterator();
			HSSFRow head = (HSSFRow) rows.next();
			Iterator cells = head.iterator();
			while (cells.hasNext()) {
				HSSFCell cell = (HSSFCell) cells.next();
				// Header strings are taken with cell.toString, so numeric header cells become
				// number text.
				exlSheet.getHead().add(cell.toString());
			}
			while (rows.hasNext()) {
				HSSFRow row = (HSSFRow) rows.next();
				Map map = new HashMap();
				// The first row with an empty first cell ends reading; any rows after it are
				// ignored.
				if (isEmpty(row.getCell(0))) {
					break;
				}
				// Only as many cells as there are headers are read; duplicate header texts share a
				// key, so the later column overwrites the earlier one.
				for (int i = 0; i < exlSheet.getHead().size(); i++) {
					HSSFCell cell = row.getCell(i);
					if (cell == null) {
						map.put(exlSheet.getHead().get(i), CELL_EMPTY);
					} else
						switch (cell.getCellType()) {
						// The literal text "NULL" becomes a null value.
						case Cell.CELL_TYPE_STRING:
							if (cell.getStringCellValue().equals("NULL")) {
								map.put(exlSheet.getHead().get(i), null);
								break;
							}

							map.put(exlSheet.getHead().get(i), cell.getStringCellValue());
							break;
						// Numbers come back as Double and date-formatted cells as Date.
						case Cell.CELL_TYPE_NUMERIC:
							if (HSSFDateUtil.isCellDateFormatted(cell)) {
								map.put(exlSheet.getHead().get(i), cell.getDateCellValue());
							} else {
								map.put(exlSheet.getHead().get(i), cell.getNumericCellValue());
							}
							break;
						case Cell.CELL_TYPE_BOOLEAN:
							map.put(exlSheet.getHead().get(i), cell.getBooleanCellValue());
							break;
						case Cell.CELL_TYPE_BLANK:
							map.put(exlSheet.getHead().get(i), CELL_EMPTY);
							break;
						default:
							// Remaining types, including formula and error cells, are stored as
							// their toString text.
							map.put(exlSheet.getHead().get(i), cell.toString());
						}
				}
				exlSheet.getRows().add(map);
			}
			return exlSheet;
		} catch (IOException e) {
			// I/O failures, including data that is not an .xls workbook, are rethrown unchecked
			// with the cause attached.
			throw new RuntimeException("无法读取Excel格式,请确认是03版本", e);
		}
	}

	/**
	 * 读取Excel xls格式,表头不在第一行
	 * @param in 文件输入流
	 * @param sheetNum sheet顺序
	 * @param headRowNum 表头所在行
	 * @return ExcelSheet {head 表头(String数组)，rows 数据行(Map<表头字符串， 数据 >)}
	 */
	@SuppressWarnings("unchecked")
	public static ExcelSheet readExl(InputStream in, int sheetNum, int headRowNum) {
		ExcelSheet exlSheet = new ExcelSheet();
		try {
			POIFSFileSystem fs = new POIFSFileSystem(in);
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet sheet = wb.getSheetAt(sheetNum);
			int total = sheet.getLastRowNum();
			if (total < 1) {
				throw new RuntimeException("Excel缺少表头");
			}
			Iterator rows = sheet.rowIterator();
			// Each skipped step consumes one row from the iterator; with headRowNum 2, the third
			// row returned becomes the header.
			for (int i = 0; i < headRowNum; i++) {
				rows.next();
			}
			HSSFRow head = (HSSFRow) rows.next();
			Iterator cells = head.iterator();
			while (cells.hasNext()) {
				HSSFCell cell = (HSSFCell) cells.next();
				exlSheet.getHead().add(cell.toString());
			}
			while (rows.hasNext()) {
				HSSFRow row = (HSSFRow) rows.next();
				Map map = new HashMap();
				if (isEmpty(row.getCell(0))) {
					break;
				}
				for (int i = 0; i < exlSheet.getHead().size(); i++) {
					HSSFCell cell = row.getCell(i);
					if (cell == null) {
						map.put(exlSheet.getHead().get(i), CELL_EMPTY);
					} else
						switch (cell.getCellType()) {
						case Cell.CELL_TYPE_STRING:
							if (cell.getStringCellValue().equals("NULL")) {
								map.put(exlSheet.getHead().get(i), null);
								break;
							}

							map.put(exlSheet.getHead().get(i), cell.getStringCellValue());
							break;
						case Cell.CELL_TYPE_NUMERIC:
							if (HSSFDateUtil.isCellDateFormatted(cell)) {
								map.put(exlSheet.getHead().get(i), cell.getDateCellValue());
							} else {
								map.put(exlSheet.getHead().get(i), cell.getNumericCellValue());
							}
							break;
						case Cell.CELL_TYPE_BOOLEAN:
							map.put(exlSheet.getHead().get(i), cell.getBooleanCellValue());
							break;
						// Here formula cells give their cached result, a number as Double; the
						// single-argument overload falls to the default branch for them.
						case Cell.CELL_TYPE_FORMULA:
							map.put(exlSheet.getHead().get(i), cell.getCachedFormulaResultType() == Cell.CELL_TYPE_NUMERIC ? (Object) cell.getNumericCellValue() : cell.getStringCellValue());
							break;
						case Cell.CELL_TYPE_BLANK:
							map.put(exlSheet.getHead().get(i), CELL_EMPTY);
							break;
						default:
							map.put(exlSheet.getHead().get(i), cell.toString());
						}
				}
				exlSheet.getRows().add(map);
			}
			return exlSheet;
		} catch (IOException e) {
			throw new RuntimeException("无法读取Excel格式,请确认是03版本", e);
		}
	}

	/**
	 * 判断单元格是否为空
	 */
	public static boolean isEmpty(Cell cell) {
		// Text that is only whitespace counts as empty, as does a missing cell.
		if ((cell == null) || (cell.toString().trim().equals(""))) {
			return true;
		}
		if (cell.getCellType() == Cell.CELL_TYPE_BLANK) {
			return true;
		}
		return false;
	}
}
