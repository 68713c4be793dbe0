/*
 * Runs one-off schema changes over a JDBC connection. Three methods read instructions from rows of
 * an Excel file at a fixed path and execute one ALTER TABLE per row, to rename tables, rename
 * columns or change column types. The JUnit test addPK walks the tables of one tablespace and adds
 * a primary key wherever a column's name matches a name derived from its table's name. Each of
 * these four methods wraps its work in openConn and closeConn on the shared conn field. Every
 * statement is printed before it runs, and a SQLException is printed and ends that method's loop.
 */
package com.veldabex.core.test;

import com.ixletia.utils.excel.ExcelSheet;
import com.ixletia.utils.excel.ExcelUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.junit.Test;

public class Mysql2OracleTest {
	/**
	 * Shared by every method; each openConn call replaces it.
	 */
	private Connection conn;
	
	public void  modifyTableName() throws FileNotFoundException{
		InputStream in=new FileInputStream("E:/数据库迁移.xls");
		
		openConn();
		try {
			Statement statement=conn.createStatement();
			ExcelSheet sheet = ExcelUtils.readExl(in, 0, 1);
			// Each row is a map from the column headings 更改前, 更改后 and 是否更改 to cell values.
			for(Map<String ,Object> row :sheet.rows){
				// If the 更改前 or 更改后 cell is missing, toString throws NullPointerException, which
				// the SQLException handler does not catch, so closeConn is skipped.
				String src=row.get("更改前").toString();
				String dest=row.get("更改后").toString();
				// A missing 是否更改 cell defaults to "0"; only rows whose flag is "0" run, and any
				// other value skips the row.
				String isChanged = ObjectUtils.toString(row.get("是否更改"), "0");
				if(isChanged.equals("0")){
					// Names go into the text as written in the sheet: src USER_OLD and dest
					// USER_NEW give ALTER  TABLE USER_OLD RENAME TO USER_NEW.
					String sql="ALTER  TABLE "+src+" RENAME TO "+dest;
					System.out.println("执行Sql语句:"+sql);
					statement.execute(sql);
					System.out.println("表"+src+"更改成功，"+dest);
				}
			
			}
		
		} catch (SQLException e) {
			e.printStackTrace();
		}
		closeConn();
	}
	
	
	public void modifyColumnName() throws FileNotFoundException{
		InputStream in=new FileInputStream("E:/数据库迁移.xls");
		openConn();
		try{
			ExcelSheet sheet = ExcelUtils.readExl(in, 2, 1);
			Statement statement=conn.createStatement();
			for(Map<String ,Object> row :sheet.rows){
				String table=row.get("表名").toString();
				String src=row.get("字段名").toString();
				String dest=row.get("修改后").toString();
				String type=row.get("类型").toString();
				String isChanged=ObjectUtils.toString(row.get("是否更改"), "0");
				if(isChanged.equals("0")){
					// The semicolon is part of the statement text; table A, 字段名 x, 修改后 y and 类型
					// varchar(20) give alter table A change column x y varchar(20);
					String sql="alter table "+table +" change column "+src+" "+dest+" "+type+";";
					System.out.println("执行Sql语句:"+sql);
					statement.execute(sql);
					System.out.println("表"+table+"("+src+")"+"更改成功，"+dest);
				}
			}
			
		
		}catch (SQLException e) {
			e.printStackTrace();
		}
		closeConn();
	}
	
	

	public void modifyColumnLength() throws FileNotFoundException{
		InputStream in=new FileInputStream("E:/数据库迁移.xls");
		openConn();
		try{
			ExcelSheet sheet = ExcelUtils.readExl(in, 3, 1);
			Statement statement=conn.createStatement();
			for(Map<String ,Object> row :sheet.rows){
				String table=row.get("表名").toString();
				String column=row.get("字段名").toString();
				String type=row.get("长度").toString();
				String isChanged=ObjectUtils.toString(row.get("是否更改"), "0");
				if(isChanged.equals("0")){
					// The 长度 cell supplies the whole new type: table A, column NAME and 长度
					// VARCHAR2(100) give alter table A modify (NAME VARCHAR2(100)).
					String sql="alter table "+table +" modify ("+column+" "+type+")";
					System.out.println("执行Sql语句:"+sql);
					statement.execute(sql);
					System.out.println("表"+table+"("+column+")"+"更改成功，"+column);
				}
			}
			
		
		}catch (SQLException e) {
			e.printStackTrace();
		}
		closeConn();
	}
	
	
	
	@Test
	public void  addPK() throws FileNotFoundException{
		
		
		
		openConn();
		try{
			Statement statement=conn.createStatement();
			String sql="select * from dba_tables where tablespace_name='TIANZHI_DATA'";
			ResultSet rs=statement.executeQuery(sql);
			// Rows are counted from 1 in i, and rows numbered below 676 are skipped, so work
			// starts at the 676th table in result order.
			int i=0;
			while(rs.next()){
				i++;
				if(i<676){
					continue;
				}
				String tableName=rs.getString("TABLE_NAME");
				// One prepared statement per table, closed once its columns are scanned;
				// user_tab_columns lists only the connected user's tables.
				PreparedStatement statement1=conn.prepareStatement("select * from user_tab_columns where table_name = ?");
				statement1.setString(1, tableName);
				ResultSet rs1=statement1.executeQuery();
				while(rs1.next()){
					String columnName = rs1.getString("COLUMN_NAME");
					// The key column is the text after the last underscore plus ID: SYS_USER gives
					// USERID, and ORDERS, which has no underscore, gives ORDERSID because
					// lastIndexOf returns -1.
					String pkName=tableName.substring(tableName.lastIndexOf("_")+1)+"ID";
					if(pkName.equals(columnName)){
						String pkName1="PK_"+tableName;
						// Constraint names keep at most 30 characters: PK_ plus a 28-character
						// table name makes 31 characters, so the last one is dropped.
						if(pkName1.length()>30){
							pkName1=pkName1.substring(0, 30);
						}
						sql="alter table "+tableName +" add constraint "+pkName1 + " primary key("+columnName+")";
						Statement statement2=conn.createStatement();
						System.out.println(i+":"+sql);
						statement2.execute(sql);
						statement2.close();
					}
				}
				statement1.close();
				
			}
			
			
		
		}catch (SQLException e) {
			// Only the message is printed; the first failing statement stops all remaining tables,
			// and closeConn still runs.
			System.out.println(e.getMessage());
		}
		closeConn();
		
		
	}
	
	/**
	 * URL, user and password come from the system properties oracle.url, oracle.user and
	 * oracle.password, defaulting to the Oracle server below. If connecting fails the error is
	 * only printed and conn stays null, so the callers then fail on conn.
	 */
	public void openConn(){
		String driver = "oracle.jdbc.OracleDriver";
		String url = System.getProperty("oracle.url", "jdbc:oracle:thin:@203.0.113.9:1521:XE");
		String user = System.getProperty("oracle.user", "db_user");
		String password = System.getProperty("oracle.password", "CHANGE_ME");
		try {
			Class.forName(driver); // 注册加载Oracle驱动
			conn = DriverManager.getConnection(url, user, password); // 与数据库建立连接
			if (!conn.isClosed())
				System.out.println("Succeeded connecting to the Database!");
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void closeConn(){
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} // 关闭数据库连接
	}

}
