/*
 * Converts app data to and from the text exchanged with the server. Outgoing maps become
 * "key=value&key=value" strings, either in map order or sorted by key with empty values dropped,
 * or become JSON object and array text. Incoming text is read in two ways. Some parsers pull named
 * keys out of a nested "datas" object into string maps, turning JSON null into "". Others first
 * read the response envelope with parseReturnDataObj, then rebuild bean lists from its obj or
 * attributes text, using Gson or hand-written loops. A JSONException is printed, and the method
 * returns whatever it had built by then.
 */
package com.lanlalor.hsc.exchange;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlalor.hsc.bean.AboutBean;
import com.lanlalor.hsc.bean.ActivityBean;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.bean.ClassBean;
import com.lanlalor.hsc.bean.GroupBean;
import com.lanlalor.hsc.bean.GuestBean;
import com.lanlalor.hsc.bean.MessageBean;
import com.lanlalor.hsc.bean.NoticeBean;
import com.lanlalor.hsc.bean.ParentBean;
import com.lanlalor.hsc.bean.ParentCancelBean;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.bean.VerifyBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataUtils {

	private static String TAG = "DataUtils";

	/**
	 * Appends entries in the map's own iteration order, which a LinkedHashMap keeps as insertion
	 * order. Keys and values go in as they are, with no escaping. Example: {a=1, b=2} gives
	 * "a=1&b=2", and an empty map gives "".
	 */
	public static String setData(HashMap<String, String> map) {
		// Only the first pair is written without a leading "&".
		boolean isFirstAppend = true;
		StringBuffer requestData = new StringBuffer();
		for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (isFirstAppend) {
				requestData.append(entry.getKey() + "=" + entry.getValue());
				isFirstAppend = false;
			} else {
				requestData.append("&" + entry.getKey() + "="
						+ entry.getValue());
			}
		}
		return requestData.toString();
	}
	/**
	 * Produces a key-sorted query string for signing. Entries whose value is null or "" are left
	 * out. Example: {c="", b=2, a=1} sorts to a, b, c, drops c and gives "a=1&b=2".
	 */
	public static String setDataSign(HashMap<String, String> map) {
		StringBuffer requestData = new StringBuffer();
		List<Map.Entry<String, String>> infoIds =
				new ArrayList<Map.Entry<String, String>>(map.entrySet());

		//将集合值根据key的字母排序
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			// String.compareTo is case-sensitive, so every upper-case key sorts before any
			// lower-case one.
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return (o1.getKey()).compareTo(o2.getKey());
			}
		});

		for(int i=0;i<infoIds.size();i++){
			if(!TextUtils.isEmpty(infoIds.get(i).getValue())) {
				// The first kept entry may not be at index 0 because empty values are skipped, so
				// the buffer length decides whether "&" is needed.
				if (requestData.length() == 0) {
					requestData.append(infoIds.get(i).getKey() + "=" + infoIds.get(i).getValue());
				} else {
					requestData.append("&" + infoIds.get(i).getKey() + "="
							+ infoIds.get(i).getValue());
				}
			}
		}
		System.out.println("========requestData=======" + requestData.toString());
		return requestData.toString();
	}
	/**
	 * Builds one flat JSON object from the map. A null value fails at toString() with a
	 * NullPointerException, which is not caught. If put throws a JSONException, the method returns
	 * "".
	 */
	public static String setDataToJson(HashMap<String, String> map){
		JSONObject jsonObject = new JSONObject();
		String jsonString = "";
		try {
			for (Iterator<Map.Entry<String, String>> it = map.entrySet()
					.iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				jsonObject.put(entry.getKey().toString(), entry.getValue().toString());
			}
			jsonString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Each map becomes one string element made by setData, so a list holding {a=1, b=2} yields
	 * ["a=1&b=2"] rather than nested objects.
	 */
	public static String setDataToJson(ArrayList<LinkedHashMap<String, String>> setList) {
		String jsonString = "";
		try {
			JSONArray valueArray = new JSONArray();
			for(int i=0;i<setList.size();i++) {
				valueArray.put(i,setData(setList.get(i)));
			}
			jsonString = valueArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Reads only code, success and msg from the envelope. A missing code or msg becomes "", and a
	 * missing success becomes false. The method returns null only when the text is not a JSON
	 * object, because the bean is created after parsing succeeds.
	 */
	public static ReturnBean parseReturnData(String jsonData) {
		JSONObject jsonObject;
		ReturnBean retData = null;
		try {
			jsonObject = new JSONObject(jsonData);
			retData = new ReturnBean();
			retData.setCode(jsonObject.optString("code"));
			retData.setSuccess(jsonObject.optBoolean("success", false));
			retData.setMsg(jsonObject.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retData;
	}

	/**
	 * Returns one entry for each requested key, read from the top-level "datas" object. The
	 * top-level value is cast to JSONObject, so the text must start with an object.
	 */
	public static HashMap<String, String> parseDatas(String jsonData,
                            String[] key) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONTokener jsonTokener = new JSONTokener(jsonData);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			JSONObject datas = jsonObject.optJSONObject("datas");
			for (int i = 0; i < key.length; i++) {
				// isNull is true both for an absent key and for JSON null, so both cases store "".
				if (!datas.isNull(key[i])) {
					map.put(key[i], datas.optString(key[i]));
				} else {
					map.put(key[i], "");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Appends one map per row of datas[listName] to the caller's list. If that array is absent,
	 * the list is left unchanged. Rows already added stay in the list when a later row throws.
	 */
	public static void parseList(ArrayList<HashMap<String, String>> mapList,
								 String listName, String jsonData, String[] key) {
		try {
			JSONTokener jsonTokener = new JSONTokener(jsonData);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			JSONObject dataSetJo = jsonObject.optJSONObject("datas");

			JSONArray array = dataSetJo.optJSONArray(listName);
			if(array !=null){
				for (int i = 0; i < array.length(); i++) {
					// Each array element must be a JSON object for this cast to succeed.
					JSONObject row = (JSONObject) array.get(i);
					HashMap<String, String> map = new HashMap<String, String>();
					for (int j = 0; j < key.length; j++) {
						map.put(key[j],
								row.isNull(key[j]) ? "" : row.optString(key[j]));
					}
					mapList.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies every top-level key of the object into the map. Nested objects and arrays are stored
	 * as their JSON text through optString, and null values become "".
	 */
	public static HashMap<String, String> parseKeyDatas(String jsonData) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject data = new JSONObject(jsonData);
			if(data !=null){
				Iterator<String> it = data.keys();
				while(it.hasNext()){
					String k = it.next();
					map.put(k, data.isNull(k) ? "" : data.optString(k, ""));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Expects a top-level JSON array of objects and flattens each object the way parseKeyDatas
	 * does, appending one map per element.
	 */
	public static void parseKeyListDatas(ArrayList<HashMap<String, String>> mapList, String jsonData) {
		try {
			JSONArray ary = new JSONArray(jsonData);
			if(ary != null){
				for (int i = 0; i < ary.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject data = ary.optJSONObject(i);
					Iterator<String> it = data.keys();
					while(it.hasNext()){
						String k = it.next();
						map.put(k, data.isNull(k) ? "" : data.optString(k, ""));
					}
					mapList.add(map);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the requested keys one level deeper than parseDatas, from datas[jsonObjectKey]. A
	 * missing or null value becomes "".
	 */
	public static HashMap<String, String> parseObjectDatas(String jsonData,
												  String jsonObjectKey,
                                                  String[] key) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONTokener jsonTokener = new JSONTokener(jsonData);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			JSONObject datas = jsonObject.optJSONObject("datas");
			JSONObject myJson = datas.optJSONObject(jsonObjectKey);
			for (int i = 0; i < key.length; i++) {
				if (!myJson.isNull(key[i])) {
					map.put(key[i], myJson.optString(key[i]));
				} else {
					map.put(key[i], "");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Writes only the listed keys. A key that is absent from the map yields a null value, and
	 * org.json's put with null removes the mapping, so that key does not appear in the output.
	 */
	public static String parseHaspToString(HashMap<String,String> hashMap,String[] key){
		JSONObject myJson = new JSONObject();
		try {
			for (int i = 0;i<key.length;i++){
				myJson.put(key[i],hashMap.get(key[i]));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myJson.toString();
	}

	/**
	 * Serialises each map to an object holding only the listed keys, with the same rule that
	 * absent keys are dropped. A null list gives "[]".
	 */
	public static String listToJsonArray(ArrayList<HashMap<String, String>> listMaps,String[] key) {
		JSONArray jsonArray = new JSONArray();
		if(listMaps != null){
			try {
				for(int i=0;i<listMaps.size();i++){
					HashMap<String, String> hashMap = listMaps.get(i);
					JSONObject myJson = new JSONObject();
					for(int j=0;j<key.length;j++){
						myJson.put(key[j],hashMap.get(key[j]));
					}
					jsonArray.put(myJson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray.toString();
	}

	/**
	 * Returns a raw map that mixes types. Each dataKey maps to a String read from "datas", with ""
	 * when missing, and the key "mapList" holds the parsed rows as an ArrayList of maps.
	 */
	public static HashMap parseList(String[] dataKey,String listName, String jsonData, String[] key) {
		HashMap hashMap = new HashMap();
		try {
			JSONTokener jsonTokener = new JSONTokener(jsonData);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			JSONObject dataSetJo = jsonObject.optJSONObject("datas");

			if(dataKey != null){
				for(int i=0;i<dataKey.length;i++){
					hashMap.put(dataKey[i],dataSetJo.optString(dataKey[i],""));
				}
			}

			JSONArray array = dataSetJo.optJSONArray(listName);
			if(array !=null){
				ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject row = (JSONObject) array.get(i);
					HashMap<String, String> map = new HashMap<String, String>();
					for (int j = 0; j < key.length; j++) {
						map.put(key[j],
								row.isNull(key[j]) ? "" : row.optString(key[j]));
					}
					mapList.add(map);
				}
				// "mapList" is only present when the array exists. It is written after the dataKey
				// values, so a dataKey with that same name would be replaced.
				hashMap.put("mapList",mapList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * 解析list，获取list的首字母
	 * @param jsonMap
	 * @return
	 */
	public static ArrayList<String> parseGetuserLetterList(String jsonMap){
		// Collects only the key names of the "list" object; its values are ignored.
		ArrayList<String> firstLetterList = new ArrayList<String>();

		try {
			JSONObject jsonObject = new JSONObject(jsonMap);
			JSONObject jsonList = jsonObject.optJSONObject("list");
			Iterator<String> iterator = jsonList.keys();
			while (iterator.hasNext()){
				String key = iterator.next();
				firstLetterList.add(key);
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		return firstLetterList;
	}

	/**
	 * Extends parseReturnData with attributes and obj. Nested objects or arrays come back as JSON
	 * text through optString, and the list parsers below parse that text again. Those parsers call
	 * getters on the result without a null check, so their input must be a JSON object.
	 */
	public static ReturnBean parseReturnDataObj(String jsonData) {
		JSONObject jsonObject;
		ReturnBean retData = null;
		try {
			jsonObject = new JSONObject(jsonData);
			retData = new ReturnBean();
			retData.setCode(jsonObject.optString("code"));
			retData.setSuccess(jsonObject.optBoolean("success", false));
			retData.setMsg(jsonObject.optString("msg"));
			retData.setAttributes(jsonObject.optString("attributes"));
			retData.setObj(jsonObject.optString("obj"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retData;
	}

	//=========================================公共模块=====================================

	/**
	 * 解析地址列表
	 * @param jsonData
	 * @return
	 */
	public static List<AddressBean> parseAddressList(String jsonData){
		// Gson returns null for empty text, so a missing obj gives a null list rather than an
		// empty one. Gson builds an ArrayList for a List type, which is why the assignment to
		// ArrayList works.
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<AddressBean> addressList = gson.fromJson(returnBean.getObj(), new TypeToken<List<AddressBean>>() {}.getType());
		return addressList;
	}

	/**
	 * Reuses AddressBean for reason entries: reasonId goes to the id and reasonTemplate goes to
	 * the address text, with nothing checked. A missing obj makes the JSONArray constructor throw,
	 * which yields an empty list.
	 */
	public static List<AddressBean> parseContentList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		ArrayList<AddressBean> all   = new ArrayList<AddressBean>();
		try {
			JSONArray jsonArray = new JSONArray(returnBean.getObj());
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject key = jsonArray.optJSONObject(index);
				AddressBean addressBean = new AddressBean();
				addressBean.setAddressId(key.optString("reasonId"));
				addressBean.setAddress(key.optString("reasonTemplate"));
				addressBean.setCheck(false);
				all.add(addressBean);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return all;
	}

	/**
	 * 解析对象对应的列表,通讯录首字母不为空
	 * @param jsonData
	 * @return
	 */
	public static  List<UserBean> parseObjectList(String jsonData){
		// The result lists groups first, then users. Groups are optional and are marked with
		// group=true and the first letter "!". The "userList" array must be present, because
		// length() is called on it without a null check.
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		ArrayList<UserBean> all   = new ArrayList<UserBean>();

		try {
			JSONObject attributes = new JSONObject(returnBean.getAttributes());
			//班组
			JSONArray groupList = attributes.optJSONArray("groupList");
			if(groupList != null){
				for (int j = 0; j < groupList.length(); j++) {
					JSONObject key = groupList.optJSONObject(j);
					UserBean userBean = new UserBean();
					userBean.setUserId(key.optString("groupId"));
					userBean.setUserName(key.optString("groupName"));
					userBean.setFirstLetter("!");
					userBean.setCheck(false);
					userBean.setGroup(true);
					all.add(userBean);
				}
			}
			//用户
			JSONArray userlList = attributes.optJSONArray("userList");
			for (int k = 0; k < userlList.length(); k++) {
				JSONObject key = userlList.optJSONObject(k);
				UserBean userBean = new UserBean();
				userBean.setUserId(key.optString("userId"));
				userBean.setUserName(key.optString("userName"));
				userBean.setClassName(key.optString("className"));
				userBean.setFirstLetter(key.optString("firstLetter"));
				userBean.setIsStudent(key.optString("isStudent"));
				userBean.setCheck(false);
				userBean.setGroup(false);
				all.add(userBean);
			}

		}catch (JSONException e) {
			e.printStackTrace();
		}

		return all;
	}

	/**
	 * 解析无班组列表
	 * @param jsonData
	 * @return
	 */
	public static  List<UserBean> parseObjectNotGroupList(String jsonData){
		// Same user mapping as parseObjectList, but groupList is ignored, so every bean has
		// group=false.
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		ArrayList<UserBean> all   = new ArrayList<UserBean>();

		try {
			JSONObject attributes = new JSONObject(returnBean.getAttributes());
			//用户
			JSONArray userlList = attributes.optJSONArray("userList");
			for (int k = 0; k < userlList.length(); k++) {
				JSONObject key = userlList.optJSONObject(k);
				UserBean userBean = new UserBean();
				userBean.setUserId(key.optString("userId"));
				userBean.setUserName(key.optString("userName"));
				userBean.setClassName(key.optString("className"));
				userBean.setFirstLetter(key.optString("firstLetter"));
				userBean.setIsStudent(key.optString("isStudent"));
				userBean.setCheck(false);
				userBean.setGroup(false);
				all.add(userBean);
			}

		}catch (JSONException e) {
			e.printStackTrace();
		}

		return all;
	}


	/**
	 * 解析学生家长列表
	 * @param jsonData
	 * @return
	 */
	public static List<ParentBean> parseParentsList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<ParentBean> parentList = gson.fromJson(returnBean.getObj(), new TypeToken<List<ParentBean>>() {}.getType());

		return parentList;
	}

	/**
	 * 解析撤销列表
	 * @param jsonData
	 * @return
	 */
	public static List<ParentCancelBean> parseParentsCancelList(String jsonData){
		// Unlike its neighbours, this parses jsonData itself as the JSON array, with no envelope,
		// and returns null for empty input.
		Gson gson = new Gson();
		ArrayList<ParentCancelBean> parentList = gson.fromJson(jsonData, new TypeToken<List<ParentCancelBean>>() {}.getType());

		return parentList;
	}

	/**
	 * Like the other Gson list parsers below, it decodes the envelope's obj text as a list and
	 * returns null when obj is empty.
	 */
	public static List<GuestBean> parseGuestList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<GuestBean> guestList = gson.fromJson(returnBean.getObj(), new TypeToken<List<GuestBean>>() {}.getType());

		return guestList;
	}

	public static List<NoticeBean> parseNoticeList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<NoticeBean> noticeList = gson.fromJson(returnBean.getObj(), new TypeToken<List<NoticeBean>>() {}.getType());

		return noticeList;
	}

	public static List<GroupBean> parseGroupList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<GroupBean> groupList = gson.fromJson(returnBean.getObj(), new TypeToken<List<GroupBean>>() {}.getType());

		return groupList;
	}

	public static List<UserBean> parseUserList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<UserBean> userList = gson.fromJson(returnBean.getObj(), new TypeToken<List<UserBean>>() {}.getType());

		return userList;
	}

	public static List<ActivityBean> parseActivityList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<ActivityBean> activityBeanList = gson.fromJson(returnBean.getObj(), new TypeToken<List<ActivityBean>>() {}.getType());

		return activityBeanList;
	}

	public static List<MessageBean> parseMessageList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<MessageBean>messageBeenList = gson.fromJson(returnBean.getObj(), new TypeToken<List<MessageBean>>() {}.getType());

		return messageBeenList;
	}

	public static List<AboutBean> parseAboutList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<AboutBean>aboutBeanList = gson.fromJson(returnBean.getObj(), new TypeToken<List<AboutBean>>() {}.getType());

		return aboutBeanList;
	}

	public static List<VerifyBean> parseVerifyList(String jsonData){
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		Gson gson = new Gson();
		ArrayList<VerifyBean>verifyBeanList = gson.fromJson(returnBean.getObj(), new TypeToken<List<VerifyBean>>() {}.getType());

		return verifyBeanList;
	}

	/**
	 * 解析班级列表
	 * @param jsonData
	 * @return
	 */
	public static  ArrayList<ClassBean> parseClassList(String jsonData){
		// Reads attributes.classList. Each class carries its own users, built with the same field
		// mapping as parseObjectList, and its total starts at 0. Both classList and every class's
		// userList must be present.
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		ArrayList<ClassBean> all   = new ArrayList<ClassBean>();

		try {
			JSONObject attributes = new JSONObject(returnBean.getAttributes());
			JSONArray jsonArray = attributes.optJSONArray("classList");
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject key = jsonArray.optJSONObject(index);
				ClassBean classBean = new ClassBean();
				classBean.setClassId(key.optString("classId"));
				classBean.setClassName(key.optString("className"));
				ArrayList<UserBean> userlist = new ArrayList<UserBean>();
				JSONArray userlList = key.optJSONArray("userList");
				for (int j = 0; j < userlList.length(); j++) {
					JSONObject user = userlList.optJSONObject(j);
					UserBean userBean = new UserBean();
					userBean.setUserId(user.optString("userId"));
					userBean.setUserName(user.optString("userName"));
					userBean.setClassName(user.optString("className"));
					userBean.setFirstLetter(user.optString("firstLetter"));
					userBean.setIsStudent(user.optString("isStudent"));
					userBean.setCheck(false);
					userBean.setGroup(false);
					userlist.add(userBean);
				}
				classBean.setUserlist(userlist);
				// The total is reset here rather than read from the response.
				classBean.setTotal(0);
				all.add(classBean);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

		return all;
	}

	/**
	 * 解析班级班组列表
	 * @param jsonData
	 * @return
	 */
	public static  ArrayList<UserBean> parseClassGroupList(String jsonData){
		// Maps attributes.groupList to group beans marked as groups and not classes. Unlike
		// parseObjectList, it sets no first letter, and the array must be present.
		ReturnBean returnBean = parseReturnDataObj(jsonData);
		ArrayList<UserBean> all   = new ArrayList<UserBean>();
		try {
			JSONObject attributes = new JSONObject(returnBean.getAttributes());
			JSONArray groupList = attributes.optJSONArray("groupList");
			for (int j = 0; j < groupList.length(); j++) {
				JSONObject key = groupList.optJSONObject(j);
				UserBean userBean = new UserBean();
				userBean.setUserId(key.optString("groupId"));
				userBean.setUserName(key.optString("groupName"));
				userBean.setCheck(false);
				userBean.setGroup(true);
				userBean.setClass(false);
				all.add(userBean);
			}

		}catch (JSONException e) {
			e.printStackTrace();
		}

		return all;
	}
}
