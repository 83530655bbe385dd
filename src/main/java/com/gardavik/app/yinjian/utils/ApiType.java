/*
 * Builds every server endpoint once, when the class loads, by appending a path to BASEURL. All the
 * constants are static final strings derived from BASEURL, so the system property must be set
 * before ApiType is first touched; later changes to the property are not seen.
 */
package com.gardavik.app.yinjian.utils;

/**
 * 接口地址。服务器地址可由系统属性 "yinjian.server" 指定。
 */
public class ApiType {
    public static final String BASEURL = System.getProperty("yinjian.server", "http://127.0.0.1:8080/");
    public static final String BASEURL_M = BASEURL + "m/";

    /**
     * Each endpoint below is BASEURL plus the constant's name in lower case (GET_SERVICE_SELF
     * becomes "get_service_self"). The constants are in ASCII order of their names, so a new one
     * belongs where its name sorts.
     */
    public static final String ACCOUNT_DETAILS = BASEURL + "account_details";
    public static final String ADD_VIEWNUM = BASEURL + "add_viewnum";
    public static final String APPOINTSERVICE = BASEURL + "appointservice";
    /**
     * HttpPostUploadUtil.formUpload posts here and turns the reply into a HeaderBean through
     * HeaderParser.
     */
    public static final String AVATAR = BASEURL + "avatar";
    public static final String BIND_THIRD_LOGIN = BASEURL + "bind_third_login";
    public static final String BUYERS_CANCEL_ORDER = BASEURL + "buyers_cancel_order";
    public static final String BUYERS_COMPLETE_ORDER = BASEURL + "buyers_complete_order";
    public static final String BUYERS_EVALUATE_ORDER = BASEURL + "buyers_evaluate_order";
    public static final String BUYERS_PAY_ORDER = BASEURL + "buyers_pay_order";
    public static final String BUYERS_REFUND_ORDER = BASEURL + "buyers_refund_order";
    public static final String CHANGEUSERINFO = BASEURL + "changeuserinfo";
    public static final String CHECK_ISAPPOINT = BASEURL + "check_isappoint";
    public static final String CHECK_PASSWORD = BASEURL + "check_password";
    public static final String CHECK_PHONE = BASEURL + "check_phone";
    public static final String CHECK_REALNAME = BASEURL + "check_realname";
    public static final String CHECK_THIRD_LOGIN = BASEURL + "check_third_login";
    public static final String DEL_ORDER = BASEURL + "del_order";
    public static final String DEL_SERVICE = BASEURL + "del_service";
    public static final String DO_COLLECTION = BASEURL + "do_collection";
    public static final String DO_LOGIN = BASEURL + "do_login";
    public static final String DO_MASTER = BASEURL + "do_master";
    public static final String DO_PERFECT = BASEURL + "do_perfect";
    public static final String DO_REGISTER = BASEURL + "do_register";
    public static final String DO_SERVICE = BASEURL + "do_service";
    public static final String GETAVATARANDNAME = BASEURL + "getavatarandname";
    /**
     * Its reply is parsed into GetUserInfoBean, whose MsgBean can also be stored in the user_info
     * table.
     */
    public static final String GETUSERINFO = BASEURL + "getuserinfo";
    public static final String GETVERIFYCODE = BASEURL + "getverifycode";
    public static final String GETWECHATSIGN = BASEURL + "getwechatsign";
    public static final String GET_CATEGORY = BASEURL + "get_category";
    public static final String GET_COLLECTION = BASEURL + "get_collection";
    public static final String GET_COMMENT = BASEURL + "get_comment";
    public static final String GET_JINGXUAN = BASEURL + "get_jingxuan";
    public static final String GET_ORDERINFO = BASEURL + "get_orderinfo";
    public static final String GET_ORDERLIST = BASEURL + "get_orderlist";
    public static final String GET_SERVICE = BASEURL + "get_service";
    public static final String GET_SERVICE_BYCATE = BASEURL + "get_service_bycate";
    public static final String GET_SERVICE_BYUID = BASEURL + "get_service_byuid";
    /**
     * Its reply is parsed into GetServiceSelfBean.
     */
    public static final String GET_SERVICE_SELF = BASEURL + "get_service_self";
    public static final String GET_TEMPLATE = BASEURL + "get_template";
    public static final String ORDER_FLAG = BASEURL + "order_flag";
    public static final String PROBLEM_FEEDBACK = BASEURL + "problem_feedback";
    public static final String RESET_PASSWORD = BASEURL + "reset_password";
    public static final String SELLER_COMPLETE_ORDER = BASEURL + "seller_complete_order";
    public static final String SELLER_NOREFUND_ORDER = BASEURL + "seller_norefund_order";
    public static final String SELLER_RECEIVE_ORDER = BASEURL + "seller_receive_order";
    public static final String SELLER_REFUND_ORDER = BASEURL + "seller_refund_order";
    public static final String SELLER_REFUSE_ORDER = BASEURL + "seller_refuse_order";
    public static final String UPD_MASTER = BASEURL + "upd_master";
    /**
     * CasePicUtil posts one image here in the "upfile" field and reads a JSON reply with ret and
     * msg.
     */
    public static final String UPLOADTOLOCAL = BASEURL + "uploadtolocal";
    public static final String WITHDRAW_CASH = BASEURL + "withdraw_cash";
}
