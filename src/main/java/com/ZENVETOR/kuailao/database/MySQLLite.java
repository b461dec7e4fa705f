/*
 * Caches app data in a local SQLite database named kuailao.db, turning model objects into table
 * rows and back again. onCreate defines all fourteen tables with create-if-not-exists. Most add
 * methods refresh one table by dropping it, calling onCreate to recreate it empty, and inserting
 * the new list. addCity and addSearch instead append single rows, and the delete methods remove
 * rows by name. Readers select every column and rebuild objects by column position after the id in
 * column 0, so the column order in onCreate is what ties writers and readers together. Failures
 * are printed, and the caller gets false, an empty list or null depending on the method.
 */
package com.ZENVETOR.kuailao.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ZENVETOR.kuailao.model.Banner;
import com.ZENVETOR.kuailao.model.BaseData;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.City;
import com.ZENVETOR.kuailao.model.Income;
import com.ZENVETOR.kuailao.model.MClass;
import com.ZENVETOR.kuailao.model.Task;

import java.util.ArrayList;

/**
 * Every table's column 0 is an autoincrement id that no reader copies out, so each getString index
 * below is one more than the field's position among the data columns.
 */
public class MySQLLite extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "kuailao.db";// 数据库名称

    /**
     * Only a rise in this number makes the helper call onUpgrade on an existing file; at 1, the
     * first open of a fresh file runs onCreate.
     */
    private static final int DATABASE_VERSION = 1;// 版本

    /**
     * Passing null as the cursor factory gives the default cursors; no file is opened until the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public MySQLLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Replaces the whole banner table with the given list, so rows from any earlier call are gone
     * afterwards, even when the new list is shorter.
     */
    public boolean addBanner(ArrayList<Banner> demo) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            // Dropping the table is what clears the old rows; onCreate must follow at once, or the
            // inserts below would fail with no such table.
            db.execSQL("drop table if exists banner");
            // onCreate recreates only what is missing, so here it rebuilds banner from the current
            // schema and leaves the other thirteen tables and their rows alone.
            onCreate(db);
            // 将字段值存入ContentValues
            for (int i = 0; i < demo.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("img", demo.get(i).getImg());
                cv.put("url", demo.get(i).getUrl());
                cv.put("title", demo.get(i).getTitle());
                cv.put("act_type", demo.get(i).getAct_type());
                cv.put("act_params", demo.get(i).getAct_params());
                cv.put("ab_id", demo.get(i).getAb_id());
                // Each insert runs on its own with no surrounding transaction, so a failure part
                // way leaves the rows already inserted in place.
                result = db.insert("banner", null, cv);
            }
            // Only the last insert's row id decides the result: an earlier failed row with a good
            // last row still gives true, and an empty list leaves result at -1 and gives false
            // although the table was cleared.
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closing here on every path means the next call on this helper opens the database
            // again.
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Same drop, recreate and insert sequence as addBanner, for the mclass table with its three
     * category fields.
     */
    public boolean addMClass(ArrayList<MClass> demo) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists mclass");
            onCreate(db);
            // 将字段值存入ContentValues
            for (int i = 0; i < demo.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("ic_id", demo.get(i).getIc_id());
                cv.put("cate_name", demo.get(i).getCate_name());
                cv.put("ico", demo.get(i).getIco());
                result = db.insert("mclass", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Joins columns 1 to 3 of up to five app_area rows into one string, with no separators.
     */
    public String getMClass1() {
        SQLiteDatabase db = null;
        String sb = "";
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from app_area limit 5", null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {

                    // Two rows ("a","b","c") and ("d","e","f") give "abcdef"; a null column is
                    // appended by Java string concatenation as the text null.
                    sb += c.getString(1);
                    sb += c.getString(2);
                    sb += c.getString(3);
                    c.moveToNext();
                }
            }
            // The finally block still closes the cursor and database after this return; if the
            // query or a read throws, the catch prints it and the string built so far is returned
            // below.
            return sb;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return sb;
    }

    /**
     * Rebuilds MClass objects from every mclass row in insertion order and never returns null: no
     * rows and any exception both give an empty list.
     */
    public ArrayList<MClass> getMClass() {
        SQLiteDatabase db = null;
        ArrayList<MClass> list = new ArrayList<MClass>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from mclass", null);
            Log.i("cols_len", c.getCount() + "mclass有多少行");
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    MClass mClass = new MClass();
                    // Indexes 1, 2 and 3 follow the order ic_id, cate_name, ico in onCreate's
                    // mclass definition.
                    mClass.setIc_id(c.getString(1));
                    mClass.setCate_name(c.getString(2));
                    mClass.setIco(c.getString(3));
                    list.add(mClass);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {
                list = new ArrayList<MClass>();
            }
        } catch (Exception e) {
            // A fresh list is used instead of the partly filled one, so a read error drops every
            // row read so far.
            list = new ArrayList<MClass>();
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    /**
     * Appends a single row without dropping anything, so calling it twice with the same city
     * stores two rows; the pinyin column stays null because it is never set.
     */
    public boolean addCity(String cityname, String cityid) {
        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            Log.i("i=", cityname);
            ContentValues cv = new ContentValues();
            cv.put("cityname", cityname);
            cv.put("cityid", cityid);
            // SQLiteDatabase.insert reports failure as -1 instead of throwing, so that case
            // reaches the else branch and not the catch.
            result = db.insert("city", null, cv);
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if(db!=null){
                db.close();
            }
        }
        return bln;
    }

    /**
     * Appends one search term; no check for an existing equal name is made, so repeats become
     * extra rows.
     */
    public boolean addSearch(String name) {
        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            Log.i("i=", name);
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            result = db.insert("searchfx", null, cv);
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if(db!=null){
                db.close();
            }
        }
        return bln;
    }

    /**
     * Removes every searchfx row whose name matches exactly, so a term added twice by addSearch
     * disappears in one call.
     */
    public void deleteSearch(String name) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String cmd = "delete from searchfx where name=?";
            // The name goes in as a bound argument for the ? placeholder, so quotes inside it are
            // taken as text and not as SQL.
            db.execSQL(cmd, new Object[]{
                    name
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties searchfx but keeps the table; because id is AUTOINCREMENT, SQLite keeps counting
     * from the highest id already used instead of restarting at 1.
     */
    public void deleteSearchALL() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String cmd = "delete from searchfx";
            db.execSQL(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns saved search terms newest first: terms added in the order a, b, c get ids 1, 2, 3,
     * and the descending sort yields c, b, a.
     */
    public ArrayList<String> getFxHistList() {
        SQLiteDatabase db = null;
        ArrayList<String> cityList = new ArrayList<String>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from searchfx order by id desc", null);
            Log.i("cols_len", c.getCount() + "searchfx有多少行");
            if (c != null && c.moveToFirst()) {
                // Counting up to getCount after moveToFirst visits each row once, the same as the
                // while-isAfterLast loops used by other readers.
                for (int i = 0; i < c.getCount(); i++) {
                    String name = c.getString(1);
                    cityList.add(name);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                cityList = new ArrayList<String>();
            }
        } catch (Exception e) {
            cityList = new ArrayList<String>();
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return cityList;
    }

    /**
     * Replaces the hitcity table with the given cities; only name and id are written, so pinyin
     * stays null in every row.
     */
    public boolean addHitCity(ArrayList<City> city) {
        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists hitcity");
            onCreate(db);
            // 将字段值存入ContentValues
            for (int i = 0; i < city.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("cityname", city.get(i).getArea_name());
                cv.put("cityid", city.get(i).getArea_id());
                result = db.insert("hitcity", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            // Any exception, including one from the drop or recreate, lands here, and the method
            // returns false.
            Log.i("插入热门城市异常","插入热门城市异常");
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Replaces the allcity table and, unlike addHitCity, also stores each city's pinyin.
     */
    public boolean addALLCity(ArrayList<City> city) {
        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists allcity");
            onCreate(db);
            // 将字段值存入ContentValues
            for (int i = 0; i < city.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("cityname", city.get(i).getArea_name());
                cv.put("cityid", city.get(i).getArea_id());
                cv.put("pinyin", city.get(i).getPinyin());
                result = db.insert("allcity", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Deletes every row of the city table whose cityname equals the argument, using a bound
     * parameter the same way deleteSearch does.
     */
    public void deleteCity(String name) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String cmd = "delete from city where cityname=?";
            db.execSQL(cmd, new Object[]{
                    name
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * query with a null column list and null selection reads all columns of all rows, just as
     * select * would; the result is empty on no rows or on error, never null.
     */
    public ArrayList<City> getCityHitList() {
        SQLiteDatabase db = null;
        ArrayList<City> cityList = new ArrayList<City>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.query(false,"hitcity",null,null,null,null,null,null,null);
            Log.i("cols_len", c.getCount() + "city有多少行");
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    City city = new City();
                    city.setArea_name(c.getString(1));
                    city.setArea_id(c.getString(2));
                    cityList.add(city);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                cityList = new ArrayList<City>();
            }
        } catch (Exception e) {
            cityList = new ArrayList<City>();
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return cityList;
    }

    /**
     * Reads allcity in table order and also copies pinyin from column 3; no rows or an error give
     * an empty list.
     */
    public ArrayList<City> getAllcityList() {
        SQLiteDatabase db = null;
        ArrayList<City> cityList = new ArrayList<City>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.query(false,"allcity",null,null,null,null,null,null,null);
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    City city = new City();
                    city.setArea_name(c.getString(1));
                    city.setArea_id(c.getString(2));
                    city.setPinyin(c.getString(3));
                    cityList.add(city);
                    c.moveToNext();
                }
            } else {

                cityList = new ArrayList<City>();
            }
        } catch (Exception e) {
            cityList = new ArrayList<City>();
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return cityList;
    }

    /**
     * Lists the cities appended by addCity with the newest first, by descending id; the pinyin
     * column is not read.
     */
    public ArrayList<City> getCityList() {
        SQLiteDatabase db = null;
        ArrayList<City> cityList = new ArrayList<City>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from city order by id desc", null);
            Log.i("cols_len", c.getCount() + "city有多少行");
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    City city = new City();
                    city.setArea_name(c.getString(1));
                    city.setArea_id(c.getString(2));
                    cityList.add(city);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                cityList = new ArrayList<City>();
            }
        } catch (Exception e) {
            cityList = new ArrayList<City>();
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return cityList;
    }

    /**
     * Replaces the recomtask table; the four numeric or non-text fields are stored as text by
     * appending an empty string, and getRecomTaskList parses them back.
     */
    public boolean addRecomTask(ArrayList<Task> task) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists recomtask");
            onCreate(db);
            // 将字段值存入ContentValues

            for (int i = 0; i < task.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("task_img", task.get(i).getTask_img());
                cv.put("task_title", task.get(i).getTask_title());
                cv.put("task_area", task.get(i).getTask_area());
                cv.put("read_cnt", task.get(i).getRead_cnt());
                cv.put("read_max_cnt", task.get(i).getRead_max_cnt());
                // Concatenating with an empty string turns a value such as 1500 into the text
                // "1500" for the varchar column.
                cv.put("end_time", task.get(i).getEnd_time()+"");
                cv.put("task_id", task.get(i).getTask_id()+"");
                cv.put("task_type", task.get(i).getTask_type()+"");
                cv.put("is_own", task.get(i).getIs_own()+"");
                result = db.insert("recomtask", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Rebuilds Task objects from recomtask, returning null instead of an empty list both when the
     * table has no rows and when anything throws, so callers must check for null.
     */
    public ArrayList<Task> getRecomTaskList() {
        SQLiteDatabase db = null;
        ArrayList<Task> tasks = new ArrayList<Task>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.query(false,"recomtask",null,null,null,null,null,null,null);
            Log.i("cols_len", c.getCount() + "recomtask有多少行");
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    Task task = new Task();
                    task.setTask_img(c.getString(1));
                    task.setTask_title(c.getString(2));
                    task.setTask_area(c.getString(3));
                    task.setRead_cnt(c.getString(4));
                    task.setRead_max_cnt(c.getString(5));
                    // Text such as "1500" parses back to 1500; text that is not a number throws
                    // NumberFormatException, which the catch turns into a null result for the
                    // whole list.
                    task.setEnd_time(Long.valueOf(c.getString(6)));
                    task.setTask_id(Integer.parseInt(c.getString(7)));
                    task.setTask_type(Integer.parseInt(c.getString(8)));
                    task.setIs_own(Integer.parseInt(c.getString(9)));
                    tasks.add(task);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                // An empty table gives null here, unlike getMClass and the city readers, which
                // give an empty list.
                tasks = null;
            }
        } catch (Exception e) {
            tasks = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }

    /**
     * Replaces the waittask table; its rows carry start_time where recomtask rows carry task_type
     * and is_own.
     */
    public boolean addWaitTask(ArrayList<Task> task) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists waittask");
            onCreate(db);
            // 将字段值存入ContentValues

            for (int i = 0; i < task.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("task_img", task.get(i).getTask_img());
                cv.put("task_title", task.get(i).getTask_title());
                cv.put("task_area", task.get(i).getTask_area());
                cv.put("read_cnt", task.get(i).getRead_cnt());
                cv.put("read_max_cnt", task.get(i).getRead_max_cnt());
                cv.put("end_time", task.get(i).getEnd_time()+"");
                cv.put("task_id", task.get(i).getTask_id()+"");
                // start_time is stored as text the same way as end_time and read back with
                // Long.valueOf.
                cv.put("start_time", task.get(i).getStart_time()+"");
                result = db.insert("waittask", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Like getRecomTaskList, it yields null on no rows or on any error, and a single unparsable
     * number discards every task.
     */
    public ArrayList<Task> getWaitTaskList() {
        SQLiteDatabase db = null;
        ArrayList<Task> tasks = new ArrayList<Task>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from waittask", null);

            Log.i("cols_len", c.getCount() + "waittask有多少行");
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Task task = new Task();
                    task.setTask_img(c.getString(1));
                    task.setTask_title(c.getString(2));
                    task.setTask_area(c.getString(3));
                    task.setRead_cnt(c.getString(4));
                    task.setRead_max_cnt(c.getString(5));
                    task.setEnd_time(Long.valueOf(c.getString(6)));
                    task.setTask_id(Integer.parseInt(c.getString(7)));
                    // Column 8 here is start_time, matching waittask's column order, not task_type
                    // as in recomtask.
                    task.setStart_time(Long.valueOf(c.getString(8)));
                    tasks.add(task);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {
                tasks = null;
            }
        } catch (Exception e) {
            tasks = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }




    /**
     * Replaces the mryx table; mryx, gdyj, pztj and cnxh share one column layout, and their add
     * and get methods differ only in the table name.
     */
    public boolean addMRYX(ArrayList<Bussiness> bussiness) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists mryx");
            onCreate(db);
            // 将字段值存入ContentValues

            for (int i = 0; i < bussiness.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("mer_id", bussiness.get(i).getMer_id());
                cv.put("mer_name", bussiness.get(i).getMer_name());
                cv.put("cate_name", bussiness.get(i).getCate_name());
                cv.put("auth_status", bussiness.get(i).getAuth_status());
                cv.put("deposit_status", bussiness.get(i).getDeposit_status());
                // The minimum and maximum rebate ratios are kept in the goods_fees01 and
                // goods_fees02 columns, and readers map them back in that order.
                cv.put("goods_fees01", bussiness.get(i).getRebate_ratio_min());
                cv.put("goods_fees02", bussiness.get(i).getRebate_ratio_max());
                cv.put("logo", bussiness.get(i).getLogo());
                result = db.insert("mryx", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Gives an empty list when mryx has no rows but null when anything throws, so callers see two
     * different outcomes for no data and for a failure.
     */
    public ArrayList<Bussiness> getMRYXList() {
        SQLiteDatabase db = null;
        ArrayList<Bussiness> tasks = new ArrayList<Bussiness>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from mryx", null);
            Log.i("cols_len", c.getCount() + "mryx有多少行");
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Bussiness task = new Bussiness();
                    task.setMer_id(c.getString(1));
                    task.setMer_name(c.getString(2));
                    task.setCate_name(c.getString(3));
                    task.setAuth_status(c.getString(4));
                    task.setDeposit_status(c.getString(5));
                    // Columns 6 and 7 are goods_fees01 and goods_fees02, holding the minimum and
                    // maximum ratio that addMRYX wrote.
                    task.setRebate_ratio_min(c.getString(6));
                    task.setRebate_ratio_max(c.getString(7));
                    task.setLogo(c.getString(8));
                    tasks.add(task);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                tasks = new ArrayList<Bussiness>();
            }
        } catch (Exception e) {
            tasks = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }

    /**
     * Reads the pztj table that addPZTJ fills, with the same column mapping and the same
     * empty-list or null outcomes as getMRYXList.
     */
    public ArrayList<Bussiness> getPZTJList() {
        SQLiteDatabase db = null;
        ArrayList<Bussiness> tasks = new ArrayList<Bussiness>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from pztj", null);
            Log.i("cols_len", c.getCount() + "pztj有多少行");
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Bussiness task = new Bussiness();
                    task.setMer_id(c.getString(1));
                    task.setMer_name(c.getString(2));
                    task.setCate_name(c.getString(3));
                    task.setAuth_status(c.getString(4));
                    task.setDeposit_status(c.getString(5));
                    task.setRebate_ratio_min(c.getString(6));
                    task.setRebate_ratio_max(c.getString(7));
                    task.setLogo(c.getString(8));
                    tasks.add(task);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                tasks = new ArrayList<Bussiness>();
            }
        } catch (Exception e) {
            tasks = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }

    /**
     * Replaces the gdyj table with the given merchants, using the column mapping shared with
     * addMRYX.
     */
    public boolean addGDYJ(ArrayList<Bussiness> bussiness) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists gdyj");
            onCreate(db);
            // 将字段值存入ContentValues

            for (int i = 0; i < bussiness.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("mer_id", bussiness.get(i).getMer_id());
                cv.put("mer_name", bussiness.get(i).getMer_name());
                cv.put("cate_name", bussiness.get(i).getCate_name());
                cv.put("auth_status", bussiness.get(i).getAuth_status());
                cv.put("deposit_status", bussiness.get(i).getDeposit_status());
                cv.put("goods_fees01", bussiness.get(i).getRebate_ratio_min());
                cv.put("goods_fees02", bussiness.get(i).getRebate_ratio_max());
                cv.put("logo", bussiness.get(i).getLogo());
                result = db.insert("gdyj", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Reads gdyj back as Bussiness objects; no rows give an empty list, an exception gives null.
     */
    public ArrayList<Bussiness> getGDYJList() {
        SQLiteDatabase db = null;
        ArrayList<Bussiness> tasks = new ArrayList<Bussiness>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from gdyj", null);
            Log.i("cols_len", c.getCount() + "gdyj有多少行");
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Bussiness task = new Bussiness();
                    task.setMer_id(c.getString(1));
                    task.setMer_name(c.getString(2));
                    task.setCate_name(c.getString(3));
                    task.setAuth_status(c.getString(4));
                    task.setDeposit_status(c.getString(5));
                    task.setRebate_ratio_min(c.getString(6));
                    task.setRebate_ratio_max(c.getString(7));
                    task.setLogo(c.getString(8));
                    tasks.add(task);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                tasks = new ArrayList<Bussiness>();
            }
        } catch (Exception e) {
            tasks = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }

    /**
     * Replaces the pztj table with the given merchants, using the same column mapping as addMRYX.
     */
    public boolean addPZTJ(ArrayList<Bussiness> bussiness) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists pztj");
            onCreate(db);
            // 将字段值存入ContentValues

            for (int i = 0; i < bussiness.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("mer_id", bussiness.get(i).getMer_id());
                cv.put("mer_name", bussiness.get(i).getMer_name());
                cv.put("cate_name", bussiness.get(i).getCate_name());
                cv.put("auth_status", bussiness.get(i).getAuth_status());
                cv.put("deposit_status", bussiness.get(i).getDeposit_status());
                cv.put("goods_fees01", bussiness.get(i).getRebate_ratio_min());
                cv.put("goods_fees02", bussiness.get(i).getRebate_ratio_max());
                cv.put("logo", bussiness.get(i).getLogo());
                result = db.insert("pztj", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Replaces the cnxh table with the given merchants, using the same column mapping as addMRYX.
     */
    public boolean addCNXH(ArrayList<Bussiness> bussiness) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists cnxh");
            onCreate(db);
            // 将字段值存入ContentValues

            for (int i = 0; i < bussiness.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("mer_id", bussiness.get(i).getMer_id());
                cv.put("mer_name", bussiness.get(i).getMer_name());
                cv.put("cate_name", bussiness.get(i).getCate_name());
                cv.put("auth_status", bussiness.get(i).getAuth_status());
                cv.put("deposit_status", bussiness.get(i).getDeposit_status());
                cv.put("goods_fees01", bussiness.get(i).getRebate_ratio_min());
                cv.put("goods_fees02", bussiness.get(i).getRebate_ratio_max());
                cv.put("logo", bussiness.get(i).getLogo());
                result = db.insert("cnxh", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Reads cnxh back as Bussiness objects; no rows give an empty list, an exception gives null.
     */
    public ArrayList<Bussiness> getCNXHList() {
        SQLiteDatabase db = null;
        ArrayList<Bussiness> tasks = new ArrayList<Bussiness>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from cnxh", null);
            Log.i("cols_len", c.getCount() + "cnxh有多少行");
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Bussiness task = new Bussiness();
                    task.setMer_id(c.getString(1));
                    task.setMer_name(c.getString(2));
                    task.setCate_name(c.getString(3));
                    task.setAuth_status(c.getString(4));
                    task.setDeposit_status(c.getString(5));
                    task.setRebate_ratio_min(c.getString(6));
                    task.setRebate_ratio_max(c.getString(7));
                    task.setLogo(c.getString(8));
                    tasks.add(task);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                tasks = new ArrayList<Bussiness>();
            }
        } catch (Exception e) {
            tasks = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }


    /**
     * Replaces the levelinfo table with one row for each level and cal value pair.
     */
    public boolean addLevelInfo(ArrayList<Income> income) {
        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists levelinfo");
            onCreate(db);
            // 将字段值存入ContentValues
            for (int i = 0; i < income.size(); i++) {
                Log.i("i=", i + "数据插入");
                ContentValues cv = new ContentValues();
                cv.put("level", income.get(i).getLevel());
                cv.put("cal", income.get(i).getCal());
                result = db.insert("levelinfo", null, cv);
            }
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }



    /**
     * Rebuilds Income objects from levelinfo; null on no rows or on error.
     */
    public ArrayList<Income> getLevelList() {
        SQLiteDatabase db = null;
        ArrayList<Income> tasks = new ArrayList<Income>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from levelinfo", null);

            Log.i("cols_len", c.getCount() + "levelinfo有多少行");
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Income task = new Income();
                    // The level column is declared varchar, but getInt converts its stored text
                    // back to a number, so a stored "3" reads as 3.
                    task.setLevel(c.getInt(1));
                    task.setCal(c.getString(2));
                    tasks.add(task);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {
                tasks = null;
            }
        } catch (Exception e) {
            tasks = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }

    /**
     * Replaces basedata with exactly one row built from the given object, so the table never holds
     * more than the latest snapshot written here.
     */
    public boolean addBaseData(BaseData demo) {

        boolean bln = false;
        SQLiteDatabase db = null;
        try {
            long result = -1;
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists basedata");
            onCreate(db);
            // 将字段值存入ContentValues

            ContentValues cv = new ContentValues();
            cv.put("user_cnt", demo.getUser_cnt());
            cv.put("user_url", demo.getUser_url());
            cv.put("coupon_cnt", demo.getCoupon_cnt());
            cv.put("coupon_url", demo.getCoupon_url());
            cv.put("income_total", demo.getIncome_total());
            result = db.insert("basedata", null, cv);

            // With only one insert, the result reflects that row alone.
            if (result != -1) {
                bln = true;
            } else {
                bln = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bln;
    }

    /**
     * Returns the stored snapshot, or null when basedata is empty or a read fails.
     */
    public BaseData getBaseData() {
        SQLiteDatabase db = null;
        BaseData task = new BaseData();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.query(false,"basedata",null,null,null,null,null,null,null);
            Log.i("cols_len", c.getCount() + "basedata有多少行");
            // Only the first row is read; addBaseData writes one row, so that row is the latest
            // snapshot.
            if (c != null && c.moveToFirst()) {
                task.setUser_cnt(c.getString(1));
                task.setUser_url(c.getString(2));
                task.setCoupon_cnt(c.getString(3));
                task.setCoupon_url(c.getString(4));
                task.setIncome_total(c.getString(5));
                Log.i("i", c.getString(1));
            } else {

                task = null;
            }
        } catch (Exception e) {
            task = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return task;
    }

    /**
     * Rebuilds Banner objects in table order; null on no rows or on error, unlike the city and
     * mclass readers.
     */
    public ArrayList<Banner> getBannerList() {
        SQLiteDatabase db = null;
        ArrayList<Banner> tasks = new ArrayList<Banner>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.query(false,"banner",null,null,null,null,null,null,null);
            Log.i("cols_len", c.getCount() + "banner有多少行");
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    Banner task = new Banner();
                    task.setImg(c.getString(1));
                    task.setUrl(c.getString(2));
                    task.setTitle(c.getString(3));
                    task.setAct_type(c.getString(4));
                    task.setAct_params(c.getString(5));
                    task.setAb_id(c.getString(6));
                    tasks.add(task);
                    Log.i("i", c.getString(1));
                    c.moveToNext();
                }
            } else {

                tasks = null;
            }
        } catch (Exception e) {
            tasks = null;
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }

    /**
     * Called by the helper when the file is first created, and called directly by every replacing
     * add method; create if not exists makes repeat calls leave existing tables and rows alone.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The order of the data columns here is the order getBannerList reads with indexes 1 to 6,
        // so inserting or moving a column shifts every reader's index.
        String sqlbanner = "create table if not exists banner(" + "id integer primary key autoincrement," + "img varchar(500)," + "url varchar(500)," + "title varchar(500)," + "act_type varchar(500)," + "act_params varchar(500)," + "ab_id varchar(500))";
        db.execSQL(sqlbanner);
        String sqlbasedata = "create table if not exists basedata(" + "id integer primary key autoincrement," + "user_cnt varchar(200)," + "user_url varchar(200)," + "coupon_cnt varchar(200)," + "coupon_url varchar(500)," + "income_total varchar(500))";
        db.execSQL(sqlbasedata);
        String sqlrecomtask = "create table if not exists recomtask(" + "id integer primary key autoincrement," + "task_img varchar(500)," + "task_title varchar(200)," + "task_area varchar(200)," + "read_cnt varchar(500)," + "read_max_cnt varchar(500)," + "end_time varchar(500)," + "task_id varchar(200)," + "task_type varchar(200)," + "is_own varchar(200))";
        db.execSQL(sqlrecomtask);
        String sqlwaittask = "create table if not exists waittask(" + "id integer primary key autoincrement," + "task_img varchar(500)," + "task_title varchar(200)," + "task_area varchar(200)," + "read_cnt varchar(500)," + "read_max_cnt varchar(500)," + "end_time varchar(500)," + "task_id varchar(200)," + "start_time varchar(500))";
        db.execSQL(sqlwaittask);
        // city, hitcity and allcity share one layout, pinyin included, although only allcity has
        // pinyin written and read.
        String sqlcity = "create table if not exists city(" + "id integer primary key autoincrement," + "cityname varchar(500)," + "cityid varchar(500)," + "pinyin varchar(500))";
        db.execSQL(sqlcity);
        String sqlsearchfx = "create table if not exists searchfx(" + "id integer primary key autoincrement," + "name varchar(500))";
        db.execSQL(sqlsearchfx);
        String sqlhitcity = "create table if not exists hitcity(" + "id integer primary key autoincrement," + "cityname varchar(500)," + "cityid varchar(500)," + "pinyin varchar(500))";
        db.execSQL(sqlhitcity);
        String sqlallcity = "create table if not exists allcity(" + "id integer primary key autoincrement," + "cityname varchar(500)," + "cityid varchar(500)," + "pinyin varchar(500))";
        db.execSQL(sqlallcity);
        // level is declared varchar, so SQLite stores the integer from addLevelInfo as text;
        // getLevelList converts it back.
        String sqllevel = "create table if not exists levelinfo(" + "id integer primary key autoincrement," + "level varchar(500)," + "cal  varchar(500))";
        db.execSQL(sqllevel);
        String sqlclass = "create table if not exists mclass(" + "id integer primary key autoincrement," + "ic_id varchar(500)," + "cate_name  varchar(500)," + "ico  varchar(500))";
        db.execSQL(sqlclass);
        String sqlmryx = "create table if not exists mryx(" + "id integer primary key autoincrement," + "mer_id varchar(500)," + "mer_name  varchar(500)," + "cate_name  varchar(500)," + "auth_status  varchar(500)," + "deposit_status  varchar(500)," + "goods_fees01  varchar(500)," + "goods_fees02  varchar(500)," + "logo  varchar(500))";
        db.execSQL(sqlmryx);
        String sqlgdyj = "create table if not exists gdyj(" + "id integer primary key autoincrement," + "mer_id varchar(500)," + "mer_name  varchar(500)," + "cate_name  varchar(500)," + "auth_status  varchar(500)," + "deposit_status  varchar(500)," + "goods_fees01  varchar(500)," + "goods_fees02  varchar(500)," + "logo  varchar(500))";
        db.execSQL(sqlgdyj);
        String sqlpztj = "create table if not exists pztj(" + "id integer primary key autoincrement," + "mer_id varchar(500)," + "mer_name  varchar(500)," + "cate_name  varchar(500)," + "auth_status  varchar(500)," + "deposit_status  varchar(500)," + "goods_fees01  varchar(500)," + "goods_fees02  varchar(500)," + "logo  varchar(500))";
        db.execSQL(sqlpztj);
        String sqlcnxh = "create table if not exists cnxh(" + "id integer primary key autoincrement," + "mer_id varchar(500)," + "mer_name  varchar(500)," + "cate_name  varchar(500)," + "auth_status  varchar(500)," + "deposit_status  varchar(500)," + "goods_fees01  varchar(500)," + "goods_fees02  varchar(500)," + "logo  varchar(500))";
        db.execSQL(sqlcnxh);
    }

    /**
     * Runs only when DATABASE_VERSION rises above the file's version; doing nothing leaves
     * existing tables with their old columns, though a replacing add method still rebuilds its own
     * table through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
