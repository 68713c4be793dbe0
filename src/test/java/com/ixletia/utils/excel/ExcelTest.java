/*
 * Tests ExcelUtils.readExl and ExcelImportor.importExl against .xls workbooks built in memory with
 * Apache POI, each in two forms: header on the first row, or a title row followed by the header at
 * row 1. The import tests also need a reachable local MariaDB database named security, where the
 * @Before method drops and recreates the scratch table and the @After method drops it, so each
 * test starts from an empty two-column table keyed by id.
 */
package com.ixletia.utils.excel;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;

import org.apache.poi.hssf.usermodel.*;
import org.junit.*;
import org.springframework.jdbc.core.*;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class ExcelTest {
	/**
	 * GregorianCalendar months are zero-based, so month 0 is the first; the value has no time of
	 * day, so it survives the round trip through a yyyy-mm-dd styled cell.
	 */
	static final Date D = new GregorianCalendar(2020, 0, 2).getTime();
	static final String T = "excel_import_test";
	JdbcTemplate jt = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/security", "security", "security"));

	/**
	 * Varargs shorthand for writing a row literal.
	 */
	static Object[] r(Object... v) {
		return v;
	}

	// the second form gets a title row first and the header at row 1
	static InputStream xls(boolean title, Object[]... rows) throws IOException {
		// Cells are typed by value: null leaves the cell absent, a Date gets the yyyy-mm-dd style
		// so POI stores it as a date, a string starting with = becomes a formula without the =, a
		// Number becomes a double, and anything else is stored as text.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet s = wb.createSheet();
		HSSFCellStyle ds = wb.createCellStyle();
		ds.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
		if (title)
			s.createRow(0).createCell(0).setCellValue("title");
		int n = title ? 1 : 0;
		for (Object[] row : rows) {
			HSSFRow hr = s.createRow(n++);
			for (int c = 0; c < row.length; c++) {
				Object v = row[c];
				if (v == null)
					continue;
				HSSFCell cell = hr.createCell(c);
				if (v instanceof Date) {
					cell.setCellValue((Date) v);
					cell.setCellStyle(ds);
				} else if (v.toString().startsWith("="))
					cell.setCellFormula(v.toString().substring(1));
				else if (v instanceof Number)
					cell.setCellValue(((Number) v).doubleValue());
				else
					cell.setCellValue(v.toString());
			}
		}
		// Writes each formula's computed result into the file, so a reader can get 2.0 for =1+1
		// rather than only the formula text.
		HSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		wb.write(o);
		return new ByteArrayInputStream(o.toByteArray());
	}

	static ExcelSheet read(boolean title, Object[]... rows) throws IOException {
		// The title form uses the three-argument overload with 1, the row the header sits on; the
		// other form uses the two-argument overload.
		return title ? ExcelUtils.readExl(xls(true, rows), 0, 1) : ExcelUtils.readExl(xls(false, rows), 0);
	}

	@Test
	public void readExlBothForms() throws IOException {
		for (boolean title : new boolean[] { false, true }) {
			// Of the four rows after the header only two are returned; the sixth cell of the first
			// is dropped, and the string NULL comes back as a null value under its key.
			ExcelSheet s = read(title, r("a", "b", "c", "d", "e"), r("x", 2, D, "NULL", "=1+1", "extra"), r("y"), r(null, "z"), r("w"));
			assertEquals(Arrays.asList("a", "b", "c", "d", "e"), s.getHead());
			assertEquals(2, s.getRows().size());
			Map<String, Object> m = s.getRows().get(0);
			assertEquals(5, m.size());
			// A formula cell reads as its text without = in the header-at-row-0 form but as the
			// cached number 2.0 in the title form.
			assertEquals(title ? (Object) 2.0 : "1+1", m.get("e"));
			assertEquals("x", m.get("a"));
			assertEquals(2.0, m.get("b"));
			assertEquals(D, m.get("c"));
			assertTrue(m.containsKey("d") && m.get("d") == null);
			m = s.getRows().get(1);
			assertTrue(m.containsKey("b") && m.get("b") == null);
		}
	}

	@Test
	public void readExlRefusesHeaderOnly() throws IOException {
		// Both overloads must reject a sheet holding only a header row, with the same message.
		for (int i = 0; i < 2; i++) {
			try {
				InputStream in = xls(false, r("a"));
				if (i == 0)
					ExcelUtils.readExl(in, 0);
				else
					ExcelUtils.readExl(in, 0, 0);
				fail();
			} catch (RuntimeException e) {
				assertEquals("Excel缺少表头", e.getMessage());
			}
		}
	}

	@Before
	public void create() {
		jt.execute("drop table if exists " + T);
		jt.execute("create table " + T + "(id varchar(20) primary key, name varchar(50))");
	}

	@After
	public void drop() {
		jt.execute("drop table if exists " + T);
	}

	String imp(boolean title, Object[]... rows) throws IOException {
		ExcelImportor im = new ExcelImportor();
		// The last argument names the column used to match existing rows, as the update of k1
		// shows.
		return title ? im.importExl(xls(true, rows), 0, 1, jt, T, "id") : im.importExl(xls(false, rows), 0, jt, T, "id");
	}

	@Test
	public void importInsertsUpdatesAndListsFailures() throws IOException {
		for (boolean title : new boolean[] { false, true }) {
			jt.update("delete from " + T);
			// k1 exists and must be updated, k3 must survive untouched and k2 is new; the NULL id
			// row is the one that fails, reported as 2 because failures are counted from 1 over
			// data rows in both forms.
			jt.update("insert into " + T + " values('k1','old'),('k3','old')");
			assertEquals("本次成功导入2条记录,导入失败1条记录(2)", imp(title, r("id", "name"), r("k1", "new"), r("NULL", "bad"), r("k2", "two")));
			assertEquals("[{id=k1, name=new}, {id=k2, name=two}, {id=k3, name=old}]", jt.queryForList("select * from " + T + " order by id").toString());
		}
	}

	@Test
	public void importFailsEveryRowOnUnknownColumn() throws IOException {
		// An unknown header column makes every data row fail, numbered 1 and 2, and nothing is
		// written to the table.
		for (boolean title : new boolean[] { false, true })
			assertEquals("本次成功导入0条记录,导入失败2条记录(1,2)", imp(title, r("id", "nope"), r("k1", "a"), r("k2", "b")));
		assertEquals(0, jt.queryForList("select * from " + T).size());
	}
}
