/*
 * Unit tests for DataUtils under Robolectric: how a map becomes a request body and a signing
 * string, and how JSON replies become beans, with empty, missing, null and non-JSON input turned
 * into defaults.
 */
package com.lanlalor.hsc;

import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.bean.ClassBean;
import com.lanlalor.hsc.bean.MessageBean;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** DataUtils: the request body, the signing input and the reply parsers. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void joinsEveryPairAndSignsSortedNonEmptyPairs() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", "t1");
        map.put("memId", "1001");
        map.put("classIds", "");
        map.put("code", null);
        map.put("Z", "a=b");
        // HashMap order is not fixed, so the body is compared as a set of pairs; every pair is
        // kept, a null value as "null" and an embedded "=" unchanged.
        assertEquals(new HashSet<String>(Arrays.asList("token=t1", "memId=1001", "classIds=", "code=null", "Z=a=b")),
                new HashSet<String>(Arrays.asList(DataUtils.setData(map).split("&"))));
        // The signing string drops empty and null values and sorts keys by character code, so
        // uppercase "Z" comes before "memId".
        assertEquals("Z=a=b&memId=1001&token=t1", DataUtils.setDataSign(map));
        map.put("Z", "");
        assertEquals("memId=1001&token=t1", DataUtils.setDataSign(map));
        assertEquals("", DataUtils.setDataSign(new HashMap<String, String>()));
        // An empty map gives "" for both.
        assertEquals("", DataUtils.setData(new HashMap<String, String>()));
    }

    @Test
    public void parsersTurnEmptyMissingAndNullIntoDefaults() {
        String reply = "{\"success\":true,\"code\":\"1\",\"msg\":\"ok\",\"attributes\":{\"phone\":\"138\",\"headPic\":null,"
                + "\"version\":{\"versionNum\":2}},\"obj\":[{\"reasonId\":\"6001\",\"reasonTemplate\":\"学习\"},{\"reasonId\":\"6002\"}]}";
        ReturnBean bean = DataUtils.parseReturnDataObj(reply);
        assertTrue(bean.isSuccess());
        assertEquals("1", bean.getCode());
        Map<String, String> attributes = DataUtils.parseKeyDatas(bean.getAttributes());
        assertEquals("138", attributes.get("phone"));
        assertEquals("", attributes.get("headPic"));
        // JSON null becomes "" and a nested object is kept as its JSON text.
        assertEquals("{\"versionNum\":2}", attributes.get("version"));
        List<AddressBean> templates = DataUtils.parseContentList(reply);
        // Reason rows map reasonTemplate to address and reasonId to addressId; a missing template
        // becomes "".
        assertEquals("学习", templates.get(0).getAddress());
        assertEquals("6002", templates.get(1).getAddressId());
        assertEquals("", templates.get(1).getAddress());

        ReturnBean empty = DataUtils.parseReturnData("{}");
        assertFalse(empty.isSuccess());
        assertEquals("", empty.getCode());
        assertEquals("", empty.getMsg());
        // "{}" gives an unsuccessful bean with empty code and msg, while text that is not JSON
        // gives null.
        assertNull(DataUtils.parseReturnData("<html>"));
        // A null attributes object parses to an empty map.
        assertTrue(DataUtils.parseKeyDatas(DataUtils.parseReturnDataObj("{\"attributes\":null}").getAttributes()).isEmpty());
        List<MessageBean> rows = DataUtils.parseMessageList("{\"obj\":[{\"teacId\":\"1001\",\"headPic\":null}]}");
        assertEquals("1001", rows.get(0).getTeacId());
        // A missing isNew reads as 0.
        assertEquals(0, rows.get(0).getIsNew());
        assertTrue(DataUtils.parseMessageList("{\"obj\":[]}").isEmpty());
    }

    @Test
    public void recipientParsersPutGroupsFirstAndNestStudentsInClasses() {
        String users = "{\"attributes\":{\"groupList\":[{\"groupId\":\"4001\",\"groupName\":\"班干部\"}],"
                + "\"userList\":[{\"userId\":\"3001\",\"userName\":\"张小明\",\"firstLetter\":\"Z\"}]}}";
        List<UserBean> all = DataUtils.parseObjectList(users);
        assertEquals(2, all.size());
        // Groups come before users; a group row takes groupId as its userId and "!" as first
        // letter, while users keep theirs.
        assertTrue(all.get(0).isGroup());
        assertEquals("!", all.get(0).getFirstLetter());
        assertEquals("4001", all.get(0).getUserId());
        assertFalse(all.get(1).isGroup());
        assertEquals("Z", all.get(1).getFirstLetter());
        // Without groupList, only the user rows are returned.
        assertEquals(1, DataUtils.parseObjectList("{\"attributes\":{\"userList\":[{\"userId\":\"3001\"}]}}").size());

        String classes = "{\"attributes\":{\"classList\":[{\"classId\":\"2001\",\"className\":\"一年级(1)班\","
                + "\"userList\":[{\"userId\":\"3001\"},{\"userId\":\"3002\"}]},{\"classId\":\"2002\",\"userList\":[]}]}}";
        List<ClassBean> list = DataUtils.parseClassList(classes);
        assertEquals("一年级(1)班", list.get(0).getClassName());
        // Each class keeps its own user list in order, and an empty userList gives an empty list.
        assertEquals("3002", list.get(0).getUserlist().get(1).getUserId());
        assertTrue(list.get(1).getUserlist().isEmpty());
        // total stays 0 though the first class lists two users, so it is not counted from the
        // list.
        assertEquals(0, list.get(0).getTotal());
    }
}
