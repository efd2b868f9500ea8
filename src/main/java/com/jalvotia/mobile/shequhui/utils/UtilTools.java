/*
 * Static helpers and shared state for the app: month-range labels, amount rounding, phone-number
 * matching, debug toasts, bitmap downsampling and a launcher for the visitor dialog. It also holds
 * the app-wide config field and the string keys other code passes around. loadConfig and
 * loadUserInfo read serialized objects from the user directory on the caller's thread.
 * saveConfigToFile and saveUserInfoToFile write them back on a new thread per call, so a load
 * right after a save may still see the previous file. Within this class only loadConfig assigns
 * config, so call it before reading config.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilTools {
	/**
	 * Gates showToast: while false, showToast shows nothing.
	 */
	public static boolean DEBUG = false;

	public static String App_Key = "YOUR_APP_KEY";
	public static String App_Secret = "YOUR_APP_SECRET";

	/**
	 * Milliseconds in one day, 24*60*60*1000 = 86,400,000; the product is computed in int
	 * arithmetic and fits.
	 */
	public static long dayMills = 24 * 60 * 60 * 1000;

	public static String location_extra = "type";
	public static String location_register = "register";
	public static String location_result = "result";
	public static String location_visitor = "visitor";
	public static String province = "14";
	public static String city = "197";

	public static String community_extar = "community_extar";
	public static String estate_home = "estate_home";
	public static String dian_xiyi = "dian_xiyi";
	public static String repair_detail_id = "repair_detail_id";
	public static String estate_fee_detail = "estate_fee_detail";
	public static String estatePayType = "estate";
	public static String switch_return = "switch_return";
	public static String estate_switch = "estate_switch";
	public static String parking_switch = "parking_switch";
	public static String estate_repair = "estate_repair";
	public static String user_repair = "user_repair";

	/**
	 * loadConfig replaces this with the object read from file; saveConfigToFile writes whatever it
	 * holds at the moment its background thread runs.
	 */
	public static AppConfig config;

	/**
	 * 刷新通知
	 */
	public static String notify_receiver = "com.jalvotia.mobile.shequhui.refresh";

	/**
	 * Formats as yyyy.MM.dd and parses the parts as ints, so leading zeros drop and the day is
	 * discarded: a March time gives "year.3", not "year.03".
	 */
	public static String getDate(long milliSeconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(milliSeconds);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		String[] content = formatter.format(cal.getTime()).split("\\.");
		int year = Integer.parseInt(content[0]);
		int month = Integer.parseInt(content[1]);
		return year + "." + month;
	}

	/**
	 * Labels a period that starts the month after milliSeconds and covers span months. With month
	 * 12 of year Y and span "3", month becomes 13, which rolls over to (Y+1).1 as start. The loop
	 * then runs for i = 1 and 2, giving month 3, so the result is "(Y+1).1 - (Y+1).03". Only the
	 * end month is zero-padded. span must parse as an int, and a value of 1 or less other than "1"
	 * skips the loop, returning start paired with itself as end.
	 */
	public static String getDate(long milliSeconds, String span) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(milliSeconds);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		String[] content = formatter.format(cal.getTime()).split("\\.");
		int year = Integer.parseInt(content[0]);
		int month = Integer.parseInt(content[1]);

		month += 1;
		if (month > 12) {
			year++;
			month = 1;
		}

		String start = year + "." + month;

		if (!TextUtils.equals(span, "1")) {
			int len = Integer.parseInt(span);
			for (int i = 1; i < len; i++) {
				month++;
				if (month > 12) {
					year++;
					month = 1;
				}
			}
			String end = year + "." + String.format("%02d", month);
			return start + " - " + end;
		} else {
			return start;
		}
	}

	public static String getFullEstateText(String building, String unit, String room){
		return building + unit + room;
	}

	public static void loadConfig(){
		// Creates a default first, so a missing or unreadable file, or one holding null, still
		// leaves callers a non-null config.
		if(config == null){
			config = new AppConfig();
		}

		File file = new File(UtilFiles.getUserDir() + File.separator + FileList.appConfig);
		ObjectInputStream input = null;
		FileInputStream fileStream = null;
		if (file.exists()) {
			try {
				fileStream = new FileInputStream(file);
				input = new RecordInputStream(fileStream, AppConfig.class.getName());
				AppConfig temp = (AppConfig) input.readObject();
				// A stored null, as saveConfigToFile writes when config is null, keeps the current
				// config instead of clearing it.
				if (temp != null) {
					config = temp;
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fileStream != null) {
					try {
						fileStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void loadUserInfo() {
		File file = new File(UtilFiles.getUserDir() + File.separator + FileList.userInfoFile);
		ObjectInputStream input = null;
		FileInputStream fileStream = null;
		if (file.exists()) {
			try {
				fileStream = new FileInputStream(file);
				input = new RecordInputStream(fileStream, UserInfo.class.getName(), Double.class.getName(), Number.class.getName());
				UserInfo temp = (UserInfo) input.readObject();
				// Copies into the shared UserInfo instance rather than replacing it, so references
				// already held to that instance see the loaded values.
				UserInfo.shareUserInfo().copy(temp);
				
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fileStream != null) {
					try {
						fileStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void saveUserInfoToFile(final UserInfo obj) {
		// Returns before anything is written; obj is serialized later on the new thread, so
		// changes made to it in the meantime may be included.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(UtilFiles.getUserDir() + File.separator + FileList.userInfoFile);
					FileOutputStream fos = new FileOutputStream(file);
					try {
						ObjectOutput out = new ObjectOutputStream(fos);
						out.writeObject(obj);
						out.flush();
						out.close();
					} finally {
						// Closes fos even when serialization throws; on success out.close has
						// already closed it, and a second close of a FileOutputStream has no
						// effect.
						fos.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void saveConfigToFile() {
		// config is read when this thread runs, not when saveConfigToFile is called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(UtilFiles.getUserDir() + File.separator + FileList.appConfig);
					FileOutputStream fos = new FileOutputStream(file);
					try {
						ObjectOutput out = new ObjectOutputStream(fos);
						out.writeObject(config);
						out.flush();
						out.close();
					} finally {
						fos.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Hides the keyboard only when context is an Activity and ignores other contexts. The method
	 * is not static, so callers need a UtilTools instance.
	 */
	public void hideSoft(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (context instanceof Activity) {
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Rounds to two decimals with rounding mode 4, ROUND_HALF_UP, applied to the exact binary
	 * value of num: 1.005 is stored just below 1.005 and becomes 1.0. NaN maps to 0.0, and an
	 * infinite num makes the BigDecimal constructor throw NumberFormatException.
	 */
	public static Double getDecimal(double num) {
		if (Double.isNaN(num)) {
			return Double.valueOf(0.0d);
		}
		return Double.valueOf(new BigDecimal(num).setScale(2, 4).doubleValue());
	}

	public static void showToast(Context context, String msg) {
		if (DEBUG) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	// 验证手机
	public static boolean isMobile(String str) {
		// Accepts exactly 11 digits: 13 followed by any digit, 15 followed by any digit but 4, or
		// 18 followed by 0 or 5-9, then eight more digits. The class [^4,\D] excludes 4, the comma
		// and non-digits. Other prefixes, such as 17, fail.
		Pattern pattern = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	public static void showVisitorDialog(Activity activity){
		VisitorDialog dialog = new VisitorDialog(activity);
		dialog.show();
	}

	/**
	 * Returns a power of two, or 1 when neither side exceeds its target. For outWidth 4000,
	 * outHeight 3000, reqWidth 800 and reqHeight 600, the halves are 2000 and 1500. Both exceed
	 * their targets, so the size becomes 2, and 1000 and 750 still exceed, so it becomes 4. At
	 * 375, which is not above 600, the loop stops, and decoding yields about 1000 by 750.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {                     
			// 取源图片宽高的一半
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			// 不断将inSampleSize翻倍，直到一半的宽或高缩放后不再大于目标宽高
			while(heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}

		}
		return inSampleSize;
	}

	/**
	 * Decodes in two passes: with inJustDecodeBounds set, the first only fills outWidth and
	 * outHeight, and the second decodes pixels scaled down by inSampleSize. If the file can't be
	 * decoded, decodeFile returns null.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String file, int reqWidth, int reqHeight) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(file, options);

		return bitmap;
	}

	public static final int SDK_PAY_FLAG = 1;

	public static final int SDK_CHECK_FLAG = 2;

}
