// Stand-in for the school server that can't be had: the records it keeps (filled by Gson from seed.json).
package schoolserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Data {

    /** roseType "1"/"3" teacher, "2" parent, "4" gate security; a member without mobile can't log in (the school office). */
    static class Member {
        String memId, mobile, password, roseType, name, phone;
        String headPic = "";
    }

    static class SchoolClass {
        String classId, className;
    }

    static class Student {
        String userId, userName, firstLetter, classId, parentId;
    }

    static class Group {
        String groupId, groupName, ownerId;
        List<String> userIds = new ArrayList<String>();
    }

    /** isBacks "1" the school's, "2" a teacher's own (ownerId). */
    static class Address {
        String addressId, address, isBacks, ownerId;
    }

    /** selectType "1" appointment types (the school's), "2" a teacher's own content templates. */
    static class Reason {
        String reasonId, reasonTemplate, selectType, ownerId;
    }

    static class Activity {
        String activityId, teacherId, activityName, activityBrief, activityTime, address, inviteContents, createTime;
        int distributionCount, inviteCount;
        String isUnread = "1";
    }

    /** What a teacher sent: kind "1" appointment, "2" notice, "3" activity invitation. */
    static class Batch {
        String countId, ownerId, kind, content, informTime, userNames;
        String activityId = "", reasonId = "", reservationTime = "", address = "", isUnread = "1";
    }

    /** One inbox item (informationType "1" notice/message, "2" appointment); for a teacher it is one recipient row. */
    static class Message {
        String receId, toId, fromId, informationType, content, informTime;
        String codes = "", isUnread = "1", isCancel = "0", cancelContent = "", cancelTime = "", cancelStatus = "";
        String batchId = "", studentId = "", isActivity = "0";
        boolean deleted;
    }

    /** reservationStatus "1" sent, "2" failed, "3" cancelled; cancelStatus "1" sent, "2" failed. */
    static class Guest {
        String guestsId, ownerId, receivePeople, receivePhone, reservationTime, address, reservationContent, createTime, codes;
        String reservationStatus, cancelContent = "", cancelTime = "", cancelStatus = "";
        String isUnread = "1";
    }

    /** A gate entry: verificationType "1" guest, "2" parent; verificationStatus "1" waiting, "2" let in. ref = receId or guestsId. */
    static class Gate {
        String verificId, ref, codes, verificationType, verificationStatus, reservationTime, address, receivePeople,
                className, receivePhone, reservationContent;
        String accessTime = "", associateTime = "";
        boolean cancelled;
    }

    static class Seed {
        List<Member> members = new ArrayList<Member>();
        List<SchoolClass> classes = new ArrayList<SchoolClass>();
        List<Student> students = new ArrayList<Student>();
        List<Group> groups = new ArrayList<Group>();
        List<Address> addresses = new ArrayList<Address>();
        List<Reason> reasons = new ArrayList<Reason>();
        List<Activity> activities = new ArrayList<Activity>();
        List<Batch> batches = new ArrayList<Batch>();
        List<Message> messages = new ArrayList<Message>();
        List<Guest> guests = new ArrayList<Guest>();
        List<Gate> gates = new ArrayList<Gate>();
        /** getModelContent templates per modelType, with {userName} {teacherName} {reservationTime} {address} {reservationContent}. */
        Map<String, String> models = new HashMap<String, String>();
        Version version = new Version();
    }

    /** The newest app version; versionAddress is served over GET. */
    static class Version {
        int versionNum;
        String versionName = "", versionAddress = "";
    }
}
