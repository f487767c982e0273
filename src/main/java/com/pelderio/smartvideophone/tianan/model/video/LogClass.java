/*
 * Appends timestamped lines to one text log at user/log/sipapplog.txt under external storage. Each
 * addLog call formats the current time, resolves and creates the file, then opens, writes and
 * closes a FileWriter, so no handle is kept between calls. When the file size plus the new body
 * would reach 1 MiB, the file is truncated before the write. The exception helpers render a stack
 * trace into a string and log it through addLog.
 */
package com.pelderio.smartvideophone.tianan.model.video;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogClass {
	
	/**
	 * Returned as the path by getSDCardPath and createLogFile when storage is unavailable.
	 */
	private static final String EMPTY = "";
	
	/**
	 * When false, every addLog returns at once.
	 */
	private static final boolean LOG_SWITCH = true;

	private static final String LOG_FILE_PATH = "sipapplog.txt";


	private static LogClass mLogFile = null;
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static LogClass getLogInstance(){
		if(null == mLogFile){
			mLogFile = new LogClass();
		}
		return mLogFile;
	}
	
	public void addLog(String mTag , String mBody) {
		
		if(!LOG_SWITCH) return;
		
		String filePath;
		String nowTime = "";
		Date timeNow = new Date();
		// The timestamp is wrapped in angle brackets, has millisecond precision and uses the
		// default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"'<'yyyy-MM-dd HH:mm:ss.SSS'>'", Locale.getDefault());
		nowTime = simpleDateFormat.format(timeNow);
		
		filePath = createLogFile();
		FileWriter fileWriter = null;
		try {
			long nLenth = new File(filePath).length();
			// Bytes on disk are compared with the body's character count; e.g. 1,048,000 bytes
			// plus a 600-character body gives 1,048,600, which is at least 1,048,576, so the file
			// is cleared and only this entry remains.
			if (nLenth + mBody.length() >= 1024 * 1024) {
				// 日志文件大于1M，清空数据
				fileWriter = new FileWriter(filePath, false);
			} else {
				fileWriter = new FileWriter(filePath, true);
			}
			fileWriter.write(nowTime);
			// The tag follows the timestamp directly, with a single space before the body.
			fileWriter.write(mTag);
			fileWriter.write(" ");
			fileWriter.write(mBody);
			fileWriter.write("\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(null != fileWriter)
					fileWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Tagless variant; it catches only IOException, so the exception from a null body propagates
	 * to the caller.
	 */
	public void addLog(String mBody) {
		if(!LOG_SWITCH) return;
		String filePath;
		String nowTime = "";

		Date timeNow = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'<'yyyy-MM-dd HH:mm:ss.SSS'>'", Locale.getDefault());
		nowTime = simpleDateFormat.format(timeNow);

		filePath = createLogFile();
		FileWriter fileWriter = null;
		try {
			long nLenth = new File(filePath).length();
			if (nLenth + mBody.length() >= 1024 * 1024) {
				// 日志文件大于1M，清空数据
				fileWriter = new FileWriter(filePath, false);
			} else {
				fileWriter = new FileWriter(filePath, true);
			}
			fileWriter.write(nowTime);
			fileWriter.write(mBody);
			fileWriter.write("\r\n");
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(null != fileWriter)
					fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the external storage root only when it is mounted and writable, otherwise EMPTY.
	 */
	private String getSDCardPath() {
		String sDir = null;
		boolean bSdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		if (bSdCardExist && Environment.getExternalStorageDirectory().canWrite()) {
			sDir = Environment.getExternalStorageDirectory().getPath();
		}
		return sDir == null? EMPTY: sDir;
	}
	
	/**
	 * Builds <root>/user/log/sipapplog.txt and creates missing parent directories and the file. If
	 * creation fails, the error is printed and the path is still returned.
	 */
	private String createLogFile(){
		String string = EMPTY;
		String sDir = getSDCardPath();
		if(sDir.equals(EMPTY)){
			return string;
		}else{
			File file = new File(sDir + File.separator + "user/log" + File.separator + LOG_FILE_PATH );
			if(!file.exists()) {
				File parentFile = file.getParentFile();
				if(!parentFile.exists()) {
					parentFile.mkdirs();
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return file.getPath();
		}
	}
	
	/**
	 * Captures printStackTrace output through a StringWriter; a null Throwable gives an empty
	 * string.
	 */
	private String getExceptionStackTrace(Throwable t) {
		StringBuilder builder = new StringBuilder();
		if (t != null) {
			StringWriter sw = null;
			PrintWriter pw = null;
			try {
				sw = new StringWriter();
				pw = new PrintWriter(sw);
				t.printStackTrace(pw);
				builder.append(sw.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (pw != null)
					pw.close();
				if (sw != null) {
					try {
						sw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return builder.toString();
	}
	
	public void PrintExceptionStackTrace(Throwable t){
		addLog(getExceptionStackTrace(t));
	}

	/**
	 * The tag is prepended to the trace with no separator.
	 */
	public void PrintExceptionStackTrace(String tag,Throwable t){
		addLog(tag + getExceptionStackTrace(t));
	}
	
}
