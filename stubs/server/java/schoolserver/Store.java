// Stand-in for the school server that can't be had: its data in memory and the work each call does on it.
package schoolserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import schoolserver.Data.*;

class Store {

    static final String HOST = "http://school.example:8110";

    /** A refusal: success false with this code and msg. */
    static class Refuse extends RuntimeException {
        final String code;

        Refuse(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Reply {
        String msg = "操作成功";
        Map<String, Object> attributes = new LinkedHashMap<String, Object>();
        List<Object> obj = new ArrayList<Object>();
    }

    final Seed d;
    final Map<String, String> tokens = new HashMap<String, String>();
    /** Files served over GET, by path. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Random random = new Random();
    int nextId = 10000;

    Store(Seed seed) {
        d = seed;
        files.put(java.net.URI.create(d.version.versionAddress).getPath(),
                "HSC update package (stand-in)\n".getBytes(StandardCharsets.UTF_8));
    }

    Reply call(String controller, String method, Map<String, String> p, String fileName, byte[] fileData) {
        Reply r = new Reply();
        String call = controller + "." + method;
        if (call.equals("memInterfaceController.tmlogin")) {
            tmlogin(p, r);
            return r;
        }
        Member me = member(p.get("memId"));
        if (me == null || !tokens.containsKey(me.memId) || !tokens.get(me.memId).equals(p.get("token"))) {
            throw new Refuse("-4", "登录已失效，请重新登录");
        }
        switch (call) {
            case "memInterfaceController.tmLoginOut": tokens.remove(me.memId); r.msg = "退出成功"; break;
            case "memInterfaceController.changePwd": changePwd(me, p, r); break;
            case "memInterfaceController.getMyAccount": counts(me, r); r.attributes.put("version", d.version); break;
            case "memInterfaceController.changeHeadPic": changeHeadPic(me, fileName, fileData, r); break;
            case "teacherInterfaceController.getReasonList": getReasonList(me, p, r); break;
            case "teacherInterfaceController.addReservation": addReservation(me, p, r); break;
            case "teacherInterfaceController.deleteReservation": deleteReservation(me, p, r); break;
            case "teacherInterfaceController.getAddressList": getAddressList(me, r); break;
            case "teacherInterfaceController.setAddress": setAddress(me, p, r); break;
            case "teacherInterfaceController.deleteAddress": deleteAddress(me, p, r); break;
            case "teacherInterfaceController.getUserList": getUserList(me, r); break;
            case "teacherInterfaceController.getUserToList": getUserToList(me, r); break;
            case "teacherInterfaceController.setReservation": setReservation(me, p, r); break;
            case "teacherInterfaceController.getReservationList": getBatchList(me, "1", p, r); break;
            case "teacherInterfaceController.getReservationDetail": getBatchDetail(me, "1", p, r); break;
            case "teacherInterfaceController.cancelReservation": cancelReservation(me, p, r); break;
            case "teacherInterfaceController.getActivitiesList": getActivitiesList(me, p, r); break;
            case "teacherInterfaceController.getActivitiesDetail": getActivitiesDetail(me, p, r); break;
            case "teacherInterfaceController.setGuestsBooking": setGuestsBooking(me, p, r); break;
            case "teacherInterfaceController.getGuestsList": getGuestsList(me, p, r); break;
            case "teacherInterfaceController.getGuestDetail": getGuestDetail(me, p, r); break;
            case "teacherInterfaceController.setResendGuests": setResendGuests(me, p, r); break;
            case "teacherInterfaceController.setNotice": setNotice(me, p, r); break;
            case "teacherInterfaceController.getNoticeList": getBatchList(me, "2", p, r); break;
            case "teacherInterfaceController.getNoticeDetail": getBatchDetail(me, "2", p, r); break;
            case "teacherInterfaceController.getModelContent": getModelContent(me, p, r); break;
            case "teacherInterfaceController.getGrgoupList": getGroupList(me, r); break;
            case "teacherInterfaceController.getGroupDetial": getGroupDetail(me, p, r); break;
            case "teacherInterfaceController.setGroup": setGroup(me, p, r); break;
            case "teacherInterfaceController.deleteGroup": deleteGroup(me, p, r); break;
            case "parentsInterfaceController.getInformationList": getInformationList(me, p, r); break;
            case "parentsInterfaceController.getInformationDetail": getInformationDetail(me, p, r); break;
            case "parentsInterfaceController.deleteInformation": deleteInformation(me, p, r); break;
            case "securityInterfaceController.getVerificationList": getVerificationList(p, r); break;
            case "securityInterfaceController.reservVerification": reservVerification(p, r); break;
            default: throw new Refuse("0", "接口不存在");
        }
        return r;
    }

    // ========== 账号 ==========

    void tmlogin(Map<String, String> p, Reply r) {
        String mobile = arg(p, "memMobile");
        for (Member m : d.members) {
            if (mobile.equals(m.mobile)) {
                if (!arg(p, "memPwd").equals(m.password)) {
                    throw new Refuse("0", "密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(m.memId, token);
                r.msg = "登录成功";
                r.attributes.put("memId", m.memId);
                r.attributes.put("token", token);
                r.attributes.put("roseType", m.roseType);
                r.attributes.put("userName", m.name);
                r.attributes.put("headPic", m.headPic);
                counts(m, r);
                return;
            }
        }
        throw new Refuse("0", "该账号不存在");
    }

    void changePwd(Member me, Map<String, String> p, Reply r) {
        if (!arg(p, "memPwd").equals(me.password)) {
            throw new Refuse("0", "原密码错误");
        }
        me.password = arg(p, "newPwd");
        r.msg = "密码修改成功";
    }

    /** Unread counts: a teacher's unread activities / inbox, a parent's unread appointments / notices. */
    void counts(Member me, Reply r) {
        int reserv = 0;
        if (isTeacher(me)) {
            for (Activity a : d.activities) {
                if (a.teacherId.equals(me.memId) && a.isUnread.equals("1")) {
                    reserv++;
                }
            }
        } else {
            reserv = unread(me, "2");
        }
        r.attributes.put("reservCount", reserv);
        r.attributes.put("noticeCount", unread(me, "1"));
    }

    void changeHeadPic(Member me, String fileName, byte[] fileData, Reply r) {
        if (fileData == null) {
            throw new Refuse("0", "请选择图片");
        }
        int dot = fileName.lastIndexOf('.');
        String path = "/homeSchool/upload/head_" + me.memId + "_" + id() + (dot >= 0 ? fileName.substring(dot) : ".jpg");
        files.put(path, fileData);
        me.headPic = HOST + path;
        r.msg = "头像修改成功";
        r.attributes.put("headPic", me.headPic);
    }

    // ========== 模板与地址 ==========

    void getReasonList(Member me, Map<String, String> p, Reply r) {
        String type = arg(p, "selectType");
        for (Reason x : d.reasons) {
            if (x.selectType.equals(type) && (type.equals("1") || me.memId.equals(x.ownerId))) {
                r.obj.add(row("reasonId", x.reasonId, "reasonTemplate", x.reasonTemplate));
            }
        }
    }

    void addReservation(Member me, Map<String, String> p, Reply r) {
        String id = arg(p, "reasonId");
        Reason x = id.isEmpty() ? new Reason() : ownReason(me, id);
        if (id.isEmpty()) {
            x.reasonId = id();
            x.selectType = "2";
            x.ownerId = me.memId;
            d.reasons.add(x);
        }
        x.reasonTemplate = arg(p, "reasonTemplate");
        r.msg = "保存成功";
    }

    void deleteReservation(Member me, Map<String, String> p, Reply r) {
        d.reasons.remove(ownReason(me, arg(p, "reasonId")));
        r.msg = "删除成功";
    }

    Reason ownReason(Member me, String id) {
        for (Reason x : d.reasons) {
            if (x.reasonId.equals(id) && x.selectType.equals("2") && me.memId.equals(x.ownerId)) {
                return x;
            }
        }
        throw new Refuse("0", "只能修改自己的常用内容");
    }

    void getAddressList(Member me, Reply r) {
        for (Address a : d.addresses) {
            if (a.isBacks.equals("1") || me.memId.equals(a.ownerId)) {
                r.obj.add(row("addressId", a.addressId, "address", a.address, "isBacks", a.isBacks));
            }
        }
    }

    void setAddress(Member me, Map<String, String> p, Reply r) {
        String id = arg(p, "addressId");
        Address a = id.isEmpty() ? new Address() : ownAddress(me, id);
        if (id.isEmpty()) {
            a.addressId = id();
            a.isBacks = "2";
            a.ownerId = me.memId;
            d.addresses.add(a);
        }
        a.address = arg(p, "address");
        r.msg = "保存成功";
    }

    void deleteAddress(Member me, Map<String, String> p, Reply r) {
        d.addresses.remove(ownAddress(me, arg(p, "addressId")));
        r.msg = "删除成功";
    }

    Address ownAddress(Member me, String id) {
        for (Address a : d.addresses) {
            if (a.addressId.equals(id) && a.isBacks.equals("2") && me.memId.equals(a.ownerId)) {
                return a;
            }
        }
        throw new Refuse("0", "只能修改自己的常用地址");
    }

    // ========== 学生、班级、分组 ==========

    /** Every student, ordered by first letter as the alphabetical picker lists them. */
    void getUserList(Member me, Reply r) {
        List<Student> sorted = new ArrayList<Student>(d.students);
        Collections.sort(sorted, new java.util.Comparator<Student>() {
            public int compare(Student a, Student b) {
                return a.firstLetter.compareTo(b.firstLetter);
            }
        });
        List<Object> users = new ArrayList<Object>();
        for (Student s : sorted) {
            users.add(userRow(s));
        }
        r.attributes.put("groupList", groupRows(me));
        r.attributes.put("userList", users);
    }

    void getUserToList(Member me, Reply r) {
        List<Object> classes = new ArrayList<Object>();
        for (SchoolClass c : d.classes) {
            List<Object> users = new ArrayList<Object>();
            for (Student s : d.students) {
                if (s.classId.equals(c.classId)) {
                    users.add(userRow(s));
                }
            }
            classes.add(row("classId", c.classId, "className", c.className, "userList", users));
        }
        r.attributes.put("classList", classes);
        r.attributes.put("groupList", groupRows(me));
    }

    List<Object> groupRows(Member me) {
        List<Object> rows = new ArrayList<Object>();
        for (Group g : d.groups) {
            if (g.ownerId.equals(me.memId)) {
                rows.add(row("groupId", g.groupId, "groupName", g.groupName));
            }
        }
        return rows;
    }

    Map<String, Object> userRow(Student s) {
        return row("userId", s.userId, "userName", s.userName, "className", className(s), "firstLetter", s.firstLetter,
                "isStudent", "1");
    }

    void getGroupList(Member me, Reply r) {
        for (Group g : d.groups) {
            if (g.ownerId.equals(me.memId)) {
                r.obj.add(row("groupId", g.groupId, "groupName", g.groupName, "groupCount", g.userIds.size()));
            }
        }
    }

    void getGroupDetail(Member me, Map<String, String> p, Reply r) {
        for (String id : ownGroup(me, arg(p, "groupId")).userIds) {
            r.obj.add(userRow(student(id)));
        }
    }

    void setGroup(Member me, Map<String, String> p, Reply r) {
        String id = arg(p, "groupId");
        Group g = id.isEmpty() ? new Group() : ownGroup(me, id);
        if (id.isEmpty()) {
            g.groupId = id();
            g.ownerId = me.memId;
            d.groups.add(g);
        }
        g.groupName = arg(p, "groupName");
        g.userIds = new ArrayList<String>();
        for (Student s : expand(arg(p, "userIds"))) {
            g.userIds.add(s.userId);
        }
        r.msg = "保存成功";
    }

    void deleteGroup(Member me, Map<String, String> p, Reply r) {
        d.groups.remove(ownGroup(me, arg(p, "groupId")));
        r.msg = "删除成功";
    }

    Group ownGroup(Member me, String id) {
        for (Group g : d.groups) {
            if (g.groupId.equals(id) && g.ownerId.equals(me.memId)) {
                return g;
            }
        }
        throw new Refuse("0", "分组不存在");
    }

    /** The students that ids name: a student itself, every student of a class, every member of a group. */
    List<Student> expand(String... csvs) {
        Set<Student> out = new LinkedHashSet<Student>();
        for (String csv : csvs) {
            for (String id : csv.split(",")) {
                id = id.trim();
                for (Student s : d.students) {
                    if (s.userId.equals(id) || s.classId.equals(id)) {
                        out.add(s);
                    }
                }
                for (Group g : d.groups) {
                    if (g.groupId.equals(id)) {
                        for (String u : g.userIds) {
                            out.add(student(u));
                        }
                    }
                }
            }
        }
        return new ArrayList<Student>(out);
    }

    // ========== 预约、活动邀请、通知 ==========

    void setReservation(Member me, Map<String, String> p, Reply r) {
        Activity act = arg(p, "activityId").isEmpty() ? null : activity(me, arg(p, "activityId"));
        List<Student> to = expand(arg(p, "classIds"), arg(p, "userIds"));
        if (to.isEmpty()) {
            throw new Refuse("0", "请选择预约对象");
        }
        if (act != null && act.inviteCount + to.size() > act.distributionCount) {
            throw new Refuse("0", "邀请人数超出活动名额，还可邀请" + (act.distributionCount - act.inviteCount) + "人");
        }
        Batch b = batch(me, act == null ? "1" : "3", arg(p, "reservationContent"), to);
        b.activityId = act == null ? "" : act.activityId;
        b.reasonId = arg(p, "reasonId");
        b.reservationTime = arg(p, "reservationTime");
        b.address = arg(p, "address");
        for (Student s : to) {
            Member parent = member(s.parentId);
            String text = model(act == null ? "1" : "3", s.userName + "家长", me.name, b.reservationTime, b.address, b.content);
            Message m = send(me, parent, "2", text, b, s);
            m.codes = newCode();
            m.isActivity = act == null ? "0" : "1";
            gate(m.receId, m.codes, "2", b.reservationTime, b.address, parent.name, className(s), phone(parent), b.content);
        }
        if (act != null) {
            act.inviteCount += to.size();
        }
        r.msg = act == null ? "预约已发送" : "邀请已发送";
    }

    void setNotice(Member me, Map<String, String> p, Reply r) {
        List<Student> to = expand(arg(p, "classIds"), arg(p, "userIds"), arg(p, "groupIds"));
        if (to.isEmpty()) {
            throw new Refuse("0", "请选择通知对象");
        }
        Batch b = batch(me, "2", arg(p, "noticeContent"), to);
        for (Student s : to) {
            send(me, member(s.parentId), "1", b.content, b, s);
        }
        r.msg = "通知已发送";
    }

    Batch batch(Member me, String kind, String content, List<Student> to) {
        Batch b = new Batch();
        b.countId = id();
        b.ownerId = me.memId;
        b.kind = kind;
        b.content = content;
        b.informTime = now();
        StringBuilder names = new StringBuilder();
        for (Student s : to) {
            names.append(names.length() == 0 ? "" : "、").append(s.userName);
        }
        b.userNames = names.toString();
        d.batches.add(b);
        return b;
    }

    Message send(Member from, Member to, String type, String text, Batch b, Student s) {
        Message m = new Message();
        m.receId = id();
        m.fromId = from.memId;
        m.toId = to.memId;
        m.informationType = type;
        m.content = text;
        m.informTime = now();
        m.batchId = b.countId;
        m.studentId = s.userId;
        d.messages.add(m);
        return m;
    }

    /** A teacher's appointments (kind "1") or notices (kind "2"), newest first. */
    void getBatchList(Member me, String kind, Map<String, String> p, Reply r) {
        List<Object> rows = new ArrayList<Object>();
        for (Batch b : newestFirst(d.batches)) {
            if (b.ownerId.equals(me.memId) && b.kind.equals(kind)
                    && has(arg(p, "searchContent"), b.userNames, b.content, b.address, b.reservationTime)) {
                rows.add(kind.equals("1")
                        ? row("countId", b.countId, "informTime", b.informTime, "reservationTime", b.reservationTime,
                                "address", b.address, "reservationContent", b.content, "userNames", b.userNames,
                                "isUnread", b.isUnread)
                        : row("countId", b.countId, "informTime", b.informTime, "noticeContent", b.content,
                                "userNames", b.userNames, "isUnread", b.isUnread));
            }
        }
        page(rows, p, r);
    }

    void getBatchDetail(Member me, String kind, Map<String, String> p, Reply r) {
        Batch b = null;
        for (Batch x : d.batches) {
            if (x.countId.equals(arg(p, "countId")) && x.ownerId.equals(me.memId) && x.kind.equals(kind)) {
                b = x;
            }
        }
        if (b == null) {
            throw new Refuse("0", kind.equals("1") ? "预约不存在" : "通知不存在");
        }
        b.isUnread = "0";
        List<Message> to = recipients(b.countId);
        r.attributes.put("reservationTime", kind.equals("1") ? b.reservationTime : b.informTime);
        if (kind.equals("1")) {
            r.attributes.put("address", b.address);
        }
        r.attributes.put("reservationContent", b.content);
        r.attributes.put("size", String.valueOf(to.size()));
        if (kind.equals("1")) {
            r.attributes.put("isCancel", isCancel(to));
        }
        recipientRows(to, r);
    }

    List<Message> recipients(String batchId) {
        List<Message> out = new ArrayList<Message>();
        for (Message m : d.messages) {
            if (m.batchId.equals(batchId)) {
                out.add(m);
            }
        }
        return out;
    }

    /** "0" while any recipient is not cancelled. */
    String isCancel(List<Message> to) {
        for (Message m : to) {
            if (m.isCancel.equals("0")) {
                return "0";
            }
        }
        return "1";
    }

    void recipientRows(List<Message> to, Reply r) {
        for (Message m : to) {
            Student s = student(m.studentId);
            boolean cancelled = m.isCancel.equals("1");
            r.obj.add(row("parentsId", m.receId, "receivePeople", s.userName + "/" + member(m.toId).name,
                    "status", m.isUnread.equals("1") ? "0" : "1", "cancelId", cancelled ? m.receId : "",
                    "cancelContent", m.cancelContent, "cancelTime", m.cancelTime, "cancelStatus", m.cancelStatus));
        }
    }

    /** One recipient (parentsId), a whole appointment or activity (countId), or a guest booking (parentsId = guestsId). */
    void cancelReservation(Member me, Map<String, String> p, Reply r) {
        String pid = arg(p, "parentsId"), countId = arg(p, "countId"), why = arg(p, "reservationContent");
        for (Guest g : d.guests) {
            if (g.guestsId.equals(pid) && g.ownerId.equals(me.memId)) {
                cancelGuest(g, why, r);
                return;
            }
        }
        List<Message> to = new ArrayList<Message>();
        for (Batch b : d.batches) {
            if (b.ownerId.equals(me.memId) && !b.kind.equals("2")
                    && (pid.isEmpty() ? b.countId.equals(countId) || b.activityId.equals(countId) : true)) {
                for (Message m : recipients(b.countId)) {
                    if (pid.isEmpty() || m.receId.equals(pid)) {
                        to.add(m);
                    }
                }
            }
        }
        if (to.isEmpty()) {
            throw new Refuse("0", "预约不存在");
        }
        for (Message m : to) {
            if (m.isCancel.equals("0")) {
                m.isCancel = "1";
                m.cancelContent = why;
                m.cancelTime = now();
                m.cancelStatus = "0";
                m.isUnread = "1";
                for (Gate g : d.gates) {
                    if (g.ref.equals(m.receId)) {
                        g.cancelled = true;
                    }
                }
            }
        }
        r.msg = "取消成功";
    }

    // ========== 活动 ==========

    Activity activity(Member me, String id) {
        for (Activity a : d.activities) {
            if (a.activityId.equals(id) && a.teacherId.equals(me.memId)) {
                return a;
            }
        }
        throw new Refuse("0", "活动不存在");
    }

    /** "1" done when invites reach distributionCount, "3" past its time, else "0". */
    String completion(Activity a) {
        if (a.inviteCount >= a.distributionCount) {
            return "1";
        }
        return a.activityTime.compareTo(now()) < 0 ? "3" : "0";
    }

    void getActivitiesList(Member me, Map<String, String> p, Reply r) {
        List<Object> rows = new ArrayList<Object>();
        for (Activity a : newestFirst(d.activities)) {
            if (a.teacherId.equals(me.memId)
                    && has(arg(p, "searchContent"), a.activityName, a.activityBrief, a.address, a.activityTime)) {
                rows.add(row("activityId", a.activityId, "address", a.address, "inviteContents", a.inviteContents,
                        "createTime", a.createTime, "activityTime", a.activityTime, "distributionCount",
                        a.distributionCount, "activityBrief", a.activityBrief, "activityName", a.activityName,
                        "isCompletion", completion(a), "inviteCount", a.inviteCount, "isUnread", a.isUnread));
            }
        }
        page(rows, p, r);
    }

    void getActivitiesDetail(Member me, Map<String, String> p, Reply r) {
        Activity a = activity(me, arg(p, "activityId"));
        a.isUnread = "0";
        List<Message> to = new ArrayList<Message>();
        for (Batch b : d.batches) {
            if (a.activityId.equals(b.activityId)) {
                to.addAll(recipients(b.countId));
            }
        }
        r.attributes.put("reservationTime", a.activityTime);
        r.attributes.put("activityName", a.activityName);
        r.attributes.put("distributionCount", String.valueOf(a.distributionCount));
        r.attributes.put("alreadyCount", String.valueOf(a.inviteCount));
        r.attributes.put("activityBrief", a.activityBrief);
        r.attributes.put("size", String.valueOf(to.size()));
        r.attributes.put("isCancel", isCancel(to));
        r.attributes.put("isCompletion", completion(a));
        recipientRows(to, r);
    }

    // ========== 访客 ==========

    /** No SMS line here: sending succeeds for an 11-digit phone number only. */
    static boolean sms(String phone) {
        return phone.matches("\\d{11}");
    }

    void setGuestsBooking(Member me, Map<String, String> p, Reply r) {
        Guest g = new Guest();
        g.guestsId = id();
        g.ownerId = me.memId;
        g.receivePeople = arg(p, "receivePeople");
        g.receivePhone = arg(p, "receivePhone");
        g.reservationTime = arg(p, "reservationTime");
        g.address = arg(p, "address");
        g.reservationContent = arg(p, "reservationContent");
        g.createTime = now();
        g.codes = newCode();
        g.reservationStatus = sms(g.receivePhone) ? "1" : "2";
        d.guests.add(g);
        gate(g.guestsId, g.codes, "1", g.reservationTime, g.address, g.receivePeople, "", g.receivePhone, g.reservationContent);
        r.msg = g.reservationStatus.equals("1") ? "预约已发送" : "预约已保存，短信发送失败";
    }

    void getGuestsList(Member me, Map<String, String> p, Reply r) {
        List<Object> rows = new ArrayList<Object>();
        for (Guest g : newestFirst(d.guests)) {
            if (g.ownerId.equals(me.memId) && has(arg(p, "searchContent"), g.receivePeople, g.receivePhone, g.address,
                    g.reservationContent, g.reservationTime)) {
                rows.add(row("guestsId", g.guestsId, "informTime", g.createTime, "reservationTime", g.reservationTime,
                        "receivePeople", g.receivePeople, "receivePhone", g.receivePhone, "address", g.address,
                        "reservationContent", g.reservationContent, "isUnread", g.isUnread));
            }
        }
        page(rows, p, r);
    }

    Guest guest(Member me, String id) {
        for (Guest g : d.guests) {
            if (g.guestsId.equals(id) && g.ownerId.equals(me.memId)) {
                return g;
            }
        }
        throw new Refuse("0", "访客预约不存在");
    }

    void getGuestDetail(Member me, Map<String, String> p, Reply r) {
        Guest g = guest(me, arg(p, "guestsId"));
        g.isUnread = "0";
        r.attributes.putAll(row("receivePeople", g.receivePeople, "receivePhone", g.receivePhone, "reservationTime",
                g.reservationTime, "address", g.address, "reservationContent", g.reservationContent, "createTime",
                g.createTime, "reservationStatus", g.reservationStatus, "cancelContent", g.cancelContent,
                "cancelTime", g.cancelTime, "cancelStatus", g.cancelStatus));
    }

    void setResendGuests(Member me, Map<String, String> p, Reply r) {
        Guest g = guest(me, arg(p, "guestsId"));
        if (g.reservationStatus.equals("3")) {
            throw new Refuse("0", "预约已取消");
        }
        g.reservationStatus = sms(g.receivePhone) ? "1" : "2";
        if (g.reservationStatus.equals("2")) {
            throw new Refuse("0", "短信发送失败，请检查手机号");
        }
        r.msg = "发送成功";
    }

    /** Cancels the booking, or sends its cancel notice again when already cancelled. */
    void cancelGuest(Guest g, String why, Reply r) {
        if (!g.reservationStatus.equals("3")) {
            g.reservationStatus = "3";
            g.cancelTime = now();
        }
        if (!why.isEmpty()) {
            g.cancelContent = why;
        }
        g.cancelStatus = sms(g.receivePhone) ? "1" : "2";
        for (Gate e : d.gates) {
            if (e.ref.equals(g.guestsId)) {
                e.cancelled = true;
            }
        }
        r.msg = g.cancelStatus.equals("1") ? "取消成功" : "已取消，短信发送失败";
    }

    void getModelContent(Member me, Map<String, String> p, Reply r) {
        if (!d.models.containsKey(arg(p, "modelType"))) {
            throw new Refuse("0", "没有这种模板");
        }
        r.attributes.put("modelComment", model(arg(p, "modelType"), arg(p, "userName"), me.name,
                arg(p, "reservationTime"), arg(p, "address"), arg(p, "reservationContent")));
    }

    String model(String type, String userName, String teacherName, String time, String address, String content) {
        return d.models.get(type).replace("{userName}", userName).replace("{teacherName}", teacherName)
                .replace("{reservationTime}", time).replace("{address}", address).replace("{reservationContent}", content);
    }

    // ========== 收件箱 ==========

    /** The member's inbox of one type, newest first, deleted ones left out. */
    List<Message> inbox(Member me, String type, String fromId) {
        List<Message> out = new ArrayList<Message>();
        for (Message m : newestFirst(d.messages)) {
            if (m.toId.equals(me.memId) && m.informationType.equals(type) && !m.deleted
                    && (fromId == null || m.fromId.equals(fromId))) {
                out.add(m);
            }
        }
        return out;
    }

    int unread(Member me, String type) {
        int n = 0;
        for (Message m : inbox(me, type, null)) {
            if (m.isUnread.equals("1")) {
                n++;
            }
        }
        return n;
    }

    /** One row per sender, showing the newest message and how many are unread. */
    void getInformationList(Member me, Map<String, String> p, Reply r) {
        Map<String, Map<String, Object>> bySender = new LinkedHashMap<String, Map<String, Object>>();
        for (Message m : inbox(me, arg(p, "informationType"), null)) {
            Map<String, Object> row = bySender.get(m.fromId);
            if (row == null) {
                Member from = member(m.fromId);
                row = row("receId", m.receId, "teacId", m.fromId, "headPic", from.headPic, "userName", from.name,
                        "informTime", m.informTime, "reservationContent", m.content, "isNew", 0,
                        "isActivity", m.isActivity);
                bySender.put(m.fromId, row);
            }
            if (m.isUnread.equals("1")) {
                row.put("isNew", (Integer) row.get("isNew") + 1);
            }
        }
        page(new ArrayList<Object>(bySender.values()), p, r);
    }

    /** All messages of one type from one sender, newest first; opening them marks them read. */
    void getInformationDetail(Member me, Map<String, String> p, Reply r) {
        Member from = member(arg(p, "teacId"));
        if (from == null) {
            throw new Refuse("0", "发送人不存在");
        }
        r.attributes.put("phone", phone(from));
        for (Message m : inbox(me, arg(p, "informationType"), from.memId)) {
            boolean cancelled = m.isCancel.equals("1");
            r.obj.add(row("receId", m.receId, "teacId", m.fromId, "headPic", from.headPic, "userName", from.name,
                    "informTime", m.informTime, "reservationContent", m.content, "codes", cancelled ? "" : m.codes,
                    "isCancel", m.isCancel, "cancelContent", m.cancelContent, "cancelTime", m.cancelTime,
                    "isActivity", m.isActivity));
            m.isUnread = "0";
            if (cancelled) {
                m.cancelStatus = "1";
            }
        }
    }

    void deleteInformation(Member me, Map<String, String> p, Reply r) {
        String id = arg(p, "informationId");
        int n = 0;
        for (Message m : inbox(me, arg(p, "informationType"), arg(p, "teacId"))) {
            if (id.isEmpty() || m.receId.equals(id)) {
                m.deleted = true;
                n++;
            }
        }
        if (n == 0) {
            throw new Refuse("0", "消息不存在");
        }
        r.msg = "删除成功";
    }

    // ========== 门卫 ==========

    void getVerificationList(Map<String, String> p, Reply r) {
        List<Object> rows = new ArrayList<Object>();
        for (Gate g : newestFirst(d.gates)) {
            if (!g.cancelled && g.verificationStatus.equals(arg(p, "verificationStatus"))
                    && has(arg(p, "searchContent"), g.receivePeople, g.className, g.receivePhone, g.address,
                            g.reservationContent, g.reservationTime)) {
                rows.add(row("verificId", g.verificId, "verificationType", g.verificationType, "reservationTime",
                        g.reservationTime, "accessTime", g.accessTime, "associateTime", g.associateTime, "address",
                        g.address, "receivePeople", g.receivePeople, "className", g.className, "receivePhone",
                        g.receivePhone, "reservationContent", g.reservationContent));
            }
        }
        r.attributes.put("size", String.valueOf(rows.size()));
        page(rows, p, r);
    }

    /** A gate entry waiting (verificationStatus "1"). */
    void gate(String ref, String codes, String type, String time, String address, String people, String className,
            String phone, String content) {
        Gate g = new Gate();
        g.verificId = id();
        g.ref = ref;
        g.codes = codes;
        g.verificationType = type;
        g.verificationStatus = "1";
        g.reservationTime = time;
        g.address = address;
        g.receivePeople = people;
        g.className = className;
        g.receivePhone = phone;
        g.reservationContent = content;
        d.gates.add(g);
    }

    /** The 4-digit code or the receId (QR): first pass enters, second leaves, anything else fails. */
    void reservVerification(Map<String, String> p, Reply r) {
        String code = arg(p, "code");
        for (Gate g : d.gates) {
            if (!g.cancelled && g.associateTime.isEmpty() && !code.isEmpty()
                    && (code.equals(g.codes) || code.equals(g.ref))) {
                if (g.verificationStatus.equals("1")) {
                    g.verificationStatus = "2";
                    g.accessTime = now();
                    r.msg = "验证通过，准许进入";
                } else {
                    g.associateTime = now();
                    r.msg = "验证通过，准许离校";
                }
                return;
            }
        }
        throw new Refuse("0", "验证失败，验证码无效或已使用");
    }

    // ========== 工具 ==========

    /** A request value; absent (or written "null" by the app's joiner) is "". */
    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    /** page from 1, size (10 when absent). */
    static void page(List<Object> rows, Map<String, String> p, Reply r) {
        int page = arg(p, "page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(arg(p, "page")));
        int size = arg(p, "size").isEmpty() ? 10 : Integer.parseInt(arg(p, "size"));
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            r.obj.add(rows.get(i));
        }
    }

    /** searchContent: "" matches all, else a substring of any of the texts. */
    static boolean has(String search, String... texts) {
        if (search.isEmpty()) {
            return true;
        }
        for (String t : texts) {
            if (t != null && t.contains(search)) {
                return true;
            }
        }
        return false;
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<T>(list);
        Collections.reverse(out);
        return out;
    }

    String newCode() {
        while (true) {
            String code = String.format("%04d", random.nextInt(10000));
            boolean used = false;
            for (Gate g : d.gates) {
                used |= !g.cancelled && g.associateTime.isEmpty() && g.codes.equals(code);
            }
            if (!used) {
                return code;
            }
        }
    }

    String id() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean isTeacher(Member m) {
        return m.roseType.equals("1") || m.roseType.equals("3");
    }

    static String phone(Member m) {
        return m.phone != null ? m.phone : m.mobile;
    }

    Member member(String id) {
        for (Member m : d.members) {
            if (m.memId.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Student student(String id) {
        for (Student s : d.students) {
            if (s.userId.equals(id)) {
                return s;
            }
        }
        throw new Refuse("0", "学生不存在");
    }

    String className(Student s) {
        for (SchoolClass c : d.classes) {
            if (c.classId.equals(s.classId)) {
                return c.className;
            }
        }
        return "";
    }
}
