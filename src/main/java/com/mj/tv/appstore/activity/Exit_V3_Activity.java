package com.mj.tv.appstore.activity;

/**
 * The exit screen of Home_V4: the server's OTT_EXIT pictures, "start" stays (RESULT_OK), "exit" ends the
 * app (RESULT_CANCELED), as Exit_V2_Activity.
 */
public class Exit_V3_Activity extends Exit_V2_Activity {
}
