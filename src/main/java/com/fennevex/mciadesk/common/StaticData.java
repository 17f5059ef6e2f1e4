package com.fennevex.mciadesk.common;

import java.util.Date;

/**
 * Values shared for the whole session. systemDate is the server's date sent at login; the screens
 * use it as "today" when it is set, and the device clock otherwise.
 */
public class StaticData {
    public static Date systemDate;
}
