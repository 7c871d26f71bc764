/*
 * Keeps one shared CallHandler that holds the most recent Context, an optional no-account listener
 * and a static isCALLRate flag. A main-looper Handler clears that flag when it receives message 0.
 * Use getInstance to create the instance, because the Handler field reads mycontext while the
 * constructor runs.
 */
package com.elterel.tenzhao.dial;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class CallHandler {

    public static final String PHONE_NUM = "phone_num";
    public static final String CONTACT = "contact";
    public static final String CALL_TEXT = "call_txt";
    public static final String CALLID = "call_id";
    public static final String CALL_TYPE = "call_type";
    public static final String CONFERENCE_NAME = "conference_name";

    private static Context mycontext;
    public OnAccountsUpdateListener mListen;

    private static Boolean isCALLRate;

    private static CallHandler instance;

    private final int TIME_PROGRESS = 0;



    /**
     * Every call replaces mycontext with the given context. isCALLRate is reset to false only on
     * the first call, when the instance is created.
     */
    public static CallHandler getInstance(Context context){
        mycontext = context;
        if(instance == null){
            instance = new CallHandler();
            isCALLRate = false;
        }
        return instance;
    }

    public void setAccountListen(OnAccountsUpdateListener listen){
        this.mListen =listen;
    }
    public interface OnAccountsUpdateListener {
        public void OnNoAccountListen();
    }
    /**
     * This Handler is built during construction on the main looper of mycontext, so mycontext must
     * already be non-null at that moment. A message whose what equals TIME_PROGRESS (0) sets
     * isCALLRate back to false.
     */
    Handler handle = new Handler(mycontext.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == TIME_PROGRESS){
                isCALLRate = false;
            }
        }
    };


}
