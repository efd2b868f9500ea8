/*
 * Holds the user's communities and parking spots in two shared static lists, with flags that
 * record whether each list is currently populated. parseJSONArray fills both lists from a server
 * JSON array, and purge empties them. Only the community list is persisted, using Java
 * serialization: saveToFile writes it to the user directory on a background thread, and
 * loadDefault reads it back and replaces the list. addRecord, addParking, containRecord and
 * containParking check for duplicates and return "00" when none is found or "01" when one is.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.text.TextUtils;

import com.jalvotia.mobile.shequhui.mine.CommunityRecord;
import com.jalvotia.mobile.shequhui.mine.ParkingRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilCommunity {

	public static ArrayList<CommunityRecord> myCommunity = new ArrayList<CommunityRecord>();
	public static ArrayList<ParkingRecord> myParkpot = new ArrayList<ParkingRecord>();
	
	private static boolean bCacheDefault = false;
	/**
	 * True once parseJSONArray or loadDefault has filled the community list; purge and a failed
	 * parse reset it.
	 */
	private static boolean bCacheCommunites = false;
	private static boolean bCacheParkings = false;
	private static boolean OFFLINE = false;
	
	
	public static ArrayList<CommunityRecord> getCommunitiesInstance() {
		// Placeholder records are added only when OFFLINE is set and the community list is not
		// marked cached; otherwise the shared list is returned untouched.
		if (!bCacheCommunites && OFFLINE) {
			for (int i = 0; i < 3; i++) {
				CommunityRecord record = new CommunityRecord();
				record.name = "阳光锦城" + i;
				myCommunity.add(record);
			}
		}
		
		return myCommunity;
	}
	
	
	public static void purge() {
		myCommunity.clear();
		myParkpot.clear();
		
		// Only these two flags are reset, so isCacheCommunites and isCacheParkings report false
		// until the lists are filled again; bCacheDefault keeps its value.
		bCacheCommunites = false;
		bCacheParkings = false;
	}
	
	/**
	 * Rebuilds both lists from scratch: wtype "1" becomes a CommunityRecord, wtype "2" becomes a
	 * ParkingRecord, and any other wtype is ignored. The parse is all-or-nothing: any missing key
	 * or a non-object "xqlogo" throws JSONException, which clears both lists and both flags. For
	 * example, [{wtype "1", ...}, {wtype "3"}] leaves one community, no parking spots, and both
	 * flags true.
	 */
	public static void parseJSONArray(JSONArray data) {
		JSONObject item;
		
		try {
			myCommunity.clear();
			myParkpot.clear();
			
			for (int i = 0; i < data.length(); i++) {
				item = data.getJSONObject(i);
				
				if (TextUtils.equals(item.getString("wtype"), "1")) {
					CommunityRecord record = new CommunityRecord();
					record.name = item.getString("xqname");
					record.unit = item.getString("unit");
					record.building = item.getString("loudong");
					record.room = item.getString("wno");
					record.bDefault = item.getString("is_default");
					record.id = item.getString("xid");
					record.mkey = item.getString("cwid");
					record.partner = item.getString("is_wy_partner");
					
					JSONObject logo = item.getJSONObject("xqlogo");
					record.logoUrl = logo.getString("ori");
					record.thumbUrl = logo.getString("thumb");
					
					myCommunity.add(record);
				} else if (TextUtils.equals(item.getString("wtype"), "2")) {
					ParkingRecord record = new ParkingRecord();
					record.name = item.getString("xqname");
					record.parkpot = item.getString("wno");
					record.bDefault = item.getString("is_default");
					record.id = item.getString("xid");
					record.mkey = item.getString("cwid");
					
					JSONObject logo = item.getJSONObject("xqlogo");
					record.logoUrl = logo.getString("ori");
					record.thumbUrl = logo.getString("thumb");
					
					myParkpot.add(record);
				}	
			}
			
			setCacheCommunites(true);
			setCacheParkings(true);
		} catch (JSONException e) {
			e.printStackTrace();
			myCommunity.clear();
			myParkpot.clear();
			setCacheCommunites(false);
			setCacheParkings(false);
		}
	}
	
	/**
	 * Finds the first community whose mkey equals cwid and overwrites its detail fields from item,
	 * including mkey itself from item's "cwid". If a key is missing, fields set before it keep
	 * their new values and false is returned; false is also returned when nothing matches.
	 */
	public static boolean completeRecord(String cwid, JSONObject item) {
		try {
			CommunityRecord cr;
			
			for (int i = 0; i < myCommunity.size(); i++) {
				cr = myCommunity.get(i);
				
				if (TextUtils.equals(cwid, cr.mkey)) {
	        		cr.unit = item.getString("unit");
	        		cr.building = item.getString("loudong");
	        		cr.room = item.getString("wno");
	        		cr.bDefault = item.getString("is_default");
	        		cr.partner = item.getString("is_wy_partner");
	        		cr.mkey = item.getString("cwid");
	        		
	        		return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	
	public static void loadDefault() {
		String configFileName = UtilFiles.getUserDir() + File.separator + FileList.communityFile;
		File configFile = new File(configFileName);
		
		if (configFile.exists()) {
			ObjectInputStream reader = null;
			FileInputStream fileStream = null;
			
			try {
				fileStream = new FileInputStream(configFile);
				reader = new RecordInputStream(fileStream, ArrayList.class.getName(), CommunityRecord.class.getName());
				
				// The parsed object replaces the list reference, so code still holding the
				// previous list keeps its old contents. On any exception, both the list and the
				// flag stay unchanged.
				myCommunity = (ArrayList<CommunityRecord>) reader.readObject();
				bCacheCommunites = true;
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OptionalDataException e) {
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
	
	public static void saveToFile() {
		// The write runs on a new thread, so this returns before the file is written; a
		// loadDefault issued right after may not see the new contents.
		new Thread(new Runnable() {
			public void run() {
				try {
					File configFile = new File(UtilFiles.getUserDir() + File.separator + FileList.communityFile);
					FileOutputStream fos = new FileOutputStream(configFile);
					try {
						ObjectOutput writer = new ObjectOutputStream(fos);
						
						writer.writeObject(myCommunity);
						writer.flush();
						writer.close();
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
	
	
	public static void sample() {
		try {
			// Writes one CommunityRecord synchronously to the file that UtilAddress.loadDefault
			// opens, not to the community file used by saveToFile.
			File configFile = new File(UtilFiles.getUserDir() + File.separator + FileList.currentCommunityFile);
			FileOutputStream fos = new FileOutputStream(configFile);
			try {
				ObjectOutput writer = new ObjectOutputStream(fos);
				CommunityRecord obj = new CommunityRecord("北辰三角洲", "8", "808");
				
				writer.writeObject(obj);
				writer.flush();
				writer.close();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public static boolean isCacheDefault() {
		return bCacheDefault;
	}
	
	
	public static boolean isCacheCommunites() {
		return bCacheCommunites;
	}
	
	
	public static void setCacheCommunites(boolean bCache) {
		bCacheCommunites = bCache;
	}
	
	
	public static boolean isCacheParkings() {
		return bCacheParkings;
	}
	
	
	public static void setCacheParkings(boolean bCache) {
		bCacheParkings = bCache;
	}
	
	
	public static String addRecord(CommunityRecord record) {
		String errCode = "00";
		// Duplicates are found by joining name, building, unit and room with no separator. For
		// example, name "A", building "1", unit "2" and room "3" give "A123"; an existing record
		// producing the same string makes this return "01" without adding.
		String strCur = record.name + record.building + record.unit + record.room;
		String strTmp;
		CommunityRecord item;
		
		for (int i = 0; i < myCommunity.size(); i++) {
			item = myCommunity.get(i);
			strTmp = item.name + item.building + item.unit + item.room;
			
			if (strTmp.equals(strCur)) {		// already exists
				errCode = "01";
				return errCode;
			}
		}
		
		myCommunity.add(record);		// new item
		
		return errCode;
	}
	
	
	public static String addParking(ParkingRecord record) {
		String errCode = "00";
		ParkingRecord item;
		
		for (int i = 0; i < myParkpot.size(); i++) {
			item = myParkpot.get(i);
			
			// Unlike containParking, which compares name joined with parkpot, this uses
			// ParkingRecord.equals to decide duplicates.
			if (item.equals(record)) {		// already exists
				errCode = "01";
				return errCode;
			}
		}
		
		myParkpot.add(record);		// new item
		
		return errCode;
	}
	
	/**
	 * determine if the ParkingRecord exists
	 * @param record
	 * @return errCode
	 */
	public static String containParking(ParkingRecord record) {
		String errCode = "00";
		// Only checks: matching is on name joined with parkpot, and the list is not modified here.
		String strCur = record.name + record.parkpot;
		String strTmp;
		ParkingRecord item;
		
		for (int i = 0; i < myParkpot.size(); i++) {
			item = myParkpot.get(i);
			strTmp = item.name + item.parkpot;
			
			if (strTmp.equals(strCur)) {		// already exists
				errCode = "01";
				return errCode;
			}
		}

		return errCode;
	}
	
	
	public static String containRecord(CommunityRecord record) {
		String tmpCode = "00";
		String tmpStr;
		CommunityRecord item;
		
		// Records whose partner flag is not "1" match on name alone.
		if (!TextUtils.equals("1", record.partner)) {
			tmpStr = record.name;
			
			for (int i = 0; i < myCommunity.size(); i++) {
				item = myCommunity.get(i);
				String strTmp = item.name;
				
				if (strTmp.equals(tmpStr)) {		// already exists
					tmpCode = "01";
					return tmpCode;
				}
			}
		} else {
			// For a partner record missing any of unit, building or room, the bare name is
			// compared with each item's full joined string. It therefore matches only an item
			// whose building, unit and room are all empty. For partner records, all three fields
			// must be non-null.
			if (record.unit.isEmpty() || record.building.isEmpty() || record.room.isEmpty())
				tmpStr = record.name;
			else
				tmpStr = record.name + record.building + record.unit + record.room;
			
			String strTmp;
			
			for (int i = 0; i < myCommunity.size(); i++) {
				item = myCommunity.get(i);
				strTmp = item.name + item.building + item.unit + item.room;
				
				if (strTmp.equals(tmpStr)) {		// already exists
					tmpCode = "01";
					return tmpCode;
				}
			}
		}
		
		return tmpCode;
	}
}
