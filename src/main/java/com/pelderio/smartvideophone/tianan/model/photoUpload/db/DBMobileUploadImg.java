/*
 * Reads and writes rows of the MobileUploadImg table as MobileUploadImgDto objects, converting
 * with BeanConvertHelper in both directions. Each method uses the connection given to the second
 * constructor if there is one; otherwise it opens one from its own DBHelper and clears the field
 * again before returning, so the field holds a connection between calls only when the caller
 * supplied it. Single records are matched by ImgPath for update, lookup and delete, while the
 * condition methods insert caller-written WHERE text into the SQL.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelderio.smartvideophone.tianan.model.photoUpload.request.MobileUploadImgDto;

import java.util.ArrayList;
import java.util.List;

public class DBMobileUploadImg {

	/** 上下文 **/
	private Context context;
	/**
	 * Null unless a connection was passed in; the methods otherwise fill it only for the length of
	 * one call.
	 */
	private SQLiteDatabase db = null;
	private DBHelper dbHelper;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public DBMobileUploadImg(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * A connection given here is never closed by this class, so its lifetime stays with the
	 * caller; the DBHelper is still built, and it creates the database file if it is missing.
	 */
	public DBMobileUploadImg(Context context, SQLiteDatabase db) {
		dbHelper = new DBHelper(context);
		this.db = db;
	}

	/**
	 * 插入
	 * 
	 * @param bean
	 * @throws Exception
	 */

	public long insert(MobileUploadImgDto bean) throws Exception {
		// flag records whether this call opened the connection, so that only a connection opened
		// here is closed at the end.
		boolean flag = false;
		if (db == null) {
			db = dbHelper.getWritableDatabase();
			flag = true;
		}
		ContentValues contentValues = BeanConvertHelper.translate2ContentValues(bean);

		// Returns the new row's ID, since ID is the rowid, or -1 if SQLite rejects the row.
		long insertId = db.insert("MobileUploadImg", null, contentValues);
		if (flag) {
			db.close();
			db = null;
		}

		return insertId;
	}

	/**
	 * 更新
	 *
	 * @param bean
	 * @throws Exception
	 */

	public long update(MobileUploadImgDto bean) throws Exception {
		boolean flag = false;
		if (db == null) {
			db = dbHelper.getWritableDatabase();
			flag = true;
		}
		String[] selArgs = { bean.getImgPath() };
		ContentValues contentValues = BeanConvertHelper.translate2ContentValues(bean);
		// Every row with this ImgPath is overwritten with all of the bean's values; the number of
		// changed rows is returned, not an ID.
		long insertId = db.update("MobileUploadImg", contentValues, "ImgPath = ?", selArgs);
		if (flag) {
			db.close();
			db = null;
		}

		return insertId;
	}

	public int queryMAX(String sql) {

		int id = 0;
		String sqlCondition = "";
		boolean flag = false;
		if (db == null) {
			db = dbHelper.getReadableDatabase();
			flag = true;
		}

		// A null or empty condition drops the WHERE clause and takes the maximum over the whole
		// table.
		if (sql != null && !"".equals(sql)) {
			sqlCondition = "select max(ID) from MobileUploadImg  where "
					+ sql;
		} else {
			sqlCondition = "select max(ID) from MobileUploadImg ";
		}

		Cursor cursor = db.rawQuery(sqlCondition, null);
		// max(ID) returns a single row even when no row matches, and its value is then NULL.
		cursor.moveToLast();
		id = cursor.getInt(0);

		cursor.close();
		if (flag) {
			db = null;
		}
		return id;
	}

	/**
	 * 按照条件查询
	 *
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public List<MobileUploadImgDto> queryImageByCondition(String sql) throws Exception {

		List<MobileUploadImgDto> list = new ArrayList<MobileUploadImgDto>();
		// A held connection, including one passed to the constructor, is used as is; otherwise a
		// fresh one is opened and closed at the end.
		boolean flag = false;
		if (db == null) {
			db = dbHelper.getReadableDatabase();
			flag = true;
		}
		// The caller's text follows WHERE unchanged, so it must be a complete condition with its
		// own quoting, such as CaseNo='123'.
		Cursor cursor = db.rawQuery("select * from MobileUploadImg where " + sql, null);
		ArrayList<Object> listTemp = BeanConvertHelper.cursor2Bean(cursor,
				MobileUploadImgDto.class);
		cursor.close();
		if (listTemp != null && listTemp.size() > 0) {
			for (int i = 0; i < listTemp.size(); i++) {
				MobileUploadImgDto bean = (MobileUploadImgDto) listTemp.get(i);
				list.add(bean);
			}
		}
		if (flag) {
			db.close();
			db = null;
		}
		return list;
	}

	public MobileUploadImgDto queryImageByImagePath(String imagePath) throws Exception {
		String JY_CONDITION = "ImgPath=?";
		// When no row matches, an empty DTO comes back, not null; if the path occurs more than
		// once, only the first row is used.
		MobileUploadImgDto dto = new MobileUploadImgDto();
		boolean flag = false;
		if (db == null) {
			db = dbHelper.getReadableDatabase();
			flag = true;
		}
		Cursor cursor = db.rawQuery("select * from MobileUploadImg where " + JY_CONDITION,
				new String[] { String.valueOf(imagePath) });
		ArrayList<Object> list = BeanConvertHelper.cursor2Bean(cursor, MobileUploadImgDto.class);
		if(list != null && list.size() > 0){
			dto = (MobileUploadImgDto) list.get(0);
		}
		cursor.close();
		if (flag) {
			db.close();
			db = null;
		}
		return dto;
	}
	/**
	 * 删除本地某一条记录
	 * 
	 */
	public void deleteByPath(String imagePath) {
		String JY_CONDITION = "ImgPath=?";
			boolean flag = false;
			if (db == null) {
				db = dbHelper.getWritableDatabase();
				flag = true;
			}
			// String.valueOf turns a null path into the text "null", so the delete then matches
			// only rows whose ImgPath is that literal string.
			db.execSQL("delete from MobileUploadImg where " + JY_CONDITION,
					new Object[] { String.valueOf(imagePath) });
			if (flag) {
				db.close();
				db = null;
			}
	}

	/**
	 * 按条件删除本地记录
	 * 
	 */
	public void delete(String sql) {

		boolean flag = false;
		if (db == null) {
			db = dbHelper.getWritableDatabase();
			flag = true;
		}
		// An empty condition leaves a bare WHERE, which is a syntax error, while a null one
		// becomes the text "null" and deletes nothing.
		db.execSQL("delete from MobileUploadImg where " + sql);
		if (flag) {
			db.close();
			db = null;
		}
	}

	public List<MobileUploadImgDto> findAll() throws Exception {

		List<MobileUploadImgDto> list = new ArrayList<MobileUploadImgDto>();
		boolean flag = false;
		if (db == null) {
			db = dbHelper.getReadableDatabase();
			flag = true;
		}
		// There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
		Cursor cursor = db.rawQuery("select * from MobileUploadImg ", null);
		ArrayList<Object> listTemp = BeanConvertHelper.cursor2Bean(cursor,
				MobileUploadImgDto.class);
		cursor.close();
		if (listTemp != null && listTemp.size() > 0) {
			for (int i = 0; i < listTemp.size(); i++) {
				MobileUploadImgDto bean = (MobileUploadImgDto) listTemp.get(i);
				list.add(bean);
			}
		}

		if (flag) {
			db.close();
			db = null;
		}
		return list;
	}

}
