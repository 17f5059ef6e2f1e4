/*
 * Shared static values for the app: server endpoints, request parameter names, action names sent
 * under the cmdAction key, status codes, date patterns, menu labels and a few global flags. The
 * endpoint constants are built by joining BASE_URL and a page name when the class loads. The
 * nested ClientHistory class holds the action names and keys used by the client history screen and
 * its tabs. Several fields are public and not final, so any code can change them at runtime.
 */
package com.fennevex.mciadesk.common;

import android.app.Activity;

/**
 * Has only static members, so it is used without creating an instance.
 */
public class Constants {
    /**
     * Result words that can be compared with server status values.
     */
    public static final String FAIL = "fail";
    public static final String SUCCESS = "success";
    public static final String REPORT = "report";
    public static final String INSURANCE = "insurance";

    /**
     * Both hold the same address. IMAGE_URL and ONLINE_MENU_URL are built from LIVE_PROJ_URL, so
     * the baseUrl system property does not affect them.
     */
    public static final String BASE_PROJ_URL = "https://www.broker-portal.example/ciadesk/";
    public static final String LIVE_PROJ_URL = "https://www.broker-portal.example/ciadesk/";

    /**
     * BASE_URL is not final, but the URLs built from it are computed once, when this class is
     * loaded. Reassigning BASE_URL later does not change URL, LOGIN_URL or the others. The system
     * property partnerdesk.baseUrl, when given, replaces the default address.
     */
    public static String BASE_URL = System.getProperty("partnerdesk.baseUrl", "https://www.partner-online.example/mciadesk/");
    /**
     * Not final, and it adds the company logo folder to the live project address.
     */
    public static String IMAGE_URL = LIVE_PROJ_URL + "images/companyLogo/";

    public static final String URL = BASE_URL + "mcia.fin";
    public static final String LOGIN_URL = BASE_URL + "mobappcialogin.fin";
    public static final String DASHBOARD_URL = BASE_URL + "mobappciadashboard.fin";
    public static final String REPORT_URL = BASE_URL + "mobappciarpt.fin";
    /**
     * ClientHistoryActivity sends both its group and account requests to this endpoint.
     */
    public static final String POLICY_HISTORY_URL = BASE_URL + "mobappciapolicyhistory.fin";

    public static final String SENDER_ID = "YOUR_SENDER_ID";
    /**
     * Holds "NA" until some code stores a real registration id.
     */
    public static String serverRegId = "NA";

    /**
     * Mutable count shared by all code; its starting value is 25.
     */
    public static int NOTIFICATION_LIMIT = 25;
    /**
     * Global flags that any code may read and change.
     */
    public static boolean checkApplicationIsClose = true;
    public static boolean isNetworkConnected = false;

    /**
     * The Indian rupee sign, written as a Unicode escape.
     */
    public static final String RUPEE_SYMBOL = "\u20B9";
    public static final String SEPARATOR = "----";


    //Web Urls
    public static final String ONLINE_MENU_URL = LIVE_PROJ_URL + "login.fin?cmdAction=checkUser";
    /**
     * A full address, while TEST_MENU_URL below has no host part, only the page and query.
     */
    public static final String ONLINE_CLAIM_URL = "https://www.broker-portal.example/portal/claimDesk.fin?fprj=mobileciadesk";

    public static final String TEST_MENU_URL = "login.fin?cmdAction=checkUser";
    public static final String TEST_CLAIM_URL = "https://test.broker-portal.example/portal/claimDesk.fin?fprj=mobileciadesk";

    /**
     * The *_KEY names are query parameter names, and the *_VALUE and plain names are values placed
     * in URLs.
     */
    public static final String URL_HEALTH_VALUE = "health";
    public static final String URL_TWO_WHEELER = "twowheeler";
    public static final String URL_TRAVEL = "travel";
    public static final String URL_MOTOR_VALUE = "motor";
    public static final String URL_BRCODE_KEY = "njbrcode";
    public static final String URL_FRMPROJ_KEY = "fprj";
    public static final String URL_IPRU_VALUE = "ipru";
    public static final String URL_PROJECTURL_KEY = "projecturl";
    public static final String URL_FRMPROJ_VALUE = "mobileciadesk";

    /**
     * Ends with "code=", so the code value is added to the end of this string.
     */
    public static final String DIGITAL_GALLERY_URL = "https://digital.broker-portal.example/digitalgallery/ins/?type=Partner&&code=";

    //Notification URLs
    public static String URL_IMAGE = "http://apps.notify-hub.example/mempdesk/mecomm.fin?cmdAction=getPushImage&file=";
    public static String URL_NOTIFICATION = "http://apps.notify-hub.example/mempdesk/mecomm.fin?cmdAction=redirectToUrl&urlID=";

    //Intent Key
    public static final String DEVICE_ID = "deviceId";
    public static final String PLATFORM = "platform";
    public static final String VERSION = "version";
    public static final String APP_VERSION = "appVersion";
    public static final String OS_VERSION = "osVersion";
    public static final String SERVER_REG_ID = "serverRegId";
    public static final String USER_NAME = "uname";
    public static final String PASSWORD = "passwd";
    public static final String ACTION = "cmdAction";
    public static final String SESSION_ID = "sessionId";
    public static final String LAKH_FORMAT = "converttoLakhs";


    //Pdf key
    public static final String FILE = "file";
    /**
     * Date patterns: day-month-year with dashes or slashes, then month-year with a month name or a
     * month number.
     */
    public static final String DATE_FORMAT = "dd-MM-yyyy";
    public static final String DATE_FORMAT_SLASH = "dd/MM/yyyy";
    public static final String MONTH_FORMAT = "MMM-yyyy";
    public static final String INT_MONTH_FORMAT = "MM-yyyy";
    public static final String ORDER_BY = "orderBy";

    //AutoLogin
    public static final String AUTO_LOGIN_STATUS = "autoLoginStatus";
    /**
     * Y and N values stored under AUTO_LOGIN_STATUS.
     */
    public static final String AUTO_LOGIN_YES = "Y";
    public static final String AUTO_LOGIN_NO = "N";

    public static final String NOTIFICATION_ARRAY = "notificationArray";

    public static final String ENCRYPTEDBRCODE = "encbrcode";
    public static final String COMPANY_CODE = "cCode";
    /**
     * ClientHistoryActivity uses this both as the shared preferences key and as the request
     * parameter name for the branch code.
     */
    public static final String BRCODE = "brCode";
    public static final String BRCATEGORY = "brcategory";
    public static final String PLAN_CODE = "planCode";
    public static final String PLAN_TYPE = "planType";
    public static final String INSURANCE_TYPE = "insType";
    /**
     * Parameter name that carries the chosen group's code in the get-accounts request.
     */
    public static final String GROUP_CODE = "grpCode";
    public static final String POLICY_HOLDER = "policyHolder";
    public static final String POLICY_HOLDER_CODE = "policyHolderCode";
    public static final String FROM_DATE = "fromDate";
    public static final String TO_DATE = "toDate";
    public static final String SYS_DATE = "sysDate";
    public static final String DUE_DATE = "dueDate";
    public static final String PERIOD = "period";
    public static final String PERIOD_INDEX = "periodIndex";
    public static final String PLAN_TYPE_GROUP = "planTypeGrp";
    public static final String STATUS = "status";
    public static final String REPORT_STATUS = "statusTRXN";
    public static final String POLICY_NUMBER = "policyNo";
    public static final String TR_NO = "trNo";
    public static final String TOTAL_PREMIUM = "totalPremium";
    public static final String RETURN_TYPE = "returnType";
    public static final String VALID_LICENCE_DATE = "validLicenceDate";
    public static final String KEY_PAN = "pan";
    public static final String KEY_CIACODE = "ciaCode";

    public static final String KEY_OLD_PASS = "oldPwd";
    public static final String KEY_NEW_PASS = "newPwd";

    /**
     * Status codes mostly short forms. STATUS_NOT_RENEWED and STATUS_RENEWED are plain words
     * instead.
     */
    public static final String STATUS_ALL = "All";
    public static final String STATUS_NI = "NI";
    public static final String STATUS_PR = "PR";
    public static final String STATUS_PRP = "PRP";
    public static final String STATUS_INF_PRO = "INF-PRO";
    public static final String STATUS_INF = "INF";
    public static final String STATUS_REJ = "REJ";
    public static final String STATUS_NOT_INF = "NOT-INF";
    public static final String STATUS_RNW = "RNW";
    public static final String STATUS_NOT_RENEWED = "Not Renewed";
    public static final String STATUS_CHISTORY = "CH";
    public static final String STATUS_RENEWED = "Renewed";

    /**
     * Display labels for menu entries, held as plain text.
     */
    public static final String MENU_PROPOSAL_ENTRY = "Proposal Entry";
    public static final String MENU_CLIENT_REGISTRATION = "Client Registration";
    public static final String MENU_CHANGE_PASSWORD = "Change Password";
    public static final String MENU_LOGOUT = "Logout";
    public static final String MENU_ABOUT_US = "About Us";
    public static final String MENU_HELP = "Help";
    public static final String MENU_DIGITAL_GALLERY = "Digital Gallery";
    public static final String MENU_NOTIFICATION = "Notification";
    public static final String MENU_MCS = "MCS";
    public static final String MENU_TWO_WHEELER = "Two Wheeler";
    public static final String MENU_TRAVEL = "Travel";
    public static final String MENU_MOTOR = "Motor Quote";
    public static final String MENU_HEALTH = "Health Quote";
    public static final String MENU_LIFE = "Life";
    public static final String MENU_CLAIM = "Claim Desk";

    /**
     * Values sent under the ACTION key to choose a server operation.
     */
    public static final String ACTION_GET_FILE_DOWNLOAD = "getFileDownload";

    public static final String ACTION_LOGIN = "checkLoginNew";
    public static final String ACTION_FORGOT_PASSWORD = "validatePAN";
    public static final String ACTION_CHANGE_PASSWORD = "changePassword";
    public static final String ACTION_AUTO_LOGIN = "checkAutoLogin";
    public static final String ACTION_LOGOUT = "updateAutoLoginStatus";
    public static final String ACTION_ONEXITAPP = "onExitApp";
    public static final String ACTION_GET_PLANS = "getPlans";
    public static final String ACTION_GET_ALERTS = "getAlerts";
    public static final String ACTION_GET_TRNX_DB = "getTRXNDB";
    public static final String ACTION_GET_REPORT_DATA = "getRPTTRXNS";
    /**
     * Also used as the action for the renewals tab of the client history pager.
     */
    public static final String ACTION_GET_RENEWAL_DATA = "getRenewalTRXNS";
    public static final String ACTION_GET_DASHBOARD_DATA = "getDBdata";
    public static final String ACTION_GET_POLICY_HOLDERS = "getPolicyHolders";
    public static final String ACTION_GET_POLICY_NUMBERS = "getPolicyNumbers";
    public static final String ACTION_GET_TRNX_DEFAULT_FILTER_DATA = "getTRXNRptDefaultFilter";
    public static final String ACTION_GET_TRNX_FILTER_VALUES = "getTRXNFilterValues";
    public static final String ACTION_GET_FILTERED_TRNX = "getFilteredTRXN";
    public static final String ACTION_GET_FILTERD_REPORT_DATA = "getFilteredRPTTRXNS";
    public static final String ACTION_GET_REPORT_DETAILS = "getTRXNDetails";

    public static final String CLEAR_FILTERS = "clearFilters";

    /**
     * Report categories and the filter kinds for reports and the dashboard.
     */
    public enum ReportType {All, Inforce, Proposed, Rejected, Renewals}

    public enum ReportFilterType {Period, Type, Insurer, Plan, Status, PolicyHolder, PolicyNumber}

    public enum DashboardFilterType {Type, Insurer, Plan}

    /**
     * One Activity reference shared by all code; nothing in this class assigns it.
     */
    public static Activity activity;

    /**
     * The client history screen sends ACTION_GET_GROUPS and ACTION_GET_ACCOUNTS itself and hands
     * three of the others to its tab fragments.
     */
    public static class ClientHistory {
        public static final String ACTION_GET_GROUPS = "getGroups";
        public static final String ACTION_GET_ACCOUNTS = "getAccounts";
        public static final String ACTION_GET_NOT_LIVE_POLICIES = "NotLive";
        public static final String ACTION_GET_CLIENT_CLAIMS = "getClientClaims";
        public static final String ACTION_GET_CLIENT_POLICIES = "getClientPolicies";

        public static final String ACTION_CLAIM_DETAILS = "getClaimDetails";

        public static final String POLICY_TYPE = "policyType";
        public static final String IN_DATE = "inDate";
        public static final String CLAIM_ID = "claimID";

        /**
         * Same text as Constants.POLICY_HOLDER, and RENEWED matches STATUS_RENEWED.
         */
        public static final String POLICY_HOLDER = "policyHolder";
        public static final String RENEWED = "Renewed";
    }
}
