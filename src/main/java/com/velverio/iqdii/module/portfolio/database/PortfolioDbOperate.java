/*
 * Stores, reads and removes portfolio stock rows for the current user through one shared instance.
 * Callers pass an operation constant to operate(), which dispatches to a private method; each
 * method opens the database, scopes rows by the stored uid, with a blank uid mapped to "anonym",
 * and closes the database. SAVE only appends, so replacing a user's list needs CLEAN then SAVE.
 * Errors are logged and swallowed, so callers get no failure signal.
 */
package com.velverio.iqdii.module.portfolio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.util.LogUtil;

import java.util.ArrayList;

public class PortfolioDbOperate {
	/**
	 * Single shared instance; the helper is built with the context of the first getInstance() call
	 * only.
	 */
	private static PortfolioDbOperate mPortfolioDbOperate;
	private PortfolioDbHelper dbHelper;
	/**
	 * Reassigned by each operation before use; insertMuch() has no open call of its own and
	 * depends on save() having set it.
	 */
	public SQLiteDatabase db;

	/**
	 * Operation codes for operate(); any other value does nothing and returns the passed list.
	 */
	public static final int INSERT = 0;
	public static final int UPDATE = 1;
	public static final int DELETE = 2;
	public static final int QUERY = 3;
	public static final int CLEAN = 4;
	public static final int SAVE = 5;

	public static PortfolioDbOperate getInstance(Context context) {
		if (mPortfolioDbOperate == null) {
			mPortfolioDbOperate = new PortfolioDbOperate();
			mPortfolioDbOperate.dbHelper = new PortfolioDbHelper(context);
		}
		return mPortfolioDbOperate;
	}

	/**
	 * Adds one row for the current uid. Numbers are stored as text, e.g. a price of 12.5f becomes
	 * "12.5", which query() parses back with Float.valueOf.
	 */
	private void insert(StockInList bean) {
		db = dbHelper.getWritableDatabase();
		LogUtil.e("自选添加数据库数据", bean.m_code);
		String uid = JYB_User.getInstance(MyApplaction.baseContext).getString("uid", "");
		if (uid.equals("")) {
			uid = "anonym";
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put(PortfolioDbHelper.UID, uid); // 添加用户AutoID
			cv.put(PortfolioDbHelper.CODE, bean.m_code); // 添加股票代码
			cv.put(PortfolioDbHelper.NAME, bean.m_name); // 添加股票中文名
			cv.put(PortfolioDbHelper.TPYE, bean.m_type); // 添加股票市場類別
			cv.put(PortfolioDbHelper.ZXJ, String.valueOf(bean.m_price)); // 添加股票最新價
			cv.put(PortfolioDbHelper.ZD, String.valueOf(bean.m_chg)); // 添加升跌
			cv.put(PortfolioDbHelper.ZDF, String.valueOf(bean.m_chgRatio)); // 添加升跌幅
			cv.put(PortfolioDbHelper.ORG, bean.m_org); // 添加机构
			db.insert(PortfolioDbHelper.TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("自选添加数据库数据", "添加错误");
		}
		db.close();
	}

	/**
	 * The WHERE clause selects rows by the uid column alone and writes the bean's fields into
	 * them.
	 */
	private void update(StockInList bean) {
		LogUtil.e("自选更新数据库数据", bean.m_code);
		db = dbHelper.getWritableDatabase();
		String uid = JYB_User.getInstance(MyApplaction.baseContext).getString("uid", "");
		if (uid.equals("")) {
			uid = "anonym";
		}
		try {
			String where = "table_uid=?";
			String[] whereValues = {uid};

			ContentValues cv = new ContentValues();
			cv.put(PortfolioDbHelper.UID, JYB_User.getInstance(MyApplaction.baseContext).getString("uid", "")); // 添加用户AutoID
			cv.put(PortfolioDbHelper.CODE, bean.m_code); // 添加股票代码
			cv.put(PortfolioDbHelper.NAME, bean.m_name); // 添加股票中文名
			cv.put(PortfolioDbHelper.TPYE, bean.m_type); // 添加股票市場類別
			cv.put(PortfolioDbHelper.ZXJ, String.valueOf(bean.m_price)); // 添加股票最新價
			cv.put(PortfolioDbHelper.ZD, String.valueOf(bean.m_chg)); // 添加升跌
			cv.put(PortfolioDbHelper.ZDF, String.valueOf(bean.m_chgRatio)); // 添加升跌幅
			cv.put(PortfolioDbHelper.ORG, bean.m_org); // 添加机构

			db.update(PortfolioDbHelper.TABLE_NAME, cv, where, whereValues);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("自选更新数据库数据", "更新错误");
		}
		db.close();
	}

	/**
	 * Removes rows matching both uid and code, so duplicated rows for one stock all go in one
	 * call.
	 */
	private void delete(StockInList bean) {
		db = dbHelper.getWritableDatabase();
		LogUtil.e("自选删除数据库数据", bean.m_code);
		String uid = JYB_User.getInstance(MyApplaction.baseContext).getString("uid", "");
		if (uid.equals("")) {
			uid = "anonym";
		}
		try {
			String sql = "DELETE FROM " + PortfolioDbHelper.TABLE_NAME + " WHERE "
					+ PortfolioDbHelper.UID + "=? "
					+ "AND "
					+ PortfolioDbHelper.CODE + "=?";
			db.execSQL(sql, new Object[]{uid, bean.m_code});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("自选删除数据库数据", "错误");
		}
		db.close();
	}

	/**
	 * Columns are read by index in the SELECT order (0 code through 6 org). A parse failure
	 * mid-loop stops reading, and the rows already read are still returned; with no match the list
	 * is empty, never null.
	 */
	private ArrayList<StockInList> query() {
		db = dbHelper.getReadableDatabase();
		ArrayList<StockInList> beans = new ArrayList<StockInList>();
		String uid = JYB_User.getInstance(MyApplaction.baseContext).getString("uid", "");
		if (uid.equals("")) {
			uid = "anonym";
		}
		try {
			StockInList bean;
			String sql = "SELECT "
					+ PortfolioDbHelper.CODE + "," //0
					+ PortfolioDbHelper.NAME + "," //1
					+ PortfolioDbHelper.TPYE + ","//2
					+ PortfolioDbHelper.ZXJ + ","//3
					+ PortfolioDbHelper.ZD + ","//4
					+ PortfolioDbHelper.ZDF + ","//5
					+ PortfolioDbHelper.ORG + " " + "FROM " + PortfolioDbHelper.TABLE_NAME + " WHERE "
					+ PortfolioDbHelper.UID
					+ "=?";
			Cursor result = db.rawQuery(sql, new String[]{uid});
			while (result.moveToNext()) {
				bean = new StockInList();
				bean.m_code = result.getString(0);
				bean.m_name = result.getString(1);
				bean.m_type = result.getString(2);
				bean.m_price = Float.valueOf(result.getString(3));
				bean.m_chg = Float.valueOf(result.getString(4));
				bean.m_chgRatio = Float.valueOf(result.getString(5));
				bean.m_org = result.getString(6);
				beans.add(bean);
			}
			result.close();

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("自选查询数据库数据", "错误");
		}
		LogUtil.e("自选查询数据库数据", "查询完成");
		db.close();
		return beans;
	}

	/**
	 * Deletes every row of the current uid and leaves other users' rows.
	 */
	private void clean() {
		LogUtil.e("自选清空数据库数据", "根据uid清空数据库数据");
		db = dbHelper.getWritableDatabase();
		String uid = JYB_User.getInstance(MyApplaction.baseContext).getString("uid", "");
		if (uid.equals("")) {
			uid = "anonym";
		}
		try {
			String sql = "DELETE FROM " + PortfolioDbHelper.TABLE_NAME + " WHERE "
					+ PortfolioDbHelper.UID + "=?";
			db.execSQL(sql, new Object[]{uid});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("自选根据uid清除数据库数据", "错误");
		}
		db.close();
	}

	/**
	 * Appends each bean over one open connection. An exception stops the loop, but rows inserted
	 * before it stay, since no transaction wraps them.
	 */
	private void save(ArrayList<StockInList> beans) {
		LogUtil.e("自选清空数据库后储存", "清空数据库后储存");
		db = dbHelper.getWritableDatabase();
		try {
			for (int i = 0; i < beans.size(); i++) {
				insertMuch(beans.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("自选清空数据库后储存", "错误");
		}
		db.close();
	}

	/**
	 * Same row layout as insert(), but it writes through the connection save() opened and leaves
	 * closing to save().
	 */
	private void insertMuch(StockInList bean) {
		String uid = JYB_User.getInstance(MyApplaction.baseContext).getString("uid", "");
		if (uid.equals("")) {
			uid = "anonym";
		}
		LogUtil.e("自选添加数据库数据", bean.m_code);
		ContentValues cv = new ContentValues();
		cv.put(PortfolioDbHelper.UID, uid); // 添加用户AutoID
		cv.put(PortfolioDbHelper.CODE, bean.m_code); // 添加股票代码
		cv.put(PortfolioDbHelper.NAME, bean.m_name); // 添加股票中文名
		cv.put(PortfolioDbHelper.TPYE, bean.m_type); // 添加股票市場類別
		cv.put(PortfolioDbHelper.ZXJ, String.valueOf(bean.m_price)); // 添加股票最新價
		cv.put(PortfolioDbHelper.ZD, String.valueOf(bean.m_chg)); // 添加升跌
		cv.put(PortfolioDbHelper.ZDF, String.valueOf(bean.m_chgRatio)); // 添加升跌幅
		cv.put(PortfolioDbHelper.ORG, bean.m_org); // 添加机构
		db.insert(PortfolioDbHelper.TABLE_NAME, null, cv);
	}

	/**
	 * Synchronized so two operations cannot interleave on the shared db field and close each
	 * other's connection. Only QUERY replaces the returned list; other operations return the beans
	 * argument unchanged.
	 */
	public synchronized ArrayList<StockInList> operate(int id, StockInList bean, ArrayList<StockInList> beans) {
		switch (id) {
			case INSERT:
				insert(bean);
				break;
			case UPDATE:
				update(bean);
				break;
			case DELETE:
				delete(bean);
				break;
			case QUERY:
				beans = query();
				break;
			case CLEAN:
				clean();
				break;
			// Passing a null list with SAVE makes save() throw inside its try, so nothing is
			// written and null is returned.
			case SAVE: {
				save(beans);
			}
		}
		return beans;
	}
}
