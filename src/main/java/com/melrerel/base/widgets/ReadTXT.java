/*
 * Reads a whole text stream on a new background thread and hands the text back through a Handler,
 * so onCompleted runs on the thread whose Looper that Handler bound to. The stream comes from a
 * raw resource ID or from a caller-supplied InputStream. read() or read(charset) starts the work,
 * readBuffer joins the lines with newlines, and run posts the result.
 */
package com.melrerel.base.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ReadTXT implements Runnable{
	public interface OnCompletionListener
	{
		void onCompleted(String strResult);
	}
	
	public static final String GBK = "gbk";
	public static final String US_ASCII = "US-ASCII";
	public static final String UTF_16 = "UTF-16";
	public static final String UTF_8 = "UTF-8";
	
	private OnCompletionListener mListener = null;
	private Context mContext = null;
	private InputStream mStream = null;

	/** Name of the character set. */
	private String strCharsetName = UTF_8;

	/**
	 * Built with the no-argument Handler constructor, so ReadTXT must be created on a thread that
	 * has a Looper. onCompleted receives null when decoding setup or reading failed.
	 */
	private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message what) {
        	if(mListener != null)
        		mListener.onCompleted(what.obj==null?null:what.obj.toString());
        }
    };
    
    
	public ReadTXT(Context paramContext, int paramInt,OnCompletionListener paramListener)
	{
		this.mContext = paramContext;
		this.mStream = this.mContext.getResources().openRawResource(paramInt);
		this.mListener = paramListener;
	}

	public ReadTXT(Context paramContext, InputStream paramInputStream,OnCompletionListener paramListener)
	{
		this.mContext = paramContext;
		this.mStream = paramInputStream;
		this.mListener = paramListener;
	}

	@Override
	public void run() {
		// A null buffer leaves obj null, which handleMessage turns into a null result.
		StringBuffer localStringBuffer = readBuffer(this.strCharsetName);
		Message localMessage = new Message();
		localMessage.obj = localStringBuffer;
		this.mHandler.sendMessage(localMessage);
	}

	public void read()
	{
		new Thread(this).start();
	}
	
	public void read(String paramString)
	{
		// The charset stays stored, so later plain read() calls reuse it.
		this.strCharsetName = paramString;
		new Thread(this).start();
	}
	
	/**
	 * 读取文件缓冲区
	 * @param charsetName
	 * @return
	 */
	private synchronized StringBuffer readBuffer(String charsetName)
	{
		// Every line, including the last, gets a trailing newline, so input without a final
		// newline still ends in one.
		InputStreamReader input = null;
		try
		{
			input = new InputStreamReader(this.mStream, charsetName);
		} catch (UnsupportedEncodingException e1)
		{
			// An unknown charset name ends the read with null instead of throwing.
			return null;
		}
		BufferedReader localBufferedReader = new BufferedReader(input); // 字符流-->字符缓冲流
		StringBuffer localStringBuffer = new StringBuffer("");
		while (true)
		{
			String str = "";
			try
			{
				str = localBufferedReader.readLine();
				if(str == null)break;
				localStringBuffer.append(str);
				localStringBuffer.append("\n");
			} catch (IOException e)
			{
				// Any read error drops the text collected so far, and null is reported.
				localStringBuffer = null;
				break;
			} 
		}
		return localStringBuffer;
	}
}
