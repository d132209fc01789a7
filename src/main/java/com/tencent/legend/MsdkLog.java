/*
 * Keeps a single shared in-memory log of at most 100 lines. A header line is set separately, and
 * GetLog joins the header and the lines with CRLF.
 */
package com.tencent.legend;

public class MsdkLog {

	private static MsdkLog mInstance = null;
	
	private int mLogCount;
	private int MAX_LOG_COUNT;
	private String[] logList;
	
	private String topLog;

	public MsdkLog(){
		mLogCount = 0;
		MAX_LOG_COUNT = 100;
	}
	
	public static MsdkLog GetInstance(){
		if(mInstance == null){
			mInstance = new MsdkLog();
			if(mInstance != null){
				mInstance.Init();
			}
		}
		return mInstance;
	}

	private void Init(){
		logList = new String[MAX_LOG_COUNT];
	}
	
	public void SetTopLog(String content){
		topLog = content;
	}
	
	/**
	 * When the buffer is full, the oldest line is dropped first, so the new line lands in the last
	 * slot.
	 */
	public void AddLog(String content){
		try{
			if(mLogCount >= MAX_LOG_COUNT){
				PollLog();
			}
			logList[mLogCount] = content;
			mLogCount = mLogCount + 1;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Shifts every entry down by one, overwriting index 0. With 100 entries this leaves entries
	 * 1–99 in slots 0–98 and a count of 99.
	 */
	private void PollLog(){
		try{
			for(int i = 1; i < mLogCount && i < logList.length; i++){
				logList[i - 1] = logList[i];
			}
			mLogCount = MAX_LOG_COUNT - 1;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only resets the count; old strings remain in the array until they are overwritten.
	 */
	public void ClearLog(){
		mLogCount = 0;
	}
	
	/**
	 * A header that was never set is appended as "null".
	 */
	public String GetLog(){
		StringBuilder sb = new StringBuilder();
		sb.append(topLog);
		sb.append("\r\n");
		for(int i = 0; i < mLogCount; i++){
			sb.append(logList[i]);
			sb.append("\r\n");
		}
		return sb.toString();
	}
	
	public void UploadException(String stackTrace){
			try{
				throw new RuntimeException(stackTrace);
			}
			catch(Throwable exception){
				new RuntimeException(stackTrace, exception);
			}
	}
}
