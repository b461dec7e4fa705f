package com.ZENVETOR.kuailao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Local area database: app_area holds cities (level 2) and their districts (level 3), app_trade
 * holds the trade areas (商圈) of each district. Both are filled from the rows below when the
 * database is first created.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "kuailao_area.db";
	private static final int DB_VERSION = 1;

	// area_id, area_name, pinyin, level, parent_id; the same ids as the backend's area/city
	private static final String[][] AREAS = {
			{ "330100", "杭州", "hangzhou", "2", "0" },
			{ "330102", "上城区", "shangchengqu", "3", "330100" },
			{ "330106", "西湖区", "xihuqu", "3", "330100" },
			{ "330108", "滨江区", "binjiangqu", "3", "330100" },
			{ "310100", "上海", "shanghai", "2", "0" },
			{ "310101", "黄浦区", "huangpuqu", "3", "310100" },
			{ "310115", "浦东新区", "pudongxinqu", "3", "310100" },
			{ "110100", "北京", "beijing", "2", "0" },
			{ "330200", "宁波", "ningbo", "2", "0" } };

	// area_trade_id, area_trade_name, pinyin, parent_id (district); the same ids as area/recom_trade
	private static final String[][] TRADES = {
			{ "1", "湖滨", "hubin", "330102" },
			{ "2", "文三路", "wensanlu", "330106" },
			{ "3", "黄龙", "huanglong", "330106" },
			{ "4", "星光大道", "xingguangdadao", "330108" },
			{ "5", "南京东路", "nanjingdonglu", "310101" },
			{ "6", "陆家嘴", "lujiazui", "310115" } };

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Makes sure the area database exists; opening it the first time creates and fills the tables.
	 */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists app_area(area_id varchar(20) primary key,"
				+ "area_name varchar(100),pinyin varchar(100),level integer,parent_id varchar(20))");
		db.execSQL("create table if not exists app_trade(area_trade_id varchar(20) primary key,"
				+ "area_trade_name varchar(100),pinyin varchar(100),parent_id varchar(20))");
		db.beginTransaction();
		try {
			for (String[] area : AREAS) {
				db.execSQL("insert into app_area(area_id,area_name,pinyin,level,parent_id) values(?,?,?,?,?)",
						new Object[] { area[0], area[1], area[2], Integer.valueOf(area[3]), area[4] });
			}
			for (String[] trade : TRADES) {
				db.execSQL("insert into app_trade(area_trade_id,area_trade_name,pinyin,parent_id) values(?,?,?,?)",
						new Object[] { trade[0], trade[1], trade[2], trade[3] });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists app_area");
		db.execSQL("drop table if exists app_trade");
		onCreate(db);
	}
}
