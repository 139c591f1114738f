/*
 * Serves offline lookups of banks, bank service details, courier companies and calendar entries
 * from SQLite files bundled as raw resources. Each query first makes sure its database file exists
 * at a fixed path under the app's data directory, copying it from the raw resource when it is
 * absent. It then opens the file, runs one query, maps the rows and closes both cursor and
 * database. The two bank queries share one file, so whichever runs first does the copy. A file
 * that already exists is opened as is and never refreshed from the resource.
 */
package com.selnetec.huntaotao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.selnetec.huntaotao.R;
import com.selnetec.huntaotao.entity.Bank;
import com.selnetec.huntaotao.entity.Company;
import com.selnetec.huntaotao.entity.LuckyDay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QueryBankAndCityUtils {
    /**
     * getDataDirectory() gives "/data", so this path becomes
     * "/data/data/com.selnetec.huntaotao/libcm.so".
     */
    private static String BankPath = "/data"
            + Environment.getDataDirectory().getAbsolutePath()
            + "/com.selnetec.huntaotao/libcm.so";

    /**
     * Built like BankPath, for the courier company database.
     */
    private static String CompanyPath = "/data"
            + Environment.getDataDirectory().getAbsolutePath()
            + "/com.selnetec.huntaotao/libkuaidi100.so";

    /**
     * Built the same way, for the calendar database.
     */
    private static String CalendarPath = "/data"
            + Environment.getDataDirectory().getAbsolutePath()
            + "/com.selnetec.huntaotao/libcalendar.so";

    /**
     * 查询所有银行名
     * @param context 上下文
     * @return 所有银行类型
     */
    public static List<Bank> queryBank(Context context) {
        List<Bank> list = new ArrayList<Bank>();
        try {
            File file1 = new File(BankPath);
            // Only an absent file triggers the copy; a file already at the path is used whatever
            // its contents.
            if (file1.exists() == false) {
                InputStream input = context.getResources().openRawResource(R.raw.libcm);
                FileOutputStream fileOutputStream = new FileOutputStream(
                        BankPath);
                // The buffer only sets the chunk size: each pass writes exactly count bytes, and
                // the loop stops at end of stream when read returns -1.
                byte[] buffer = new byte[557056];
                int count = 0;
                while ((count = input.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                input.close();
            }
        } catch (Resources.NotFoundException e) {
            Log.i("BankPath", "NotFoundException");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so this catch must stay ahead of
            // the IOException one. Like NotFoundException it is only logged and does not return,
            // so execution goes on to open the database path.
            Log.i("BankPath", "FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("BankPath", "IOException");
            e.printStackTrace();
            // A copy that failed midway is removed, so that the next call copies it again.
            new File(BankPath).delete();
            return list;
        }

        // openOrCreateDatabase opens the copied file read-write, and would create an empty
        // database at the path if no file were there.
        SQLiteDatabase sqliteDB = SQLiteDatabase.openOrCreateDatabase(
                BankPath, null);

        // Only rows with bank_type = 1 are returned, in the order the database yields them.
        Cursor cursor = sqliteDB.rawQuery("select * from CMBankEntity where bank_type = 1", new String[] {});
        while (cursor.moveToNext()) {
            Bank bank = new Bank();
            // SetDate fills the Bank from the cursor's current row, and its return value is what
            // gets stored.
            bank = bank.SetDate(cursor);
            list.add(bank);
        }
        cursor.close();
        sqliteDB.close();
        return list;
    }

    /**
     * 根据银行ID查询银行概述、电子银行、客服电话
     * @param context 上下文
     * @param bank_id 银行id
     * @return 银行概述、电子银行、客服电话
     */
    public static ArrayList<String> queryBankInformation(Context context, int bank_id) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            File file1 = new File(BankPath);
            if (file1.exists() == false) {
                InputStream input = context.getResources().openRawResource(R.raw.libcm);
                FileOutputStream fileOutputStream = new FileOutputStream(
                        BankPath);
                byte[] buffer = new byte[557056];
                int count = 0;
                while ((count = input.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                input.close();
            }
        } catch (Resources.NotFoundException e) {
            Log.i("BankPath", "NotFoundException");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.i("BankPath", "FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("BankPath", "IOException");
            e.printStackTrace();
            new File(BankPath).delete();
            return list;
        }

        SQLiteDatabase sqliteDB = SQLiteDatabase.openOrCreateDatabase(
                BankPath, null);

        // The id is bound as a string parameter, e.g. bank_id 5 binds "5"; only that bank's
        // services with service_type below 3 are returned.
        Cursor cursor = sqliteDB.rawQuery("select service_content from CMBankServiceEntity where service_type < 3 and bank_id = ?", new String[] { String.valueOf(bank_id) });
        while (cursor.moveToNext()) {
            // Only the first column, service_content, is read from each row.
            list.add(cursor.getString(0));
        }
        cursor.close();
        sqliteDB.close();
        return list;
    }

    /**
     * 查询所有物流公司
     * @param context 上下文
     * @return 所有物流公司
     */
    public static List<Company> queryCompany(Context context) {
        List<Company> list = new ArrayList<Company>();
        try {
            File file1 = new File(CompanyPath);
            if (file1.exists() == false) {
                InputStream input = context.getResources().openRawResource(R.raw.libkuaidi100);
                FileOutputStream fileOutputStream = new FileOutputStream(
                        CompanyPath);
                // Same copy steps as for the bank file, reading the courier resource into
                // CompanyPath.
                byte[] buffer = new byte[806912];
                int count = 0;
                while ((count = input.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                input.close();
            }
        } catch (Resources.NotFoundException e) {
            Log.i("CompanyPath", "NotFoundException");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.i("CompanyPath", "FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("CompanyPath", "IOException");
            e.printStackTrace();
            new File(CompanyPath).delete();
            return list;
        }

        SQLiteDatabase sqliteDB = SQLiteDatabase.openOrCreateDatabase(
                CompanyPath, null);

        // Only companies with available = 1 are listed.
        Cursor cursor = sqliteDB.rawQuery("select * from companys where available = 1", new String[] {});
        while (cursor.moveToNext()) {
            Company company = new Company();
            company = company.SetDate(cursor);
            list.add(company);
        }
        cursor.close();
        sqliteDB.close();
        return list;
    }

    /**
     * 根据日期查询日历
     * @param context 上下文
     * @param data 查询条件
     * @return 返回日历
     */
    public static LuckyDay queryCalendar(Context context, String data) {
        // This default-constructed object is what comes back when the copy fails with IOException
        // or no row matches the date.
        LuckyDay luckyDay = new LuckyDay();
        try {
            File file1 = new File(CalendarPath);
            if (file1.exists() == false) {
                InputStream input = context.getResources().openRawResource(R.raw.libcalendar);
                FileOutputStream fileOutputStream = new FileOutputStream(
                        CalendarPath);
                byte[] buffer = new byte[736256];
                int count = 0;
                while ((count = input.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                input.close();
            }
        } catch (Resources.NotFoundException e) {
            Log.i("CalendarPath", "NotFoundException");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.i("CalendarPath", "FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("CalendarPath", "IOException");
            e.printStackTrace();
            new File(CalendarPath).delete();
            return luckyDay;
        }

        SQLiteDatabase sqliteDB = SQLiteDatabase.openOrCreateDatabase(
                CalendarPath, null);

        // data is bound as the date parameter, so it must use the same text format as the Wedding
        // table's date column to match.
        Cursor cursor = sqliteDB.rawQuery("select * from Wedding where date = ?", new String[]{data});
        // Only the first matching row is used; any further rows with the same date are ignored.
        if (cursor.moveToFirst()) {
            luckyDay = luckyDay.SetDate(cursor);
        }
        cursor.close();
        sqliteDB.close();
        return luckyDay;
    }

}
