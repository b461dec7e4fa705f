/*
 * Maps the integer codes used by the app to display strings and drawable resources, and back again
 * for sex, each through a switch with a fixed fallback value. Level codes 0 to 10 drive three
 * parallel lookups: convertLevel gives the badge drawable, convertLevel2 the label, and getVipList
 * a full table repeating the same labels and icons. The methods are static, keep no state and can
 * be called in any order.
 */
package com.ZENVETOR.kuailao.data;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.model.Grade;

import java.util.ArrayList;
import java.util.List;

public class GetData {
	/**
	 * Turns "男" into 1 and "女" into 2, and any other string into 0; a null tag throws
	 * NullPointerException because a switch on a String calls hashCode.
	 */
	public static int convertSex(String tag){
		int sex = 0;
		switch (tag) {
	     case "男":
	    	 sex = 1;
	       break;
	     case "女":
	    	 sex = 2;
		  default:
		    break;
		}
		return sex;
	}
	/**
	 * Inverse of the String overload: 1 gives "男", 2 gives "女", and 0 or any other code gives an
	 * empty string.
	 */
	public static String convertSex(int tag){
		String sex = "";
		switch (tag) {
	     case 1:
	    	 sex = "男";
	       break;
	     case 2:
	    	 sex = "女";
		  default:
		    break;
		}
		return sex;
	}
	/**
	 * Returns the badge drawable id for levels 0 through 10, so 4 gives R.drawable.icon_lv4; any
	 * other level returns 0.
	 */
	public static int convertLevel(int level){
		int grade = 0;
		switch (level) {
	     case 0:
	    	 grade = R.drawable.icon_lv0;
	       break;
	     case 1:
	    	 grade = R.drawable.icon_lv1;
	    	 break;
	     case 2:
	    	 grade = R.drawable.icon_lv2;
	    	 break;
	     case 3:
	    	 grade = R.drawable.icon_lv3;
	    	 break;
	     case 4:
	    	 grade = R.drawable.icon_lv4;
	    	 break;
	     case 5:
	    	 grade = R.drawable.icon_lv5;
	    	 break;
	     case 6:
	    	 grade = R.drawable.icon_lv6;
	    	 break;
	     case 7:
	    	 grade = R.drawable.icon_lv7;
	    	 break;
	     case 8:
	    	 grade = R.drawable.icon_lv8;
	    	 break;
	     case 9:
	    	 grade = R.drawable.icon_lv9;
	    	 break;
	     case 10:
	    	 grade = R.drawable.icon_lv10;
	    	 break;
		  default:
		    break;
		}
		return grade;
	}
	/**
	 * Covers the same 0 to 10 range as convertLevel but returns the label text; out-of-range
	 * levels give an empty string.
	 */
	public static String convertLevel2(int level){
		String grade = "";
		switch (level) {
	     case 0:
	    	 grade = "VIP新手";
	       break;
	     case 1:
	    	 grade = "VIP一级";
	    	 break;
	     case 2:
	    	 grade = "VIP二级";
	    	 break;
	     case 3:
	    	 grade = "VIP三级";
	    	 break;
	     case 4:
	    	 grade = "VIP四级";
	    	 break;
	     case 5:
	    	 grade = "VIP五级";
	    	 break;
	     case 6:
	    	 grade = "VIP六级";
	    	 break;
	     case 7:
	    	 grade = "VIP七级";
	    	 break;
	     case 8:
	    	 grade = "VIP八级";
	    	 break;
	     case 9:
	    	 grade = "VIP九级";
	    	 break;
	     case 10:
	    	 grade = "VIP十级";
	    	 break;
		  default:
		    break;
		}
		return grade;
	}
	/**
	 * Codes 1 to 4 map to the four timing labels; 0 and all other codes give an empty string.
	 */
	public static String convertTimer_Type(int tag){
		String type = "";
		switch (tag) {
		case 1:
			type = "准时到达";
			break;
		case 2:
			type = "前后30分钟";
			break;
		case 3:
			type = "前后一天";
			break;
		case 4:
			type = "前后三天";
			break;
		default:
			break;
		}
		return type;
	}
	/**
	 * Dispute codes 1 to 5 map to status labels in the order listed; unknown codes give an empty
	 * string.
	 */
	public static String disputeStatus(int tag){
		String type = "";
		switch (tag) {
		case 1:
			type = "调解中";
			break;
		case 2:
			type = "商家举证";
			break;
		case 3:
			type = "用户举证";
			break;
		case 4:
			type = "系统判定";
			break;
		case 5:
			type = "完成";
			break;
		default:
			break;
		}
		return type;
	}
	/**
	 * Builds a fresh list of eleven grades on each call, ordered by level: personNumber runs 0 to
	 * 10, the price string rises by 0.01 from "0.10" to "0.20", and label and icon match
	 * convertLevel2 and convertLevel, so entry 3 is "VIP三级", "0.13", icon_lv3.
	 */
	public static List<Grade> getVipList(){
		List<Grade> list = new ArrayList<Grade>();
		
		Grade data = new Grade();
		data.setPersonNumber(0);
		data.setJibie("VIP新手");
		data.setPrice("0.10");
		data.setImage(R.drawable.icon_lv0);
		list.add(data);
		 // Assigning a new Grade before each add keeps every list entry a separate object.
		 data = new Grade();
		data.setPersonNumber(1);
		data.setJibie("VIP一级");
		data.setPrice("0.11");
		data.setImage(R.drawable.icon_lv1);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(2);
		data.setJibie("VIP二级");
		data.setPrice("0.12");
		data.setImage(R.drawable.icon_lv2);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(3);
		data.setJibie("VIP三级");
		data.setPrice("0.13");
		data.setImage(R.drawable.icon_lv3);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(4);
		data.setJibie("VIP四级");
		data.setPrice("0.14");
		data.setImage(R.drawable.icon_lv4);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(5);
		data.setJibie("VIP五级");
		data.setPrice("0.15");
		data.setImage(R.drawable.icon_lv5);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(6);
		data.setJibie("VIP六级");
		data.setPrice("0.16");
		data.setImage(R.drawable.icon_lv6);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(7);
		data.setJibie("VIP七级");
		data.setPrice("0.17");
		data.setImage(R.drawable.icon_lv7);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(8);
		data.setJibie("VIP八级");
		data.setPrice("0.18");
		data.setImage(R.drawable.icon_lv8);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(9);
		data.setJibie("VIP九级");
		data.setPrice("0.19");
		data.setImage(R.drawable.icon_lv9);
		list.add(data);
		 data = new Grade();
		data.setPersonNumber(10);
		data.setJibie("VIP十级");
		data.setPrice("0.20");
		data.setImage(R.drawable.icon_lv10);
		list.add(data);
		
		return list;
		
	}
}
