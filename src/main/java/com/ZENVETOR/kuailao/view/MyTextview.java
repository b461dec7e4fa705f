/*
 * Shows a countdown to an end time inside a TextView, with the numbers coloured yellow through
 * spans. getTime parses the end time and stores the remaining milliseconds in diff. When less than
 * a day remains, it starts a Handler tick that repeats once a second. Each tick takes 1000 from
 * diff, redraws through getShowTime and, once diff reaches zero, switches the view to an empty
 * "ONLINE" state. The view tag holds "WAITLINE" or "ONLINE" so callers can read the state with
 * getTag. Detaching pauses a pending tick, and reattaching subtracts the time spent away.
 */
package com.ZENVETOR.kuailao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTextview extends TextView {

	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	private String endtime;
	/**
	 * Milliseconds left until the end time. getTime, the tick handler and updateonclick all share
	 * it, and each tick or updateonclick call takes 1000 from it.
	 */
	private long diff;
	/**
	 * True only when a pending tick was cancelled on detach. detachedAt holds the
	 * SystemClock.elapsedRealtime() value at that moment.
	 */
	private boolean pausedTick;
	private long detachedAt;

	public MyTextview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextview(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pausedTick) {
			pausedTick = false;
			// Example: diff 10000 and 3000 ms spent detached gives 7000, and the immediate tick
			// then shows 6000 as 6 seconds.
			diff -= SystemClock.elapsedRealtime() - detachedAt;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// hasMessages must be read before removeMessages, otherwise pausedTick would never be
		// true.
		pausedTick = handler.hasMessages(1);
		if (pausedTick) {
			handler.removeMessages(1);
			detachedAt = SystemClock.elapsedRealtime();
		}
		super.onDetachedFromWindow();
	}

	@SuppressLint("SimpleDateFormat")
	public void getTime(String endTime,String idArrage) {
		// Both times pass through the same second-precision pattern, so the current time loses its
		// milliseconds and diff is a whole multiple of 1000. If parsing throws, the catch leaves
		// the text, diff and the tick unchanged.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		try {
			Date d1 = df.parse(endTime);
			Date d2 = df.parse(date);

			// 毫秒ms
			 diff = d1.getTime() - d2.getTime();
			// Example: an end time 1 h 2 min 3 s ahead gives diff 3723000, which splits into days
			// 0, hours 1, minutes 2 and seconds 3.
			days = diff / (1000 * 60 * 60 * 24);
			hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
			String strhours=null;
			// A single character gets a leading zero, so 7 becomes "07" while 12 stays as it is.
			if (String.valueOf(hours).length()==1) {
				strhours="0"+String.valueOf(hours);
			}else{
				strhours=String.valueOf(hours);
			}
			String strminutes=null;
			if (String.valueOf(minutes).length()==1) {
				strminutes="0"+String.valueOf(minutes);
			}else{
				strminutes=String.valueOf(minutes);
			}
			String strseconds=null;
			if (String.valueOf(seconds).length()==1) {
				strseconds="0"+String.valueOf(seconds);
			}else{
				strseconds=String.valueOf(seconds);
			}
			this.setTextColor(getResources().getColor(R.color.black));
			// With a day or more left, only the day count is shown and no tick is started.
			if (days>0) {
				this.setTag("WAITLINE");
				String str=null;
				if (days<10) {
					str=" 剩 0"+days+"天 ";
				}else{
					str=" 剩 "+days+"天 ";
				}
				SpannableStringBuilder style=new SpannableStringBuilder(str);
				// For " 剩 03天 " (length 7), the span runs from 3 to 6 and colours "03天" but not
				// the trailing space.
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)), 
						3, str.length()-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);	
				this.setText(style);
				this.setBackground(getResources().getDrawable(R.drawable.daojishi01));
				this.setPadding(5, 5, 5, 5);
			}
			else{
				this.setTag("WAITLINE");
				String str=" 剩 "+strhours+":"+strminutes+":"+strseconds;
				// Also reached when the end time is past, because diff is then non-positive. For "
				// 剩 01:02:03", the spans cover 3–5, 6–8 and 9–11, and the colons stay black.
				int index01=" 剩 ".length();
				int index02=index01+String.valueOf(strhours).length();
				int index03=index02+":".length();
				int index04=index03+String.valueOf(strminutes).length();
				int index05=index04+":".length();
				SpannableStringBuilder style=new SpannableStringBuilder(str);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)), 
						index01, index02,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);				
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)), 
						index03, index04,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)), 
						index05, str.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				this.setText(style);
				this.setBackground(getResources().getDrawable(R.drawable.daojishi02));
				this.setPadding(5, 5, 5, 5);
				 // Removing first keeps repeated getTime calls from running two tick chains that
				 // each subtract 1000. The immediate first tick removes a second at once.
				 handler.removeMessages(1);
				 Message msg=handler.obtainMessage(1);
				handler.sendMessage(msg);
			}

		} catch (Exception exception) {

		}
	}
	/**
	 * Takes one second from the shared diff and returns true once it is zero or below. If it is
	 * called while ticks run, the countdown ends a second earlier.
	 */
	public boolean updateonclick () {
		boolean flag=false;
		diff = diff -1000;
		if (diff<=0) {
			flag=true;
		}else {
			flag=false;
		}
		return flag;
	}


	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				diff = diff -1000;
				getShowTime();
				// Reschedules only while time remains. At zero or below it clears the text and
				// padding and shows the weilingqu background.
				if (diff>0) {
					MyTextview.this.setTag("WAITLINE");
					Message message=handler.obtainMessage(1);
					message.obj=msg.obj;
					handler.sendMessageDelayed(message, 1000);// send message
				}else {
					MyTextview.this.setTag("ONLINE");
					MyTextview.this.setText("");
					MyTextview.this.setPadding(0, 0, 0, 0);
					MyTextview.this.setBackground(getResources().getDrawable(R.drawable.weilingqu));
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void getShowTime() {
		days = diff / (1000 * 60 * 60 * 24);
		hours = (diff - days * (1000 * 60 * 60 * 24))
				/ (1000 * 60 * 60);
		minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60))
				/ (1000 * 60);
		seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
		String strhours=null;
		if (String.valueOf(hours).length()==1) {
			strhours="0"+String.valueOf(hours);
		}else{
			strhours=String.valueOf(hours);
		}
		String strminutes=null;
		if (String.valueOf(minutes).length()==1) {
			strminutes="0"+String.valueOf(minutes);
		}else{
			strminutes=String.valueOf(minutes);
		}
		String strseconds=null;
		if (String.valueOf(seconds).length()==1) {
			strseconds="0"+String.valueOf(seconds);
		}else{
			strseconds=String.valueOf(seconds);
		}
		if (days>0) {
			String str=null;
			if (days<10) {
				str=" 剩 0"+days+"天 ";
			}else{
				str=" 剩 "+days+"天 ";
			}
			SpannableStringBuilder style=new SpannableStringBuilder(str);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)), 
					3, str.length()-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);	
			this.setBackground(getResources().getDrawable(R.drawable.daojishi01));
		}
		else{
			// This tick format puts spaces around the colons and ends with a space. For " 剩 00 :
			// 00 : 04 ", the last span stops at length-1 so the trailing space is not coloured.
			String str=" 剩 "+strhours+" : "+strminutes+" : "+strseconds+" ";
			int index01=" 剩 ".length();
			int index02=index01+String.valueOf(strhours).length();
			int index03=index02+" : ".length();
			int index04=index03+String.valueOf(strminutes).length();
			int index05=index04+" : ".length();
			SpannableStringBuilder style=new SpannableStringBuilder(str);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)), 
					index01, index02,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);				
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)), 
					index03, index04,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow)), 
					index05, str.length() -1 ,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			this.setText(style);
			this.setBackground(getResources().getDrawable(R.drawable.daojishi02));
			this.setPadding(5, 5, 5, 5);
		}
	}
}
