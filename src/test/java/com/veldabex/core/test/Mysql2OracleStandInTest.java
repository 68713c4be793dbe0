package com.veldabex.core.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs Mysql2OracleTest's own methods against stand-ins for the Oracle server: H2 in Oracle mode with
 * the dictionary views of stubs/oracle/dictionary.sql, and the local MariaDB database "security" for
 * modifyColumnName, whose statement is MySQL syntax. The helper reads "E:/数据库迁移.xls", which on
 * Linux is the file 数据库迁移.xls in a directory "E:" under the working directory (the project root).
 */
public class Mysql2OracleStandInTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the helper's
	 * own connection sees tables created here.
	 */
	private static final String H2_URL = "jdbc:h2:mem:ora;MODE=Oracle;DB_CLOSE_DELAY=-1";
	private static final File BOOK = new File("E:/数据库迁移.xls");
	private Connection h2;

	@Before
	public void setUp() throws SQLException {
		// The properties must be set before the helper runs, so that its openConn reaches H2.
		useDb(H2_URL, "sa", "");
		h2 = DriverManager.getConnection(H2_URL, "sa", "");
		exec(h2, "RUNSCRIPT FROM 'stubs/oracle/dictionary.sql'");
	}

	@After
	public void tearDown() throws SQLException {
		// The in-memory database outlives each connection, so every object is dropped to keep
		// tests apart.
		exec(h2, "DROP ALL OBJECTS");
		h2.close();
		BOOK.delete();
		BOOK.getParentFile().delete(); // removes "E:" only when empty
		for (String key : new String[] { "url", "user", "password" }) {
			System.clearProperty("oracle." + key);
		}
	}

	@Test
	public void modifyTableNameRenamesRowsNotMarkedChanged() throws Exception {
		exec(h2, "CREATE TABLE OLD_A (ID INT)", "CREATE TABLE OLD_B (ID INT)");
		// A row whose "是否更改" cell is empty is renamed, while a row marked "1" is skipped, so OLD_B
		// stays.
		writeBook(0, new String[] { "更改前", "更改后", "是否更改" },
				new String[] { "OLD_A", "NEW_A", null },
				new String[] { "OLD_B", "NEW_B", "1" });
		new Mysql2OracleTest().modifyTableName();
		assertEquals(Arrays.asList("NEW_A", "OLD_B"), list(h2, "SELECT TABLE_NAME FROM DBA_TABLES"));
	}

	@Test
	public void modifyColumnLengthChangesColumnType() throws Exception {
		exec(h2, "CREATE TABLE T_LEN (NAME VARCHAR2(20))");
		writeBook(3, new String[] { "表名", "字段名", "长度", "是否更改" },
				new String[] { "T_LEN", "NAME", "VARCHAR2(200)", "0" });
		new Mysql2OracleTest().modifyColumnLength();
		assertEquals(Arrays.asList("NAME 200"),
				list(h2, "SELECT COLUMN_NAME || ' ' || DATA_LENGTH FROM USER_TAB_COLUMNS WHERE TABLE_NAME = 'T_LEN'"));
	}

	@Test
	public void modifyColumnNameRenamesAndRetypesColumnOnMariaDb() throws Exception {
		String url = "jdbc:mariadb://localhost:3306/security";
		useDb(url, "security", "security");
		try (Connection my = DriverManager.getConnection(url, "security", "security")) {
			exec(my, "DROP TABLE IF EXISTS m2o_scratch", "CREATE TABLE m2o_scratch (old_name INT)");
			try {
				// The empty last cell marks the row as one to apply.
				writeBook(2, new String[] { "表名", "字段名", "修改后", "类型", "是否更改" },
						new String[] { "m2o_scratch", "old_name", "new_name", "VARCHAR(50)", null });
				new Mysql2OracleTest().modifyColumnName();
				assertEquals(Arrays.asList("new_name varchar(50)"), list(my, "SELECT CONCAT(COLUMN_NAME, ' ', COLUMN_TYPE)"
						+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'security' AND TABLE_NAME = 'm2o_scratch'"));
			} finally {
				exec(my, "DROP TABLE m2o_scratch");
			}
		}
	}

	@Test
	public void addPKKeysOnlyTablesPast675() throws Exception {
		// T000_K .. T679_K, each with the key column KID ("K" after the last "_", plus "ID"); NOT NULL
		// because H2, unlike Oracle, will not add a primary key on a nullable column.
		String[] creates = new String[680];
		for (int i = 0; i < creates.length; i++) {
			creates[i] = String.format("CREATE TABLE T%03d_K (KID INT NOT NULL, NAME VARCHAR2(10))", i);
		}
		exec(h2, creates);
		// Of the 680 tables, addPK keys only those from index 675 on, so only T675_K..T679_K gain
		// a PK_ constraint.
		new Mysql2OracleTest().addPK();
		assertEquals(Arrays.asList("PK_T675_K", "PK_T676_K", "PK_T677_K", "PK_T678_K", "PK_T679_K"), list(h2,
				"SELECT CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_TYPE = 'PRIMARY KEY' ORDER BY 1"));
	}

	/** Points the helper's openConn at the given database. */
	private static void useDb(String url, String user, String password) {
		System.setProperty("oracle.url", url);
		System.setProperty("oracle.user", user);
		System.setProperty("oracle.password", password);
	}

	/** Writes the workbook with sheets 0..3; sheet sheetNum gets a title row and then rows (null = no cell). */
	private static void writeBook(int sheetNum, String[]... rows) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// All four sheets are created so the helper finds sheetNum at its index. Only that sheet
		// gets rows.
		for (int s = 0; s < 4; s++) {
			HSSFSheet sheet = wb.createSheet("sheet" + s);
			if (s != sheetNum) {
				continue;
			}
			// Row 0 is a title. The header and data start at row 1.
			sheet.createRow(0).createCell(0).setCellValue("数据库迁移");
			for (int r = 0; r < rows.length; r++) {
				HSSFRow row = sheet.createRow(r + 1);
				for (int c = 0; c < rows[r].length; c++) {
					if (rows[r][c] != null) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
		}
		// Creates the "E:" directory on systems where "E:" is not a drive.
		BOOK.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(BOOK)) {
			wb.write(out);
		}
	}

	private static void exec(Connection conn, String... sqls) throws SQLException {
		try (Statement st = conn.createStatement()) {
			for (String sql : sqls) {
				st.execute(sql);
			}
		}
	}

	private static List<String> list(Connection conn, String sql) throws SQLException {
		List<String> values = new ArrayList<>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values;
	}
}
