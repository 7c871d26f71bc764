/*
 * Runs a phone dial screen: a twelve-key pad types into a formatted number field, each key press
 * queues a DTMF tone through a main-thread Handler, and the typed digits drive a T9 search over
 * the user's stored contacts. When the field is empty, the list under the pad shows the device
 * call log instead. That log is loaded first from the ProfileDo cache and then refreshed by an
 * AsyncTask. mDataList is what the single DialContactAdapter draws: callers clear it, and
 * setUpView then fills it from mRecordList or from filter results. Numbers PhoneUtile accepts are
 * dialed through ActionPhoneActivity; others go through a confirm dialog and a CALL_PHONE
 * permission request whose granted result places an ACTION_CALL.
 */
package com.elterel.tenzhao.dial.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.dataFromService;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.ChatNumberBeanDao;
import com.elterel.tenzhao.db.Entity.external.PhoneInfoBean;
import com.elterel.tenzhao.dial.DialContactView;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.dial.contact.widget.t9search.T9SearchSupport;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.GestureListener;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.NumberUtil;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.RecordEntity;
import com.elterel.tenzhao.view.ActionPhoneActivity;
import com.elterel.tenzhao.view.ContentWithSpaceEditText;
import com.elterel.tenzhao.view.DialogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * onCreate runs initView before initData, because the record loading in initData uses lvContacts,
 * dial_no_date_view and the other views that initView looks up.
 */
public class DialActivity extends BaseActivity {

    /**
     * What-code of the Handler message that carries a tone index in msg.obj to playTone.
     */
    private final static int PLAY_TONE = 1;
    /**
     * Length of each key tone in milliseconds, passed to ToneGenerator.startTone.
     */
    private static final int DTMF_DURATION_MS = 120;
    private static final HashMap mToneMap = new HashMap();
    private final int RECODE_TYPE = 0;//通话记录
    private final int CONTACTS_TYPE = 1;//联系人
    final int RIGHT = 0;
    final int LEFT = 1;
    /**
     * Static, so it is shared by every instance of this activity; initData recomputes it from the
     * system DTMF setting and the key_sounds preference each time it runs, and playTone returns
     * early while it is false.
     */
    private static boolean mDTMFToneEnabled;
    ImageView dial_no_date_view;
    RelativeLayout listview_d, activity_dial;
    LinearLayout ivBack, ivDial, callkey_layout, dial_layout, ivHome, linearLayout1, linearLayout2, linearLayout3, linearLayout4;
    ListView lvContacts;
    TextView dial_info;
    /**
     * 1 while the four keypad rows are visible, 0 while they are collapsed; ChangeKeyBroadView
     * lays the panel out for this value.
     */
    int keyBroadStatus = 1;
    protected boolean isSearchMode = false;
    protected InputMethodManager inputMethodManager;
    /**
     * Stays false until the first background call-log refresh finishes; until then setUpView does
     * not switch an empty record list to the no-data view.
     */
    boolean isRecodeState = false;
    DialContactAdapter mAdapter;
    T9Filter mT9Filter;
    private ContentWithSpaceEditText dial_number_text;
    int Display_height;
    int Display_width;

    /**
     * Call-log rows, newest first. In record mode mDataList holds the same entries in the same
     * order, and the adapter reads record rows from this list by position.
     */
    private List<ContactItemInterface> mRecordList = new ArrayList<>();
    /**
     * All ChatNumberBean rows for the signed-in user; the T9 filter searches this list and does
     * not change it.
     */
    private List<ContactItemInterface> mContactList = new ArrayList<>();
    /**
     * Rows the adapter draws; setUpView only appends, so each caller clears it first.
     */
    private List<ContactItemInterface> mDataList = new ArrayList<>();
    /**
     * Numbers picked for batch deletion in edit mode, mapped to the row position they were picked
     * at; delRecordList removes every log row whose number is a key.
     */
    private HashMap<String, Integer> mSelectItemHashMap = new HashMap<>();

    /**
     * Pixels removed from the key panel when the keypad collapses: four times the first row's
     * height.
     */
    int keyBroadHeight = 0;
    /**
     * 1 means selection mode, where tapping a record toggles it for deletion instead of loading
     * its number into the field.
     */
    int isEditStatus = 0;//0=非选择模式
    /**
     * Number last taken from the field by the dial key, with spaces removed; dial() and the
     * CALL_PHONE permission result both read it.
     */
    String phoneNumber;

    private ToneGenerator mToneGenerator;
    /**
     * Guards creation and use of mToneGenerator in initData and playTone.
     */
    private Object mToneGeneratorLock = new Object();
    ClipboardManager copy;
    /**
     * Request code passed on for the CALL_PHONE permission; onRequestPermissionsResult places the
     * call directly when it comes back granted.
     */
    private final int REQUEST_CODE_CALL_PHONE = 101;
    /**
     * Request code for asking READ_CALL_LOG and READ_CONTACTS together; the grant results follow
     * that order.
     */
    private final int REQUEST_CODE_READ_PHONE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before setContentView because hideSoftKeyboard, called next, uses it.
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_dial);
        hideSoftKeyboard();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("通话");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Display_height = dm.heightPixels;
        Display_width = dm.widthPixels;

        callkey_layout = findViewById(R.id.callkey_layout);
        ViewGroup.LayoutParams params = callkey_layout.getLayoutParams();
        // The key panel is 105% of the screen width tall; on a 1080-pixel-wide screen that is 1080
        // * 105 / 100 = 1134 pixels. Multiplying first keeps the percentage from being lost to
        // integer division, which would give 105 / 100 = 1.
        params.height = Display_width * 105 / 100;
        callkey_layout.setLayoutParams(params);

        ivRight.setImageResource(R.drawable.dial_edit_img);
        // The edit button stays hidden until a record list is shown; setUpView and checkEditValue
        // toggle it.
        ivRight.setVisibility(View.GONE);

        dial_layout = findViewById(R.id.dial_layout);
        listview_d = findViewById(R.id.listview_d);
        findViewById(R.id.btn_0).setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        findViewById(R.id.btn_3).setOnClickListener(this);
        findViewById(R.id.btn_4).setOnClickListener(this);
        findViewById(R.id.btn_5).setOnClickListener(this);
        findViewById(R.id.btn_6).setOnClickListener(this);
        findViewById(R.id.btn_7).setOnClickListener(this);
        findViewById(R.id.btn_8).setOnClickListener(this);
        findViewById(R.id.btn_9).setOnClickListener(this);
        findViewById(R.id.btnStar).setOnClickListener(this);
        findViewById(R.id.btnPound).setOnClickListener(this);
        dial_number_text = findViewById(R.id.dial_number_text);

        dial_number_text.setClearEnable(false);
        // With no key listener the field takes no typed input, so its text is changed by this
        // class's code, such as addText, UpdateInputNumber and the back-key handlers.
        dial_number_text.setKeyListener(null);
        dial_info = findViewById(R.id.dial_info);
        dial_info.setText("");

        ivHome = findViewById(R.id.ivHome);
        ivHome.setOnClickListener(this);

        ivDial = findViewById(R.id.ivDial);
        ivDial.setOnClickListener(this);

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        activity_dial = findViewById(R.id.activity_dial);
        // The root view passes its touches to MyGestureListener, whose right() callback leaves the
        // screen.
        activity_dial.setLongClickable(true);
        activity_dial.setOnTouchListener(new MyGestureListener(this));

        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        linearLayout3 = findViewById(R.id.linearLayout3);
        linearLayout4 = findViewById(R.id.linearLayout4);

        // Long-pressing the back key clears the whole number and returns to the record list, while
        // a short press deletes one character. Clearing only runs when there is text, so an empty
        // field leaves the list as it is. Returning true consumes the press so it is not also
        // delivered as a click.
        ivBack.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (dial_number_text.getText().toString().length() != 0) {
                    dial_info.setText("");
                    dial_number_text.setText("");
                    checkEditValue();
                }
                return true;
            }

        });
        lvContacts = findViewById(R.id.lvContact);
        dial_no_date_view = findViewById(R.id.dial_no_date_view);
        lvContacts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list collapses the keypad once; while it is already collapsed,
                // nothing changes.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (keyBroadStatus != 0) {
                        keyBroadStatus = 0;
                        ChangeKeyBroadView(keyBroadStatus);
                    }
                }

                // Returning false leaves the event to the ListView, so scrolling and row taps
                // still work.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        copy = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        //音频初始化
        try {
            // The system setting counts as enabled when absent. The generator is built at volume
            // 80 on the DTMF stream, and the volume keys are pointed at that stream. Any exception
            // here, such as the generator failing to initialise, turns tones off and leaves the
            // generator null, which playTone checks.
            mDTMFToneEnabled = Settings.System.getInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1)
                    == 1;
            synchronized (mToneGeneratorLock) {
                if (mDTMFToneEnabled && mToneGenerator == null) {
                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
                    setVolumeControlStream(AudioManager.STREAM_DTMF);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
            mDTMFToneEnabled = false;
            mToneGenerator = null;
        }
        // The app's key_sounds preference overrides the system setting; its default of 0 keeps
        // tones off unless the preference holds another value. The generator may still exist, but
        // playTone returns before using it.
        int sounds = CsipSharedPreferences.getInt("key_sounds", 0);
        if (sounds == 0) {
            mDTMFToneEnabled = false;
        }
        // Created before any key press, since addText and checkEditValue call startSearch, which
        // uses it.
        mT9Filter = new T9Filter();
        //获取 通话 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On Android 6.0 and later, each source is loaded only if its permission is already
            // granted, and both permissions are requested if either is missing; the rest loads
            // from onRequestPermissionsResult. Earlier versions load both at once.
            int phone = ContextCompat.checkSelfPermission(this, "android.permission.READ_CALL_LOG");
            int contacts = ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS");
            if (phone != PackageManager.PERMISSION_GRANTED || contacts != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CALL_LOG",
                        "android.permission.READ_CONTACTS"}, REQUEST_CODE_READ_PHONE);
            }
            if (phone == PackageManager.PERMISSION_GRANTED) {
                RecordeInit();
            }
            if (contacts == PackageManager.PERMISSION_GRANTED) {
                initContact();
            }
        } else {
            RecordeInit();
            initContact();
        }
    }

    //初始化 来电记录
    public void RecordeInit() {
        // Shows the cached ProfileDo list right away, then always starts the background refresh at
        // the end. The cache is put newest first by comparing only its first and last dates: for
        // dates 100, 200, 300 the last beats the first, so the list is reversed to 300, 200, 100.
        // mRecordList is appended to here, not cleared.
        if (ProfileDo.getInstance().RecordList != null) {
            if (ProfileDo.getInstance().RecordList.size() > 0) {
                lvContacts.setVisibility(View.VISIBLE);
                mRecordList.addAll(ProfileDo.getInstance().RecordList);
                RecordEntity recordEntity = (RecordEntity) mRecordList.get(0);
                RecordEntity recordEntity2 = (RecordEntity) mRecordList.get(mRecordList.size() - 1);
                if (recordEntity2.getlDate() > recordEntity.getlDate()) {
                    Collections.reverse(mRecordList);
                }
                mDataList.clear();
                setUpView(mRecordList, RECODE_TYPE);
            } else {
                // With no cached rows, both the list and the no-data image are hidden; the refresh
                // then decides which one to show.
                dial_no_date_view.setVisibility(View.GONE);
                lvContacts.setVisibility(View.GONE);
            }
        } else {
            dial_no_date_view.setVisibility(View.GONE);
            lvContacts.setVisibility(View.GONE);
        }
        UpdateRecordList();
    }

    private void UpdateRecordList() {
        // The shared ProfileDo cache is replaced off the main thread and the log read into a list
        // of its own. mRecordList, which the list rows read, and the views are changed only in
        // onPostExecute.
        final List<ContactItemInterface> records = new ArrayList<>();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                if (ProfileDo.getInstance().RecordList != null) {
                    ProfileDo.getInstance().RecordList.clear();
                }
                ProfileDo.getInstance().RecordList = PhoneUtile.getLocalRecordrs(DialActivity.this);
                if (ProfileDo.getInstance().RecordList != null) {
                    records.addAll(ProfileDo.getInstance().RecordList);
                    // An empty log returns false, which onPostExecute turns into the no-data view.
                    if (records.size() == 0) {
                        return false;
                    }
                    // Same first-versus-last date check as RecordeInit, so both paths hand out
                    // newest-first lists.
                    RecordEntity recordEntity = (RecordEntity) records.get(0);
                    RecordEntity recordEntity2 = (RecordEntity) records.get(records.size() - 1);
                    if (recordEntity2.getlDate() > recordEntity.getlDate()) {
                        Collections.reverse(records);
                    }
                    return true;
                } else return false;
            }

            @Override
            protected void onPostExecute(Boolean isSucceed) {
                super.onPostExecute(isSucceed);
                // Setting this before setUpView turns on the empty-list handling there from now
                // on. mRecordList is replaced whether or not the load succeeded, so a failed or
                // empty load leaves it empty.
                isRecodeState = true;
                mRecordList.clear();
                mRecordList.addAll(records);
                if (isSucceed) {
                    lvContacts.setVisibility(View.VISIBLE);
                    dial_no_date_view.setVisibility(View.GONE);
                    mDataList.clear();
                    setUpView(mRecordList, RECODE_TYPE);
                } else {
                    lvContacts.setAdapter(null);
                    lvContacts.setVisibility(View.GONE);
                    dial_no_date_view.setVisibility(View.VISIBLE);
                }
            }
        }.execute();

    }

    //获取本地通讯录
    private void initContact() {
        // Cleared first so repeated calls, from the permission result and from contact-change
        // events, do not duplicate rows. Only rows whose Userid matches the current profile are
        // loaded.
        mContactList.clear();
        QueryBuilder qb = CsipApp.getDaoSession().getChatNumberBeanDao().queryBuilder();
        qb.where(ChatNumberBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
        if (qb.list().size() > 0) {
            mContactList.addAll(qb.list());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of contactChangeEvent to onUserEvent once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The CALL_PHONE path dials phoneNumber directly with ACTION_CALL, bypassing
        // ActionPhoneActivity; it re-checks the permission itself and returns quietly if it is
        // still missing.
        if (requestCode == REQUEST_CODE_CALL_PHONE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);

            }
        } else if (requestCode == REQUEST_CODE_READ_PHONE) {
            // Indexes follow the order of the request in initData: 0 is READ_CALL_LOG and 1 is
            // READ_CONTACTS. A granted log permission runs only the background refresh, whose
            // onPostExecute fills the list.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UpdateRecordList();
            }
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initContact();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 421 is the request code dial() uses for ActionPhoneActivity. A result with no data
        // clears the number and reloads the call log, so a call just made can appear in the list;
        // a cancel result, or any other, leaves the screen unchanged.
        if (requestCode == 421) {
            if (data == null) {
                dial_number_text.setText("");
                UpdateRecordList();
                return;
            }
            int result = data.getIntExtra("selected", 0);
            if (result == ActionPhoneActivity.CALL_CANCEL_CLICK) {
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tone index, where -1 means no tone. Digits 0–9 equal ToneGenerator's DTMF constants for
        // those digits; 10 is TONE_DTMF_S ('*') and 11 is TONE_DTMF_P ('#').
        int i = -1;
        switch (v.getId()) {
            case R.id.ivRight://编辑
                // Selected records are deleted before edit mode is toggled, so pressing the button
                // while in selection mode commits the deletion.
                if (isEditStatus == 1) {
                    delRecordList();
                }
                isEditStatus = isEditStatus == 1 ? 0 : 1;
                // Redrawing passes the new isEditStatus to every visible row.
                mAdapter.notifyDataSetChanged();
                if (isEditStatus == 0) {
                    ivRight.setImageResource(R.drawable.dial_edit_img);
                } else ivRight.setImageResource(R.drawable.dial_edit_finsh_img);
                break;
            case R.id.btn_0:
                i = ToneGenerator.TONE_DTMF_0;
                addText("0");
                break;
            case R.id.btn_1:
                i = ToneGenerator.TONE_DTMF_1;
                addText("1");
                break;
            case R.id.btn_2:
                i = ToneGenerator.TONE_DTMF_2;
                addText("2");
                break;
            case R.id.btn_3:
                i = ToneGenerator.TONE_DTMF_3;
                addText("3");
                break;
            case R.id.btn_4:
                i = ToneGenerator.TONE_DTMF_4;
                addText("4");
                break;
            case R.id.btn_5:
                i = ToneGenerator.TONE_DTMF_5;
                addText("5");
                break;
            case R.id.btn_6:
                i = ToneGenerator.TONE_DTMF_6;
                addText("6");
                break;
            case R.id.btn_7:
                i = ToneGenerator.TONE_DTMF_7;
                addText("7");
                break;
            case R.id.btn_8:
                i = ToneGenerator.TONE_DTMF_8;
                addText("8");
                break;
            case R.id.btn_9:
                i = ToneGenerator.TONE_DTMF_9;
                addText("9");
                break;
            case R.id.btnPound:
                i = ToneGenerator.TONE_DTMF_P;
                // The '#' is appended first, so the text copied to the clipboard is the field's
                // whole text with that '#' included.
                addText("#");

                if (!TextUtils.isEmpty(dial_number_text.getText().toString())) {
                    String sharedNumbers = dial_number_text.getText().toString();
                    ClipData cliped = ClipData.newPlainText("Shared to RC", sharedNumbers);
                    copy.setPrimaryClip(cliped);
                    Toast.makeText(this, R.string.clipboard_notification, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnStar:
                i = ToneGenerator.TONE_DTMF_S;
                // The '*' is appended, then the clipboard's first item is read as a paste. If the
                // clipboard is empty or that item has no text, onClick returns here, before the
                // tone is queued, so no tone plays. Text that PhoneNumberule accepts and
                // NumberUtil sees as a fixed-line or mobile number replaces the whole field,
                // including the '*'. Accepted text that is neither leaves the field as it is, and
                // rejected text shows a toast.
                addText("*");

                //判断是否是有效号码
                ClipData primaryClip = copy.getPrimaryClip();
                if (primaryClip == null) {
                    return;
                }
                ClipData.Item item = primaryClip.getItemAt(0);
                if (item == null || item.getText() == null) {
                    return;
                }
                String sNumber = item.getText().toString();
                String pastedNumber = PhoneUtile.PhoneNumberule(sNumber);
                if (pastedNumber != null) {
                    if (NumberUtil.isFixedPhone(pastedNumber)) {
                        dial_number_text.setText("");
                        addText(pastedNumber);
                    } else if (NumberUtil.isCellPhone(pastedNumber)) {
                        dial_number_text.setText("");
                        addText(pastedNumber);
                    }
                } else
                    Toast.makeText(DialActivity.this, "请粘贴手机号码或带区号的电话号码!", Toast.LENGTH_SHORT).show();

                break;
            case R.id.ivHome:
                // Toggles between the full keypad (1) and the collapsed panel (0).
                keyBroadStatus = keyBroadStatus == 1 ? 0 : 1;
                ChangeKeyBroadView(keyBroadStatus);
                break;
            case R.id.ivDial:
                // Spaces are removed from the field text before dialing, as addText also does
                // before its lookup; the result stays in phoneNumber so the permission callback
                // can dial the same number later.
                phoneNumber = (dial_number_text.getText().toString().replace(" ", ""));
                dial();
                break;
            case R.id.ivBack:
                // A short press of the back key deletes the character before the cursor.
                setEditValue();
                break;
        }
        // The tone is sent through mHandler rather than played here, so playTone runs in a later
        // message on the main thread after the click returns.
        if (-1 != i) {
            Message msg = mHandler.obtainMessage(PLAY_TONE, i);
            mHandler.sendMessage(msg);
        }
    }

    private void delRecordList() {
        // Does nothing when no row is selected. The work is done on a copy of mRecordList, and
        // mRecordList itself is only replaced in onPostExecute on the main thread. Each selected
        // number is deleted from the system log only when WRITE_CALL_LOG is granted, but its rows
        // leave the copy either way.
        if (mSelectItemHashMap.size() == 0) return;
        final List<ContactItemInterface> recordEntities = new ArrayList<>();
        recordEntities.clear();
        recordEntities.addAll(mRecordList);
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {

                // The number=? selector deletes every log entry with that exact number string, not
                // just the tapped row.
                for (Map.Entry<String, Integer> entry : mSelectItemHashMap.entrySet()) {
                    int permission = ActivityCompat.checkSelfPermission(DialActivity.this,
                            Manifest.permission.WRITE_CALL_LOG);
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        DialActivity.this.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                                "number=?", new String[]{entry.getKey()});
                    }
                }
                //去掉删除内容
                Iterator iterator = recordEntities.iterator();
                while (iterator.hasNext()) {
                    RecordEntity entity = (RecordEntity) iterator.next();
                    if (mSelectItemHashMap.containsKey(entity.getnumber())) {
                        iterator.remove();
                    }
                }
                // Clearing the selection here means the next edit-mode session starts with nothing
                // picked.
                mSelectItemHashMap.clear();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    mRecordList.clear();
                    mRecordList.addAll(recordEntities);
                    mDataList.clear();
                    setUpView(mRecordList, RECODE_TYPE);
                }
            }
        }.execute();

    }

    private void ChangeKeyBroadView(int status) {
        // Starts from the full panel height each time. Collapsing measures the first row before
        // the rows are set to GONE and assumes four equal rows. With a 1080-pixel width and
        // 200-pixel rows, 4 * 200 = 800 is taken off 1134, leaving 334. The home icon is turned
        // 180 degrees while collapsed.
        ViewGroup.LayoutParams callPonel = callkey_layout.getLayoutParams();
        callPonel.height = Display_width * 105 / 100;
        if (status == 0) {
            keyBroadHeight = linearLayout1.getHeight() * 4;
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            callPonel.height = Display_width * 105 / 100 - keyBroadHeight;
            LogUtils.d("隐藏高度 =" + callPonel.height);
            ivHome.setRotation(180);
        } else {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.VISIBLE);
            linearLayout4.setVisibility(View.VISIBLE);
            callPonel.height = Display_width * 105 / 100;
            LogUtils.d("显示高度 =" + callPonel.height);
            ivHome.setRotation(0);
        }
        callkey_layout.setLayoutParams(callPonel);
        listview_d.invalidate();
    }

    private Handler mHandler = new Handler() {
        // Only PLAY_TONE is handled, and msg.obj holds the boxed Integer from onClick. Any
        // exception while playing is logged instead of propagating out of the message.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case PLAY_TONE:
                        int tone = (int) msg.obj;
                        playTone(tone);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }

        }
    };

    //播放音轨
    private void playTone(int tone) {
        // Tones are skipped when disabled, when the ringer is silent or on vibrate, and when no
        // generator was created; otherwise each one lasts DTMF_DURATION_MS.
        if (!mDTMFToneEnabled) {
            return;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
                || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            return;
        }

        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                LogUtils.w("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            mToneGenerator.startTone(tone, DTMF_DURATION_MS);
        }
    }

    /**
     * @param input 输入
     */
    private void addText(String input) {
        // A null input is treated as empty, so it adds nothing but still refreshes the info line
        // and the search.
        if (input == null) {
            input = "";
        }
        Editable edit = dial_number_text.getText();
        // The content type is chosen from the text as it was before this insertion. Typing 0 then
        // 5 gives type 0 for the first key, since the field was empty, and type 3 for the second,
        // since the field then starts with 0. Both insert branches append at the end, because
        // position 0 equals the length of an empty field.
        if (edit.length() > 0 && edit.toString().substring(0, 1).equals("0")) {//是否为普通号码
            dial_number_text.setContentType(3);
        } else {
            dial_number_text.setContentType(0);
        }
        if (edit.length() > 0) {
            edit.insert(edit.length(), input);
        } else {
            edit.insert(0, input);
        }
        PhoneInfoBean bean = null;
        // The lookup uses the number without spaces; the bean's three parts are joined with no
        // separator, and no match clears the line.
        bean = PhoneUtile.getPhoneInfo(DialActivity.this, dial_number_text.getText().toString().replace(" ", ""));

        if (bean != null) {
            dial_info.setText(bean.getProvince() + bean.getCity() + bean.getBuiness());
        } else dial_info.setText("");
        // Every key press reruns the T9 contact search with the whole field text.
        startSearch(edit);
    }

    private void UpdateInputNumber(String sNumber) {
        // Fills the field from a tapped row, replacing its text rather than appending. A number
        // PhoneNumberule rejects leaves the field and info line unchanged. Unlike addText, the
        // leading-0 check looks at the new number itself, and no search is started here.
        String phoneNumber = PhoneUtile.PhoneNumberule(sNumber);
        if (phoneNumber != null) {
            if (phoneNumber.substring(0, 1).equals("0")) {
                dial_number_text.setContentType(3);
            } else dial_number_text.setContentType(0);
            dial_number_text.setText(phoneNumber);
            PhoneInfoBean bean = PhoneUtile.getPhoneInfo(DialActivity.this, phoneNumber);
            if (bean != null) {
                dial_info.setText(bean.getProvince() + bean.getCity() + bean.getBuiness());
            } else dial_info.setText("");
        }
    }

    private void startSearch(Editable editable) {
        mT9Filter.filter(editable);
    }

    private void dial() {
        // Refuses the user's own number, compared as the space-free text against ProfileDo's phone
        // string.
        if (phoneNumber.equals(ProfileDo.getInstance().getPhone())) {
            Toast.makeText(DialActivity.this, getResources().getString(R.string.unable_to_dial_yourself), Toast.LENGTH_SHORT).show();
            return;
        }
        // A number PhoneNumberule accepts goes to ActionPhoneActivity under request code 421,
        // whose result onActivityResult handles. Otherwise a dialog that cannot be cancelled
        // offers to call from this device; only its second listener acts, passing the number and
        // REQUEST_CODE_CALL_PHONE to dataFromService.
        String callPhone = PhoneUtile.PhoneNumberule(phoneNumber);
        if (callPhone != null) {
            Intent intent = new Intent(DialActivity.this, ActionPhoneActivity.class);
            intent.putExtra("phonenumber", callPhone);
            startActivityForResult(intent, 421);
        } else {
            Dialog cDialog = DialogFactory.getConfirmDialog2(DialActivity.this, "呼叫限制", "您拨打的号码暂未开通，\n是否用本机拨打？", "取消", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataFromService.getInstance(DialActivity.this).getCallPermission(DialActivity.this, phoneNumber, REQUEST_CODE_CALL_PHONE);
                }
            });
            cDialog.setCancelable(false);
            cDialog.show();
        }
    }

    private void setEditValue() {
        // The info line is cleared on every back press, even when nothing is deleted, and is not
        // looked up again for the shorter number. A cursor of 0, or -1 when there is no selection,
        // deletes nothing.
        dial_info.setText("");
        int cursor = dial_number_text.getSelectionStart();
        if (cursor > 0) {
            dial_number_text.getText().delete(cursor - 1, cursor);
            checkEditValue();
        }
    }

    private void checkEditValue() {
        // An empty field returns to the call log and shows the edit button; any text hides the
        // button and reruns the T9 search.
        if (TextUtils.isEmpty(dial_number_text.getText().toString())) {
            ivRight.setVisibility(View.VISIBLE);
            mDataList.clear();
            setUpView(mRecordList, RECODE_TYPE);
        } else {
            ivRight.setVisibility(View.GONE);
            startSearch(dial_number_text.getText());
        }

    }

    public void setUpView(List<ContactItemInterface> object, int type) {
        // Appends object to mDataList, so callers clear it first. For records, once the first
        // refresh has finished, an empty or null list shows the no-data image and hides the list
        // and edit button. Contact results always hide that image, so an empty search shows an
        // empty list. The adapter is created and attached on the first call and reused afterward.
        if (type == RECODE_TYPE && isRecodeState) {
            if (object == null || object.size() == 0) {
                dial_no_date_view.setVisibility(View.VISIBLE);
                lvContacts.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                return;
            } else ivRight.setVisibility(View.VISIBLE);
        }
        dial_no_date_view.setVisibility(View.GONE);
        lvContacts.setVisibility(View.VISIBLE);
        if (object != null)
            mDataList.addAll(object);
        if (mAdapter == null) {
            mAdapter = new DialContactAdapter();
            lvContacts.setAdapter(mAdapter);
        }
        mAdapter.setViewType(type);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One adapter serves both row kinds; its count and bounds come from mDataList.
     */
    public class DialContactAdapter extends BaseAdapter {
        /**
         * Which kind of row to draw; setUpView sets it on every call.
         */
        private int viewType = 0;

        public void setViewType(int type) {
            this.viewType = type;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int pos, View convertView, ViewGroup parent) {
            // Rows are reused DialContactView instances. A new one is built only when convertView
            // is null, and its callback fills the number field from the tapped number.
            View view = convertView;
            if (null == view) {
                view = new DialContactView(DialActivity.this, new DialContactView.OnDoCallClickOP() {
                    @Override
                    public void doCallItem(String phoneNumber) {
                        UpdateInputNumber(phoneNumber);
                    }
                });
            }
            // In record mode the row comes from mRecordList at the same position, which is correct
            // only while mDataList mirrors mRecordList; the size check is made against mDataList.
            // Contact rows come from mDataList directly.
            if (mDataList.size() > pos) {
                if (viewType == RECODE_TYPE) {
                    RecordEntity data = (RecordEntity) mRecordList.get(pos);
                    ((DialContactView) view).setCallSingleRecordDate(data, isEditStatus, new DialContactView.OnLongClickItemOP() {
                        @Override
                        public void onItemClickListen(RecordEntity data) {
                            // Outside edit mode, a tap loads the record's number into the field or
                            // shows a toast if PhoneNumberule rejects it. In edit mode, a tap sets
                            // or clears the row's delete mark and adds or removes its number in
                            // mSelectItemHashMap. Because selection is keyed by number, tapping a
                            // second row with an already selected number removes that number.
                            if (isEditStatus == 0) {//编辑状态不可以输入
                                String sNumber = PhoneUtile.PhoneNumberule(data.getnumber());
                                if (sNumber != null) {
                                    UpdateInputNumber(sNumber);
                                } else
                                    Toast.makeText(DialActivity.this, "请输入有效的电话号码", Toast.LENGTH_SHORT).show();
                            } else {//可以进行选择操作
                                RecordEntity recordData = (RecordEntity) mRecordList.get(pos);
                                if (mSelectItemHashMap.containsKey(data.getnumber())) {
                                    recordData.setDelState(0);
                                    mSelectItemHashMap.remove(data.getnumber());
                                } else {
                                    recordData.setDelState(1);
                                    mSelectItemHashMap.put(data.getnumber(), pos);
                                }
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void OnLongClickListen(RecordEntity data) {
                            // A long press in either mode opens the single-row delete dialog.
                            ShowRemoveDialog(data, pos);
                        }
                    });
                } else {
                    ChatNumberBean chatObject = (ChatNumberBean) mDataList.get(pos);
                    ((DialContactView) view).setData(chatObject);
                }
            }
            return view;
        }
    }

    //选择删除 提示
    public void ShowRemoveDialog(final RecordEntity record, final int pos) {
        // The dialog title is the number, and the message names the contact when the record has a
        // name. Only the confirm listener acts: without WRITE_CALL_LOG it returns and nothing is
        // removed, otherwise number=? deletes every log entry with that number.
        final String strPhone = record.getnumber();
        Dialog cDialog = DialogFactory
                .getConfirmDialog2(DialActivity.this, strPhone, record.getname() != null ? "删除【" + record.getname() + "】通话记录" : "删除该项通话记录", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int permission = ActivityCompat.checkSelfPermission(DialActivity.this,
                                Manifest.permission.WRITE_CALL_LOG);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        DialActivity.this.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                                "number=?", new String[]{strPhone});
                        // Removes this number's rows from both lists so the adapter's record and
                        // display lists stay aligned with the log, which lost every row for it.
                        for (int i = mRecordList.size() - 1; i >= 0; i--) {
                            // Walking backwards lets rows be removed by index without skipping:
                            // with matches at positions 2 and 5, removing 5 first leaves 2 where
                            // it was.
                            if (strPhone.equals(((RecordEntity) mRecordList.get(i)).getnumber())) {
                                mRecordList.remove(i);
                                mDataList.remove(i);
                            }
                        }
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                });
        cDialog.show();
    }

    private class T9Filter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence keyword) {
            // Runs on the Filter's worker thread and only reads mContactList. An empty keyword
            // returns the whole contact list; otherwise spaces are removed and T9SearchSupport
            // matches the digits. A null result is reported as zero items with null values, which
            // setUpView accepts.
            List<ContactItemInterface> resultValues = null;
            if (TextUtils.isEmpty(keyword)) {
                resultValues = mContactList;
            } else {
                resultValues = T9SearchSupport.filter(mContactList, keyword.toString().replace(" ", ""));
            }

            FilterResults results = new FilterResults();
            if (resultValues != null) {
                results.count = resultValues.size();
                results.values = resultValues;
            } else {
                results.count = 0;
                results.values = null;
            }
            return results;
        }

        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the main thread; every search result, even one for an empty keyword,
            // switches the adapter to contact rows.
            mDataList.clear();
            setUpView((List) results.values, CONTACTS_TYPE);
        }
    }

    @Override
    protected void hideSoftKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN
        // and some view has focus, since the focused view supplies the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            return super.left();
        }

        /**
         * This callback leaves the screen through onBackPressed and then returns the base class
         * result.
         */
        public boolean right() {
            onBackPressed();
            return super.right();
        }
    }

    /**
     * Reloads mContactList on the main thread when contacts change; the rows on screen stay as
     * they are until the next search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.contactChangeEvent event) {
        initContact();
    }

}
