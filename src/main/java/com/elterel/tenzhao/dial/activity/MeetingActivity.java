/*
 * Shows a running conference call as a grid of members and polls their call states once a second
 * while the screen is open. onCreate reads the member list and conference name from the intent,
 * builds the grid, registers a call-state listener and posts the first poll message (what 17).
 * Each poll joins the members' numbers with commas, requests their states, stores matching results
 * in meetMap and refreshes the adapter, which reads that map when drawing each cell. The finish
 * button or low memory ends the conference, and the screen closes only once the server reports
 * success; a ringing call that returns to idle also closes it.
 */
package com.elterel.tenzhao.dial.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.ExtensionState;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.TeleconferenceHttp;
import com.elterel.tenzhao.view.MemberItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class MeetingActivity extends BaseActivity{

    /**
     * Intent extra keys: MEETING_MEMBER carries a parcelable list of ChatNumberBean, and
     * CONFERENCE_NAME carries the name that endConference sends.
     */
    public static final String MEETING_MEMBER = "meeting_member";
    public static final String CONFERENCE_NAME = "conference_name";
    TextView tvMemberSize;
    GridView gvMember;
    TextView tvFinish;

    /**
     * Members shown in the grid and the source of every poll's numbers; initData replaces a
     * missing extra with an empty list, so it is not null afterwards.
     */
    List<ChatNumberBean> mMembers;

    /**
     * Overwritten in initData by the intent extra, which can be null if the extra is absent.
     */
    String conferenceName = "";

    MemberAdapter mAdapter;
    /**
     * Keyed by the number from the state response as a Long. getView looks entries up with
     * Long.valueOf of the digits of the member's phone string, so both must parse to the same value.
     */
    private Map<Long, ExtensionState> meetMap = new HashMap();
    /**
     * Stops requests from overlapping: it is set before a state request is sent and cleared in
     * both callbacks, so a tick that fires while a request is pending only reschedules the next
     * tick.
     */
    private boolean isGetConferenceState = false;
    /**
     * Only RINGING is ever stored here, so an IDLE report closes the screen only when a ring came
     * before it.
     */
    private int oldState = TelephonyManager.CALL_STATE_IDLE;
    private MyPhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comunication);
        initView();
        initData();
        // The listener is registered after initView and initData, because a call-state change can
        // call finish().
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new MyPhoneStateListener();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // First poll after one second; each tick then posts the next one.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending poll so the handler stops rescheduling itself once the screen is gone.
        mHandler.removeMessages(17);
        // Stops following the phone line, so the closed screen no longer reacts to calls.
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // Under memory pressure the whole conference is ended on the server, not just this screen.
        endConference();
        super.onLowMemory();
    }

    // Polls the conference member states once per second
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 17 is the poll tick; the tick is reposted at the end of this branch even
            // when there are no members, so polling runs until the message is removed.
            if (msg.what == 17) {
                if (mMembers != null && mMembers.size() > 0) {
                    StringBuilder members = new StringBuilder();
                    String param = "";
                    for (ChatNumberBean entry : mMembers) {
                        // Each member's contact string is passed through PhoneUtile.PhoneNumberule
                        // before it is added to the request.
                        String number = PhoneUtile.PhoneNumberule(entry.getPhoneContacts());
                        members.append(number + ",");
                    }
                    // Drops the trailing comma: "123,456," becomes "123,456". If the string is
                    // just "," (one member with an empty number), the comma is at index 0, param
                    // stays empty and no request is sent.
                    if (members.toString().lastIndexOf(",") > 0 && members.toString().lastIndexOf(",") == members.toString().length() - 1) {
                        param = members.deleteCharAt(members.length() - 1).toString();
                    }

                    // Skips the request when there are no numbers or when an earlier request has
                    // not answered yet.
                    if (!TextUtils.isEmpty(param) && !isGetConferenceState) {
                        isGetConferenceState = true;

                        TeleconferenceHttp.getConferenceState(MeetingActivity.this, param, new StringMsgParser() {
                            @Override
                            public void onSuccess(String result) {
                                Gson gson = new Gson();
                                // The response is parsed as a JSON array of ExtensionState; a null
                                // or empty result leaves meetMap unchanged.
                                List<ExtensionState> extensionList = gson.fromJson(result, new TypeToken<List<ExtensionState>>() {

                                }.getType());
                                if (extensionList != null && extensionList.size() > 0) {
                                    for (ExtensionState exten : extensionList) {
                                        for (ChatNumberBean chatNumB : mMembers) {
                                            // Matches by value, on the member's digits (a
                                            // landline's leading 0 is not in the Long), and keeps
                                            // only states for this meeting's numbers. Entries stay
                                            // in the map until a newer state for the same number
                                            // replaces them.
                                            if (exten.getNumber().equals(Long.valueOf(chatNumB.getPhoneContacts().replaceAll("\\D", "")))) {
                                                meetMap.put(exten.getNumber(), exten);
                                            }
                                        }
                                    }
                                }

                                // Refreshes the grid after every successful response, even when
                                // nothing matched, then allows the next request.
                                mAdapter.notifyDataSetChanged();
                                isGetConferenceState = false;
                            }

                            @Override
                            public void onFailed(String msg) {
                                // A failed request only clears the guard; the next tick tries
                                // again.
                                isGetConferenceState = false;
                            }
                        });
                    }
                }
                // Reschedules one second later regardless of the outcome of this tick.
                mHandler.sendEmptyMessageDelayed(17, 1000);
            }
        }
    };




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes menu, home, back and power key presses so they skip the default handling; the
        // screen is left through the finish button.
        if ((KeyEvent.KEYCODE_MENU == keyCode) || (KeyEvent.KEYCODE_HOME == keyCode) || (KeyEvent.KEYCODE_BACK == keyCode) || KeyEvent.KEYCODE_POWER == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_MENU == keyCode) || (KeyEvent.KEYCODE_HOME == keyCode) || (KeyEvent.KEYCODE_BACK == keyCode) || KeyEvent.KEYCODE_POWER == keyCode) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Empty on purpose to match the key handling: Back does nothing here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initView() {
        super.initView();
        tvMemberSize = (TextView) findViewById(R.id.tvMemberSize);
        gvMember = (GridView) findViewById(R.id.gvMember);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        // Uses the base title bar with the multi-call title and hides its back and right icons.
        tvTitle.setText(R.string.mutiCall);
        ivBack.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // The member list comes from the intent extra, and a missing list becomes empty so the
        // adapter and poll can use it without null checks.
        mMembers = getIntent().getParcelableArrayListExtra(MEETING_MEMBER);
        conferenceName = getIntent().getStringExtra(CONFERENCE_NAME);
        if (mMembers == null) {
            mMembers = new ArrayList<>();
        }
        // The label shows the total number of members given at start; it is not updated later.
        tvMemberSize.setText("当前通话总人数：" + mMembers.size() + "人");
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endConference();
            }
        });

        mAdapter = new MemberAdapter();
        gvMember.setAdapter(mAdapter);
    }

    /**
     * Asks the server to end the named conference for "all". On success it stops polling and
     * closes the screen; on failure it shows the message and polling goes on.
     */
    private void endConference() {
        TeleconferenceHttp.endConference(this, conferenceName, "all", new StringMsgParser() {
            @Override
            public void onSuccess(String result) {

                mHandler.removeMessages(17);
                finish();
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(MeetingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid always has at least 9 cells: 4 members give 9 cells with 5 blanks, and 12
            // members give 12 cells.
            return mMembers.size() >= 9 ? mMembers.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return mMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new MemberItemView(MeetingActivity.this);
            }
            // Cells past the member list show an empty placeholder with status 0.
            if (position < mMembers.size()) {
                ChatNumberBean bean = mMembers.get(position);
                ((MemberItemView) convertView).setData(bean);

                // The stored number may hold spaces or other separators: only its digits are
                // parsed.
                Long phoneNumber = Long.valueOf(bean.getPhoneContacts().replaceAll("\\D", ""));
                // The cell's status is set only when a state has been stored for this number.
                if (meetMap.get(phoneNumber) != null) {
                    ((MemberItemView) convertView).updateStatus(meetMap.get(phoneNumber).getStateValue());
                }
            } else {
                ((MemberItemView) convertView).setEmptyData();
                ((MemberItemView) convertView).updateStatus(0);
            }
            return convertView;
        }
    }

    /**
     * Closes the screen when a call that rang goes back to idle.
     */
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // OFFHOOK falls to the default case and leaves oldState alone, so both RINGING
                    // then IDLE and RINGING then OFFHOOK then IDLE (an answered incoming call that
                    // ends) close the screen.
                    if (MeetingActivity.this.oldState == TelephonyManager.CALL_STATE_RINGING) {
                        oldState = TelephonyManager.CALL_STATE_IDLE;
                        finish();
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING:

                    // Records the ring so the next IDLE report is treated as the end of that call.
                    MeetingActivity.this.oldState = TelephonyManager.CALL_STATE_RINGING;

                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
