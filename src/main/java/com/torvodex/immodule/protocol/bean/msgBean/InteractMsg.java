/*
 * XStream mapping for the body of an interaction-protocol system message: a <package> root with a
 * serviceName child and an iq child. Iq carries id, type, from and to as attributes and four
 * sub-elements, contact, conference, notify and schnotice, each holding an item element whose
 * attributes carry the details; element and attribute names come from field names unless an alias
 * says otherwise. Reading code goes from iq to the sub-element for the message kind, then to its
 * item. Each level is Serializable, so the whole tree can also be passed as one Java object.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * 交互协议接收消息的系统消息中body转换为消息体的实体类
 */
@XStreamAlias(value = "package")
public class InteractMsg implements Serializable {
    /**
     * Fixed so that Java-serialized InteractMsg objects stay readable while the class layout is
     * unchanged.
     */
    private static final long serialVersionUID = 2006198017142309351L;

    /**
     * No attribute annotation, so it is read from and written to a <serviceName> child element of
     * <package>.
     */
    private String serviceName;

    /**
     * Starts as an empty Iq, so getIq() on a new InteractMsg is non-null; setIq can still replace
     * it with null.
     */
    private Iq iq = new Iq(); //iq元素信息

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the live Iq, so a caller can fill nested fields in place, such as
     * getIq().getContact().setAction(...), without calling setIq.
     */
    public Iq getIq() {
        return iq;
    }

    public void setIq(Iq iq) {
        this.iq = iq;
    }

    /**
     * Maps the <iq> child. Each of its four sub-objects starts non-null and XStream leaves out
     * only null fields, so writing a freshly built Iq emits all four sub-elements, even ones the
     * message kind doesn't use; only a field set to null is left out.
     */
    public static class Iq implements Serializable {

        /**
         * The four attributes id, type, from and to sit on the <iq> tag itself rather than in
         * child elements.
         */
        @XStreamAsAttribute
        private String id;
        @XStreamAsAttribute
        private String type;
        @XStreamAsAttribute
        private String from;
        @XStreamAsAttribute
        private String to;

        /**
         * An empty Contact whose item is still null; unlike the other three sub-objects, its item
         * is not pre-built.
         */
        private Contact contact = new Contact(); //添加联系人信息

        private Conference conference = new Conference();//创建群组

        private Notify notify = new Notify();//获取排课消息、获取成绩

        private Schnotice schnotice = new Schnotice(); //订阅/取消订阅公众号

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getTo() {
            return to;
        }

        /**
         * Returns the stored object, not a copy, so edits to the result change this Iq.
         */
        public Contact getContact() {
            return contact;
        }

        public String getFrom() {
            return from;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setContact(Contact contact) {
            this.contact = contact;
        }

        public Schnotice getSchnotice() {
            return schnotice;
        }

        public void setSchnotice(Schnotice schnotice) {
            this.schnotice = schnotice;
        }

        public Conference getConference() {
            return conference;
        }

        /**
         * Setters on Iq store the given object as is, so two messages given the same Contact,
         * Conference, Notify or Schnotice share it and change together.
         */
        public void setConference(Conference conference) {
            this.conference = conference;
        }

        public Notify getNotify() {
            return notify;
        }

        public void setNotify(Notify notify) {
            this.notify = notify;
        }

        //联系人 实体类
        public static class Contact implements Serializable {

            /**
             * Contact maps the <contact> sub-element; xmlns and action are attributes on that tag,
             * while operator and item are child elements.
             */
            @XStreamAsAttribute
            private String xmlns;

            @XStreamAsAttribute
            private String action; //操作行为

            private String operator; //操作删除人员的业务缩写

            /**
             * Not initialised, so getItem returns null on a new Contact until setItem runs;
             * callers must check before reading item fields.
             */
            private Item item; //其他信息

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            /**
             * Maps <contact>'s <item> element; every field is an attribute, and each underscore
             * field is renamed by its alias to a hyphenated name such as profile-name.
             */
            public static class Item implements Serializable {

                /**
                 * jid, to, thread and info have no alias, so their attribute names equal the field
                 * names.
                 */
                @XStreamAsAttribute
                private String jid; //别人的jid

                /**
                 * The alias sets the attribute name profile-name; the Java name profile_name only
                 * shows up in the getter and setter names.
                 */
                @XStreamAlias("profile-name")
                @XStreamAsAttribute
                private String profile_name; //别人的姓名

                @XStreamAlias("profile-avatar")
                @XStreamAsAttribute
                private String profile_avatar; //别人的头像

                @XStreamAlias("profile-mobile")
                @XStreamAsAttribute
                private String profile_mobile; //别人的手机号

                /**
                 * An int, so a missing profile-sex attribute leaves 0 and a non-numeric one fails
                 * XStream's int conversion; on output it is always written, as 0 if never set.
                 */
                @XStreamAlias("profile-sex")
                @XStreamAsAttribute
                private int profile_sex; //回性别

                /**
                 * This to belongs to the item and is separate from the to attribute on <iq>; the
                 * two are read into different objects.
                 */
                @XStreamAsAttribute
                private String to; //发起消息jid，添加联系人时

                @XStreamAsAttribute
                private String thread;
                @XStreamAlias("action-code")
                @XStreamAsAttribute
                private String action_code;
                @XStreamAsAttribute
                private String info;

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public String getThread() {
                    return thread;
                }

                public void setThread(String thread) {
                    this.thread = thread;
                }

                public String getJid() {
                    return jid;
                }

                public String getAction_code() {
                    return action_code;
                }

                public void setAction_code(String action_code) {
                    this.action_code = action_code;
                }

                public void setJid(String jid) {
                    this.jid = jid;
                }

                public String getProfile_name() {
                    return profile_name;
                }

                public void setProfile_name(String profile_name) {
                    this.profile_name = profile_name;
                }

                public String getProfile_avatar() {
                    return profile_avatar;
                }

                public void setProfile_avatar(String profile_avatar) {
                    this.profile_avatar = profile_avatar;
                }

                public String getProfile_mobile() {
                    return profile_mobile;
                }

                public void setProfile_mobile(String profile_mobile) {
                    this.profile_mobile = profile_mobile;
                }

                public int getProfile_sex() {
                    return profile_sex;
                }

                public void setProfile_sex(int profile_sex) {
                    this.profile_sex = profile_sex;
                }

                public String getTo() {
                    return to;
                }

                public void setTo(String to) {
                    this.to = to;
                }

            }

            public String getXmlns() {
                return xmlns;
            }

            public String getAction() {
                return action;
            }

            public Item getItem() {
                return item;
            }

            /**
             * Replaces the item; passing null means no item element is written.
             */
            public void setItem(Item item) {
                this.item = item;
            }

            public void setXmlns(String xmlns) {
                this.xmlns = xmlns;
            }

            public void setAction(String action) {
                this.action = action;
            }

        }


        //创建群聊Iq类
        public static class Conference implements Serializable {

            /**
             * Conference maps the <conference> sub-element: xmlns, action and status are
             * attributes, while item and roomjid are child elements.
             */
            @XStreamAsAttribute
            private String xmlns;

            @XStreamAsAttribute
            private String action;

            @XStreamAsAttribute
            private String status;

            /**
             * Pre-built, so getItem on a new Conference is non-null, and writing one emits an
             * <item/> element even if no item field is set.
             */
            private Item item = new Item();

            /**
             * roomjid is a child element with text content, not an attribute like the other
             * strings in this class.
             */
            private String roomjid;


            /**
             * Maps <conference>'s <item>; all its fields are String attributes named exactly as
             * the fields, since none has an alias.
             */
            public static class Item implements Serializable {

                @XStreamAsAttribute
                private String action;

                @XStreamAsAttribute
                private String to;

                @XStreamAsAttribute
                private String jid;

                @XStreamAsAttribute
                private String invitejid;

                @XStreamAsAttribute
                private String mobile;

                @XStreamAsAttribute
                private String name;

                @XStreamAsAttribute
                private String thread;

                @XStreamAsAttribute
                private String avatar;

                @XStreamAsAttribute
                private String info;

                /**
                 * manager is a String attribute, so whatever it carries stays as text and is not
                 * parsed here.
                 */
                @XStreamAsAttribute
                private String manager;

                /**
                 * Unlike profile-sex in the other item classes, sex here is a String attribute, so
                 * any text is kept as is and an absent value stays null.
                 */
                @XStreamAsAttribute
                private String sex;

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }



                public String getAction() {
                    return action;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public String getTo() {
                    return to;
                }

                public void setTo(String to) {
                    this.to = to;
                }

                public String getJid() {
                    return jid;
                }

                public void setJid(String jid) {
                    this.jid = jid;
                }

                public String getInvitejid() {
                    return invitejid;
                }

                public void setInvitejid(String invitejid) {
                    this.invitejid = invitejid;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getThread() {
                    return thread;
                }

                public void setThread(String thread) {
                    this.thread = thread;
                }

                public String getManager() {
                    return manager;
                }

                public void setManager(String manager) {
                    this.manager = manager;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }
            }

            public String getXmlns() {
                return xmlns;
            }

            public void setXmlns(String xmlns) {
                this.xmlns = xmlns;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Item getItem() {
                return item;
            }

            /**
             * Passing null drops the <item> element from output and makes later getItem calls
             * return null.
             */
            public void setItem(Item item) {
                this.item = item;
            }

            public String getRoomjid() {
                return roomjid;
            }

            public void setRoomjid(String roomjid) {
                this.roomjid = roomjid;
            }
        }

        //排课信息GG类
        public static class Notify implements Serializable {

            /**
             * Notify maps the <notify> sub-element, with an xmlns attribute and one pre-built item
             * child.
             */
            @XStreamAsAttribute
            private String xmlns;

            private Item item = new Item();

            /**
             * Maps <notify>'s <item>; to, info and thread keep their field names as attribute
             * names, while the underscore fields use hyphenated aliases such as action-code,
             * action-text and fail-info.
             */
            public static class Item implements Serializable {

                @XStreamAsAttribute
                private String to;

                @XStreamAsAttribute
                private String info;

                /**
                 * The alias maps this to action-code, the same attribute name Contact.Item uses
                 * for its own action_code.
                 */
                @XStreamAlias("action-code")
                @XStreamAsAttribute
                private String action_code;

                @XStreamAlias("action-text")
                @XStreamAsAttribute
                private String action_text;

                @XStreamAsAttribute
                private String thread;

                /**
                 * profile-id appears here and in Schnotice.Item, but not in Contact.Item, which
                 * has a jid attribute instead.
                 */
                @XStreamAlias("profile-id")
                @XStreamAsAttribute
                private String profile_id;

                @XStreamAlias("profile-name")
                @XStreamAsAttribute
                private String profile_name;

                @XStreamAlias("profile-avatar")
                @XStreamAsAttribute
                private String profile_avatar;

                @XStreamAlias("profile-mobile")
                @XStreamAsAttribute
                private String profile_mobile;

                /**
                 * Same int behaviour as Contact.Item's profile-sex: 0 when absent, and always
                 * written on output.
                 */
                @XStreamAlias("profile-sex")
                @XStreamAsAttribute
                private int profile_sex;

                @XStreamAlias("fail-info")
                @XStreamAsAttribute
                private String fail_info;

                public int getProfile_sex() {
                    return profile_sex;
                }

                public void setProfile_sex(int profile_sex) {
                    this.profile_sex = profile_sex;
                }

                public String getProfile_name() {
                    return profile_name;
                }

                public void setProfile_name(String profile_name) {
                    this.profile_name = profile_name;
                }

                public String getProfile_avatar() {
                    return profile_avatar;
                }

                public void setProfile_avatar(String profile_avatar) {
                    this.profile_avatar = profile_avatar;
                }

                public String getProfile_mobile() {
                    return profile_mobile;
                }

                public void setProfile_mobile(String profile_mobile) {
                    this.profile_mobile = profile_mobile;
                }

                public String getAction_code() {
                    return action_code;
                }

                public void setAction_code(String action_code) {
                    this.action_code = action_code;
                }

                public String getTo() {
                    return to;
                }

                public void setTo(String to) {
                    this.to = to;
                }

                public String getProfile_id() {
                    return profile_id;
                }

                public void setProfile_id(String profile_id) {
                    this.profile_id = profile_id;
                }

                public String getThread() {
                    return thread;
                }

                /**
                 * fail-info appears only on Notify items; the Contact, Conference and Schnotice
                 * item classes have no such attribute.
                 */
                public String getFail_info() {
                    return fail_info;
                }

                public void setFail_info(String fail_info) {
                    this.fail_info = fail_info;
                }

                public void setThread(String thread) {
                    this.thread = thread;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public String getAction_text() {
                    return action_text;
                }

                public void setAction_text(String action_text) {
                    this.action_text = action_text;
                }
            }

            public String getXmlns() {
                return xmlns;
            }

            public Item getItem() {
                return item;
            }

            public void setItem(Item item) {
                this.item = item;
            }

            public void setXmlns(String xmlns) {
                this.xmlns = xmlns;
            }
        }

        //订阅、取消订阅公众号
        public static class Schnotice implements Serializable {

            /**
             * Schnotice maps the <schnotice> sub-element; xmlns and schoolId are attributes, and
             * item is a pre-built child element.
             */
            @XStreamAsAttribute
            private String xmlns;

            /**
             * schoolId keeps its camel-case field name as the attribute name.
             */
            @XStreamAsAttribute
            private String schoolId;

            private Item item = new Item();

            public String getXmlns() {
                return xmlns;
            }

            public void setXmlns(String xmlns) {
                this.xmlns = xmlns;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public Item getItem() {
                return item;
            }

            /**
             * Passing null leaves <item> out when written and makes getItem return null
             * afterwards.
             */
            public void setItem(Item item) {
                this.item = item;
            }

            /**
             * Maps <schnotice>'s <item>. Its attribute names differ from Notify.Item for fields
             * with the same name: action_code is read from profile-code, not action-code, and
             * action_tex and answer_text come from profile-tex and profile-text, so code shared
             * between the two item kinds can't assume one set of attribute names.
             */
            public static class Item implements Serializable {

                @XStreamAsAttribute
                private String to;

                @XStreamAsAttribute
                private String thread;

                @XStreamAsAttribute
                private String info;

                @XStreamAlias("profile-code")
                @XStreamAsAttribute
                private String action_code;

                @XStreamAlias("profile-tex")
                @XStreamAsAttribute
                private String action_tex;

                /**
                 * answer_text and action_tex both use the profile- prefix; the aliases, not the
                 * field names, decide which attribute each one reads.
                 */
                @XStreamAlias("profile-text")
                @XStreamAsAttribute
                private String answer_text;

                /**
                 * classId has no alias, so its attribute keeps the camel-case name classId, unlike
                 * the hyphenated profile attributes beside it.
                 */
                @XStreamAsAttribute
                private String classId;

                @XStreamAlias("profile-mobile")
                @XStreamAsAttribute
                private String profile_mobile;

                @XStreamAlias("profile-id")
                @XStreamAsAttribute
                private String profile_id;

                @XStreamAlias("profile-name")
                @XStreamAsAttribute
                private String profile_name;

                @XStreamAlias("profile-avatar")
                @XStreamAsAttribute
                private String profile_avatar;

                /**
                 * An int as in the other item classes: 0 when absent, and written as
                 * profile-sex="0" on a new item.
                 */
                @XStreamAlias("profile-sex")
                @XStreamAsAttribute
                private int profile_sex;

                public String getThread() {
                    return thread;
                }

                public void setThread(String thread) {
                    this.thread = thread;
                }

                public String getTo() {
                    return to;
                }

                public void setTo(String to) {
                    this.to = to;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public int getProfile_sex() {
                    return profile_sex;
                }

                public void setProfile_sex(int profile_sex) {
                    this.profile_sex = profile_sex;
                }

                public String getProfile_name() {
                    return profile_name;
                }

                public void setProfile_name(String profile_name) {
                    this.profile_name = profile_name;
                }

                public String getAction_tex() {
                    return action_tex;
                }

                public void setAction_tex(String action_tex) {
                    this.action_tex = action_tex;
                }

                public String getClassId() {
                    return classId;
                }

                public void setClassId(String classId) {
                    this.classId = classId;
                }

                public String getAnswer_text() {
                    return answer_text;
                }

                public void setAnswer_text(String answer_text) {
                    this.answer_text = answer_text;
                }

                public String getProfile_mobile() {
                    return profile_mobile;
                }

                public void setProfile_mobile(String profile_mobile) {
                    this.profile_mobile = profile_mobile;
                }

                public String getProfile_id() {
                    return profile_id;
                }

                public void setProfile_id(String profile_id) {
                    this.profile_id = profile_id;
                }

                public String getAction_code() {
                    return action_code;
                }

                public void setAction_code(String action_code) {
                    this.action_code = action_code;
                }

                public String getProfile_avatar() {
                    return profile_avatar;
                }

                public void setProfile_avatar(String profile_avatar) {
                    this.profile_avatar = profile_avatar;
                }
            }
        }

    }
}
