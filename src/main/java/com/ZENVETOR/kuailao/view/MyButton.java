/*
 * Turns a TextView into a countdown to a target time given as yyyy-MM-dd HH:mm:ss, tagging itself
 * WAITLINE while time remains and ONLINE once it runs out. getTime computes the remaining
 * milliseconds in diff and shows whole days when at least one day remains, otherwise HH:mm:ss with
 * yellow spans, and in that case starts a tick loop on the handler. Each tick subtracts 1000 ms,
 * redraws through getShowTime and posts the next tick a second later until diff is no longer
 * positive. Ticks are removed on detach and restarted on attach while less than a day remains.
 */
package com.ZENVETOR.kuailao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义倒计时的button类
 * 
 */
public class MyButton extends TextView {


	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	private String endtime;
	/**
	 * Remaining milliseconds; clamped at 0 on display and reduced by 1000 by each handler tick and
	 * each updateonclick call.
	 */
	private long diff;

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyButton(Context context) {
		super(context);
	}

	/**
	 * Only messages with what == 1 are handled; each tick copies obj into the next message.
	 */
	@SuppressLint("HandlerLeak") final Handler handler = new Handler()
	{ public void handleMessage(Message msg)
	{
		switch (msg.what)
		{	
		case 1:
			diff=diff-1000;
			getShowTime();
			// Once diff reaches 0 or below, the view switches to ONLINE with the weilingqu
			// background and no further tick is posted.
			if(diff>0){
				setTag("WAITLINE");
				Message message = handler.obtainMessage(1);
				message.obj=msg.obj;
				handler.sendMessageDelayed(message, 1000);      
			}else{
				setTag("ONLINE");
				setBackground(getResources().getDrawable(R.drawable.weilingqu));
			}	
			break; 
		}
		super.handleMessage(msg); 
	} 


	}; 
	/**
	 * 获取距离倒计时
	 * @param time
	 */
	@SuppressLint("SimpleDateFormat") 
	public void getTime(String time,String endtime){
		/** 计算目标时间与当前时间的差 */
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		String date = sDateFormat.format(new java.util.Date());
		String strHours,strMinutes,strSeconds;
		try {
			Date d1 = df.parse(time);
			Date d2 = df.parse(date);
			// Both times go through the same pattern, so the current time is cut to whole seconds.
			// A parse failure is swallowed before diff is set, leaving the view unchanged.
			diff=d1.getTime()-d2.getTime();
			// Removing pending ticks keeps repeated getTime calls from running two loops at once.
			handler.removeMessages(1);
			if(diff<0){
				diff=0;
			}
			// E.g. diff = 90,061,000 ms gives 1 day (86,400,000), then 3,661,000 left gives 1
			// hour, 61,000 left gives 1 minute and 1 second.
			days = diff / (1000 * 60 * 60 * 24);    
			hours = (diff-days*(1000 * 60 * 60 * 24))/ (1000* 60 * 60); 
			minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/ (1000 * 60);  
			seconds = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000 * 60))/1000;
			// Pads to two digits, e.g. 5 becomes "05".
			if(String.valueOf(hours).length()==1){
				strHours="0"+String.valueOf(hours);
			}else{
				strHours=String.valueOf(hours);
			}
			if(String.valueOf(minutes).length()==1){
				strMinutes="0"+String.valueOf(minutes);
			}else{
				strMinutes=String.valueOf(minutes);
			}
			if(String.valueOf(seconds).length()==1){
				strSeconds="0"+String.valueOf(seconds);
			}else{
				strSeconds=String.valueOf(seconds);
			}
			// This branch posts no tick, so the day count changes only when getTime is called
			// again.
			if(days>0){
				setTag("WAITLINE");
				String formatText;
				if(days < 10){
					formatText = " 剩 0" + days + "天 ";
				}else{
					formatText = " 剩 " + days + "天 ";
				}
				SpannableStringBuilder style = new SpannableStringBuilder(formatText); 
				// For " 剩 03天 " (length 7) the span covers 3 to 6, colouring "03天" and leaving the
				// trailing space plain.
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)),3,formatText.length()-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				setText(style);
				setBackground(getResources().getDrawable(R.drawable.daojishi01));
				setPadding(5, 5, 5, 5);
			}else{
				setTag("WAITLINE");
				String formatText = " 剩 " + strHours + ":" + strMinutes + ":" +strSeconds;
				// For " 剩 01:02:03" the spans cover 3 to 5, 6 to 8 and 9 to the end.
				int hoursStart=" 剩 ".length();
				int hoursEnd=hoursStart+String.valueOf(strHours).length();
				int minutesStart=hoursEnd+":".length();
				int minutesEnd=minutesStart+String.valueOf(strMinutes).length();
				int secondsStart=minutesEnd+":".length();
				SpannableStringBuilder style = new SpannableStringBuilder(formatText); 
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)),hoursStart,hoursEnd,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)),minutesStart,minutesEnd,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)),secondsStart,formatText.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				setText(style);
				setBackground(getResources().getDrawable(R.drawable.daojishi02));
				setPadding(5, 5, 5, 5);
				Message message = handler.obtainMessage(1);     
				// Sent without delay, so the first tick subtracts a second right after this text
				// is drawn.
				handler.sendMessage(message);  
			}
		} catch (Exception e) {
		} 
	}

@Override
protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	// Restarts ticking only when under a day is left and no tick is pending, so reattaching never
	// doubles the loop.
	if(diff>0 && diff<(1000 * 60 * 60 * 24) && !handler.hasMessages(1)){
		handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
	}
}
@Override
protected void onDetachedFromWindow() {
	handler.removeMessages(1);
	super.onDetachedFromWindow();
}
@SuppressLint("SimpleDateFormat")
public boolean updateonclick(){
	// Also takes a second off diff, so each call shifts the countdown; returns true once nothing
	// remains.
	diff=diff-1000;
	if(diff>0){
		return false;
	}else{
		return true;
	}
	
}
@SuppressLint("SimpleDateFormat") 
private void getShowTime(){
	if(diff<0){
		diff=0;
	}
	String strHours,strMinutes,strSeconds;
	days = diff / (1000 * 60 * 60 * 24);    
	hours = (diff-days*(1000 * 60 * 60 * 24))/ (1000* 60 * 60); 
	minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/ (1000 * 60);  
	seconds = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000 * 60))/1000;
	if(String.valueOf(hours).length()==1){
		strHours="0"+String.valueOf(hours);
	}else{
		strHours=String.valueOf(hours);
	}
	if(String.valueOf(minutes).length()==1){
		strMinutes="0"+String.valueOf(minutes);
	}else{
		strMinutes=String.valueOf(minutes);
	}
	if(String.valueOf(seconds).length()==1){
		strSeconds="0"+String.valueOf(seconds);
	}else{
		strSeconds=String.valueOf(seconds);
	}
	if(days>0){
		String formatText;
		if(days < 10){
			formatText = " 剩 0" + days + "天 ";
		}else{
			formatText = " 剩 " + days + "天 ";
		}
		SpannableStringBuilder style = new SpannableStringBuilder(formatText); 
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)),3,formatText.length()-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
	}else{
		// Uses " : " separators and a trailing space, unlike getTime, e.g. " 剩 01 : 02 : 03 "
		// gives spans 3 to 5, 8 to 10 and 13 to 15, which is why the seconds span ends at
		// length-1.
		String formatText = " 剩 " + strHours + " : " + strMinutes + " : " +strSeconds+ " ";
		int hoursStart=" 剩 ".length();
		int hoursEnd=hoursStart+String.valueOf(strHours).length();
		int minutesStart=hoursEnd+" : ".length();
		int minutesEnd=minutesStart+String.valueOf(strMinutes).length();
		int secondsStart=minutesEnd+" : ".length();
		SpannableStringBuilder style = new SpannableStringBuilder(formatText); 
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)),hoursStart,hoursEnd,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)),minutesStart,minutesEnd,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)),secondsStart,formatText.length()-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		setText(style);
		setBackground(getResources().getDrawable(R.drawable.daojishi02));
		setPadding(5, 5, 5, 5);
	}
}



}
