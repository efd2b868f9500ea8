/*
 * Keeps a process-wide list of address entries held as JSON objects, each identified by its "aid"
 * string. containObject and removeObject scan that shared list linearly by "aid". Every caller
 * sees the same list, either through getInstance or through the public field.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilAddress {

	public static ArrayList<JSONObject> myAddress = new ArrayList<JSONObject>();
	
	
	public static ArrayList<JSONObject> getInstance() {
		myAddress.size();
		
		return myAddress;
	}
	
	
	/**
	 * search JSONObject by aid
	 * @return true when matched
	 */
	public static boolean containObject(JSONObject object) {
		// If the argument or any entry scanned before a match lacks "aid", JSONException is thrown
		// and caught, so the result is false even when a later entry would have matched.
		try {
			String id = object.getString("aid");
			
			for (int i = 0; i < myAddress.size(); i++) {
				if (TextUtils.equals(id, myAddress.get(i).getString("aid")))
					return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	
	/**
	 * Removes at most the first entry whose "aid" equals the argument. The break ends the scan
	 * right after removal, so the index shift never skips or revisits an entry. aid must be
	 * non-null, and entries without "aid" are skipped.
	 */
	public static void removeObject(String aid) {
		JSONObject curObject;
		
		for (int i = 0; i < myAddress.size(); i++) {
			curObject = myAddress.get(i);
			
			try {
				String curID = curObject.getString("aid");
				
				if (aid.equals(curID)) {
					myAddress.remove(i);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public static ArrayList<JSONObject> loadDefault() {
		String configFileName = UtilFiles.getUserDir() + File.separator + FileList.currentCommunityFile;
		File configFile = new File(configFileName);
		boolean newFileCreated = false;
		
		if (configFile.exists()) {
			ObjectInputStream reader = null;
			FileInputStream fileStream = null;
			
			try {
				fileStream = new FileInputStream(new File(UtilFiles.getUserDir() + File.separator + FileList.currentCommunityFile));
				reader = new ObjectInputStream(fileStream);
				
				if (null == reader)
					return null; 
				
				reader.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != fileStream) {
					try {
						fileStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return null;
	}
	
	
	public static void saveToFile() {
		
	}
}
