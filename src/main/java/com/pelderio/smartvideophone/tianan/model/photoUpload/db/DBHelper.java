/*
 * Defines the app's local SQLite database, one file at schema version 5, and creates its thirteen
 * tables of cases, upload records, loss details, messages and call logs when the file is first
 * opened. The constructor forces that creation by opening and closing a writable connection when
 * the file is missing, so onCreate has run before any caller queries. onUpgrade rebuilds the case
 * table and then hands over to onCreate, whose create-if-not-exists statements skip tables already
 * present.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an older file is
	 * opened; lowering it makes opening fail, since onDowngrade is not overridden.
	 */
	public static final int VERSION = 5;
	/**
	 * File name inside the app's databases directory; the constructor's existence check uses this
	 * same name.
	 */
	public static final String DBNAME = "amobilesurvey.db";

	private SQLiteDatabase sqlDb;

	public DBHelper(Context context) {
		super(context, DBNAME, null, VERSION);

		// Create the database file on first use
		if(!context.getDatabasePath(DBNAME).exists()){
			// Opening writable runs onCreate for the new file, and close drops that connection at
			// once so each caller later opens its own.
			getWritableDatabase();
			close();
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Because ID has type INTEGER and is the sole primary key, SQLite treats it as the rowid,
		// so an insert that leaves ID out gets the next number automatically. Sizes such as
		// TEXT(50) or number(10) only pick a type affinity and are not enforced, so longer strings
		// are stored in full.
		db.execSQL("create table if not exists  PrpMCaseInfo(" +
                "ID INTEGER," +
                "Uuid  TEXT(50) NOT NULL," +
                "CaseNo  TEXT(50) NOT NULL," +
                "LicenseNo TEXT(50) NOT NULL," +
                "UserName TEXT(50) NOT NULL," +

                "Contact TEXT(50) NOT NULL," +
                "ContactPhone TEXT(50) NOT NULL," +
                "DamagePlace  TEXT(200) NOT NULL," +
                "SurveyPlace  TEXT(200) NOT NULL," +
                "DamageDate  date," +
                "MobileUser  number(10) NOT NULL," +
                "LoginMobile number(20) NOT NULL," +

                "CaseStatus number(10) NOT NULL," +
                "LossStatus number(10) NOT NULL," +
                "DelegateReamrk TEXT(10) NOT NULL," +
                "ReUploadFlag TEXT(10) NOT NULL," +
                "SkillID TEXT(10) NOT NULL," +
                "Vcid TEXT(10) NOT NULL," +
                "FinishCaseTimeTemp TEXT(50)," +
                "AgtID TEXT(50)," +
                "PRIMARY KEY (ID))");

        // A row whose values leave a NOT NULL column such as ImgPath or LockFlag empty is
        // rejected; SQLiteDatabase.insert then returns -1 rather than throwing.
        db.execSQL("create table if not exists  MobileUploadImg(" +
                "ID INTEGER," +
                "CaseUuid  TEXT(50) NOT NULL," +
                "CaseNo  TEXT(50) NOT NULL," +
                "UploadTime  date," +
                "UseCode  TEXT(50) NOT NULL," +
                "Mobile  TEXT(50) NOT NULL," +

                "LicenseNo  TEXT(50) NOT NULL," +
                "ShotTime date," +
                "StartTime TEXT(20)," +
                "EndTime TEXT(20)," +
                "FileSize TEXT(20)," +
                "ShotPlace TEXT(50) NOT NULL," +
                "UploadFlag  TEXT(2) NOT NULL," +
                "SupplyFlag  TEXT(2) ," +
                "ImgName TEXT(200) NOT NULL," +
                "ImgPath TEXT(200) NOT NULL," +

                "LockFlag TEXT(50) NOT NULL," +
                "ImgType TEXT(10) ," +
                "FileFlag TEXT(10) ," +
                "VideoThumbnailpath TEXT(50) ," +
                "SouceId TEXT(10) ," +
                "NeedHttpUpload TEXT(10) ," +
                "Duration TEXT(10) ," +
                "Flag TEXT(50) ,"+
                "Remark TEXT(500)," +
                "PRIMARY KEY (ID))");

        db.execSQL("create table if not exists  PrpMobileLossItem(" +
                "ID INTEGER ," +
                "CaseNo  TEXT(50) NOT NULL," +
                "ObjectName  TEXT(50) NOT NULL," +
                "LoginMobile number(20) NOT NULL," +
                "LossType  TEXT(50) NOT NULL," +

                "LossID  TEXT(50) NOT NULL," +
                "IsConfirm TEXT(10) ," +
                "Flag TEXT(200) ,"+
                "Remark TEXT(500) ," +
                "PRIMARY KEY (ID))");

        db.execSQL("create table if not exists  PrpMobileSendMessage(" +
                "ID INTEGER ," +
                "CaseNo TEXT(50) NOT NULL ," +
                "Uuid TEXT(50) NOT NULL ," +
                "IsRead TEXT(50) NOT NULL ," +
                "SendTime date ," +
                "NewsMessage TEXT(200) NOT NULL ," +
                "LoginMobile number(20) NOT NULL," +
                "Newstype Integer(2) NOT NULL ," +
                "PRIMARY KEY (ID))");

        // With the composite key (ID, LossUuid), ID is no longer the rowid, so it gets no
        // automatic value and only the pair has to be unique; the accessory and fit tables below
        // work the same way.
        db.execSQL("create table if not exists  PrpMobileLossRepair(" +
                "ID INTEGER ," +
                "LossUuid  TEXT(50)  ," +
                "ObjectName  TEXT(50)  ," +
                "LoginMobile number(20) NOT NULL," +
                "LossAmount  TEXT(50)  ," +

                "PRIMARY KEY (ID,LossUuid))");

        db.execSQL("create table if not exists  PrpMobileLossAccessory(" +
                "ID INTEGER ," +
                "LossUuid  TEXT(50)  ," +
                "AccessoryName  TEXT(50)  ," +
                "LossNumber  TEXT(50) ," +
                "LossPrice  TEXT(50) ," +

                "LoginMobile number(20) NOT NULL," +
                "LossAmount  TEXT(50) ," +
                "PRIMARY KEY (ID,LossUuid))");

        db.execSQL("create table if not exists  PrpMobileLossFit(" +
                "ID INTEGER ," +
                "LossUuid  TEXT(50) ," +
                "ObjectName  TEXT(50) ," +
                "LoginMobile number(20) NOT NULL," +
                "LossNumber  TEXT(50) ," +

                "LossPrice  TEXT(50) ," +
                "PRIMARY KEY (ID,LossUuid))");
        // Keyed by the text LossUuid alone, so ID here is an ordinary column with no automatic
        // numbering.
        db.execSQL("create table if not exists  PrpMobileLossMain(" +
                "ID INTEGER ," +
                "LossUuid  TEXT(50) ," +
                "CaseNo  TEXT(50) ," +
                "LossID  TEXT(50) ," +
                "InsurantName  TEXT(50) ," +

                "LicenseNo  TEXT(50) ," +
                "FrameNo  TEXT(50) ," +
                "DriverName  TEXT(50) ," +
                "DamageDate  TEXT(50) ," +
                "LossLicenseNo  TEXT(50) ," +

                "IfObject  TEXT(50) ," +
                "LossAmountTotal  TEXT(50),"+
                "LoginMobile number(20) NOT NULL," +
                "LossAmountTotalStr  TEXT(50) ," +
                "FitSumAmount  TEXT(50) ," +

                "FitSumAmountStr  TEXT(50) ," +
                "RepairSumAmount  TEXT(50) ," +
                "RepairSumAmountStr  TEXT(50) ," +
                "AccessorySumAmount  TEXT(50) ," +
                "AccessorySumAmountStr  TEXT(50) ," +
                "PRIMARY KEY (LossUuid))");

		db.execSQL("create table if not exists  MobileVideo(" +
				"ID INTEGER ," +
				"CaseNo  TEXT(50) ," +
				"VedioPath  TEXT(50) ," +
				"Duration  TEXT(50) ," +
				"PRIMARY KEY (ID))");

        // Keyed on (ID, CaseNo), so the same ID may appear once for each case number; CallVideoLog
        // below uses the same key.
        db.execSQL("create table if not exists CarPart(" +
                "ID INTEGER ," +
                "CaseNo  TEXT(50) ," +
                "CarPartCode  TEXT(50) ," +
                "CarPartName  TEXT(50) ," +
                "InputTime  TEXT(50) ," +
                "Flag TEXT(10) ,"+
                "Remark TEXT(10) ,"+
                "PRIMARY KEY (ID, CaseNo))");

        db.execSQL("create table if not exists CallVideoLog(" +
                "ID INTEGER ," +
                "CaseNo  TEXT(50) ," +
                "CallStatus  number(2) ," +
                "CallStatusName  TEXT(50) ," +
                "CallResultFlag  number(1) ," +
                "CallResultCode  number(1) ," +
                "CallTime  TEXT(50) ," +
                "CallCount  number(10) ," +
                "InputTime  TEXT(50) ," +
                "Flag TEXT(10) ,"+
                "Remark TEXT(10) ,"+
                "PRIMARY KEY (ID, CaseNo))");


        // Has exactly the columns of MobileUploadImg but is a separate table, so rows written to
        // one never show up in queries on the other.
        db.execSQL("create table if not exists  UploadFile(" +
                "ID INTEGER," +
                "CaseUuid  TEXT(50) NOT NULL," +
                "CaseNo  TEXT(50) NOT NULL," +
                "UploadTime  date," +
                "UseCode  TEXT(50) NOT NULL," +
                "Mobile  TEXT(50) NOT NULL," +

                "LicenseNo  TEXT(50) NOT NULL," +
                "ShotTime date," +
                "StartTime TEXT(20)," +
                "EndTime TEXT(20)," +
                "FileSize TEXT(20)," +
                "ShotPlace TEXT(50) NOT NULL," +
                "UploadFlag  TEXT(2) NOT NULL," +
                "SupplyFlag  TEXT(2) ," +
                "ImgName TEXT(200) NOT NULL," +
                "ImgPath TEXT(200) NOT NULL," +

                "LockFlag TEXT(50) NOT NULL," +
                "ImgType TEXT(10) ," +
                "FileFlag TEXT(10) ," +
                "VideoThumbnailpath TEXT(50) ," +
                "SouceId TEXT(10) ," +
                "NeedHttpUpload TEXT(10) ," +
                "Duration TEXT(10) ," +
                "Flag TEXT(50) ,"+
                "Remark TEXT(500),"+
                "PRIMARY KEY (ID))");

        // Counts are stored with text affinity, so comparing TotalCount with UploadCount in SQL
        // without a cast compares strings: '10' sorts before '9'.
        db.execSQL("create table if not exists  CaseUploadInfo(" +
                "ID INTEGER," +
                "CaseUuid  TEXT(50)," +
                "CaseNo  TEXT(50) NOT NULL," +
                "TotalCount  TEXT(50) NOT NULL," +
                "UploadCount  TEXT(50) NOT NULL," +

                "UploadStatus  TEXT(50) NOT NULL," +
                "FileFlag TEXT(10) ," +
                "LoginMobile number(20) NOT NULL," +
                "PRIMARY KEY (ID))");
	}

	/**
	 * Any version change, whatever oldVersion is, drops and recreates only PrpMCaseInfo, losing
	 * all its rows; the other tables keep their data and their old columns, and onCreate then
	 * creates any table that is still missing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping first is what lets the new column list take effect; create if not exists on its
        // own would keep the old table.
        db.execSQL("drop table if exists PrpMCaseInfo");
        // This column list must stay identical to the one in onCreate so that fresh and upgraded
        // installs end up with the same PrpMCaseInfo.
        db.execSQL("create table if not exists  PrpMCaseInfo(" +
                "ID INTEGER," +
                "Uuid  TEXT(50) NOT NULL," +
                "CaseNo  TEXT(50) NOT NULL," +
                "LicenseNo TEXT(50) NOT NULL," +
                "UserName TEXT(50) NOT NULL," +

                "Contact TEXT(50) NOT NULL," +
                "ContactPhone TEXT(50) NOT NULL," +
                "DamagePlace  TEXT(200) NOT NULL," +
                "SurveyPlace  TEXT(200) NOT NULL," +
                "DamageDate  date," +
                "MobileUser  number(10) NOT NULL," +
                "LoginMobile number(20) NOT NULL," +

                "CaseStatus number(10) NOT NULL," +
                "LossStatus number(10) NOT NULL," +
                "DelegateReamrk TEXT(10) NOT NULL," +
                "ReUploadFlag TEXT(10) NOT NULL," +
                "SkillID TEXT(10) NOT NULL," +
                "Vcid TEXT(10) NOT NULL," +
                "FinishCaseTimeTemp TEXT(50)," +
                "AgtID TEXT(50)," +
                "PRIMARY KEY (ID))");

		// These two tables are not created anywhere in onCreate, so an upgrade removes them; if
		// exists makes each drop a no-op when the table is absent.
		db.execSQL("drop table if exists SDCaseInfo");
		db.execSQL("drop table if exists SDTaskInfo");

		// Has to run after the drops, so that its create statement for PrpMCaseInfo finds the
		// rebuilt table and skips it.
		onCreate(db);
	}

}
