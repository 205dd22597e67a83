/*
 * Creates and versions the SQLite file that caches portfolio stocks per user. Every column except
 * _ID is TEXT, including price and change values, and any version change drops the table and
 * rebuilds it empty.
 */
package com.velverio.iqdii.module.portfolio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class PortfolioDbHelper extends SQLiteOpenHelper implements BaseColumns {
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on next open, which wipes stored
	 * rows.
	 */
	public static final int VERSION = 2;
	public static final String DB = "jyb_portfolio.db";
	public static final String TABLE_NAME = "table_portfolio";
	public static final String UID = "table_uid";
	public static final String CODE = "table_code";
	public static final String NAME = "table_name";
	public static final String TPYE = "table_type";
	public static final String ZXJ = "table_zxj";
	public static final String ZD = "table_zd";
	public static final String ZDF = "table_zdf";
	public static final String ORG = "table_org";

	/**
	 * _ID comes from BaseColumns; INTEGER PRIMARY KEY makes it the rowid, so it is assigned
	 * automatically. No constraint joins uid and code, so the same stock can be stored twice for
	 * one user.
	 */
	public static final String SQL_CREATE_PORTFOLIO_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME + "(" +
			_ID + " INTEGER PRIMARY KEY," +
			UID + " TEXT," +
			CODE + " TEXT," +
			NAME + " TEXT," +
			TPYE + " TEXT," +
			ZXJ + " TEXT," +
			ZD + " TEXT," +
			ZDF + " TEXT," +
			ORG + " TEXT)";

	public static final String SQL_DELETE_PORTFOLIO_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;


	public PortfolioDbHelper(Context context) {
		super(context, DB, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_PORTFOLIO_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_DELETE_PORTFOLIO_TABLE);
		onCreate(db);
	}
}
