/*
 * Runs a dial pad: each keypad press appends a character to a read-only number field, queues a
 * DTMF tone through a Handler and T9-filters the user's saved numbers, and an empty field lists
 * recent call records instead. Call records come from ProfileDo.RecordList and are reloaded from
 * the call log on a worker thread. Saved numbers are ChatNumberBean rows for the current user id,
 * loaded by greenDAO in an AsyncTask. Both feed mDataList, which the adapter counts, while its
 * view type picks how rows are drawn. EventBus events trigger reloads, refreshes and the delete
 * mode, and dialing goes through ActionPhoneActivity or a fallback dialog.
 */
package com.elterel.tenzhao.dial.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.elterel.tenzhao.main.util.ToastUtil;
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
 * 拨号盘
 */

public class DialFragment extends Fragment implements View.OnClickListener {
    /**
     * Tapping this flips keyBroadStatus and shows or hides the four keypad rows;
     * ChangeKeyBroadView turns it 180 degrees while the rows are hidden.
     */
    @BindView(R.id.ivHome)
    LinearLayout ivHome;
    /**
     * Tapping this strips spaces from the field into phoneNumber and calls dial().
     */
    @BindView(R.id.ivDial)
    LinearLayout ivDial;
    /**
     * All twelve keypad buttons, digits plus star and pound, go through onClick, which appends the
     * key's character and queues the matching DTMF tone.
     */
    @BindView(R.id.btn_0)
    Button btn0;
    @BindView(R.id.btn_1)
    Button btn1;
    @BindView(R.id.btn_2)
    Button btn2;
    @BindView(R.id.btn_3)
    Button btn3;
    @BindView(R.id.btn_4)
    Button btn4;
    @BindView(R.id.btn_5)
    Button btn5;
    @BindView(R.id.btn_6)
    Button btn6;
    @BindView(R.id.btn_7)
    Button btn7;
    @BindView(R.id.btn_8)
    Button btn8;
    @BindView(R.id.btn_9)
    Button btn9;
    /**
     * Besides appending "*", a press also tries to replace the field with a number taken from the
     * clipboard.
     */
    @BindView(R.id.btnStar)
    Button btnStar;
    /**
     * Besides appending "#", a press copies the whole field text to the clipboard.
     */
    @BindView(R.id.btnPound)
    Button btnPound;
    /**
     * initView removes its key listener, so only addText, setEditValue, UpdateInputNumber and the
     * clear on long press change its text; the text may contain spaces, which callers strip before
     * use.
     */
    @BindView(R.id.dial_number_text)
    ContentWithSpaceEditText dialNumberText;
    /**
     * A tap deletes the character before the cursor, and a long press clears the field and shows
     * call records again.
     */
    @BindView(R.id.ivBack)
    LinearLayout ivBack;
    @BindView(R.id.callkey_layout)
    LinearLayout callkeyLayout;
    /**
     * Rows show either call records or matched contacts, depending on the adapter's view type; a
     * touch-down hides the keypad.
     */
    @BindView(R.id.lvContact)
    ListView lvContact;
    @BindView(R.id.listview_d)
    RelativeLayout listviewD;
    /**
     * linearLayout1 to linearLayout4 are the keypad rows, hidden and shown together; the height of
     * the first, times four, is taken as the height of all of them.
     */
    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.linearLayout3)
    LinearLayout linearLayout3;
    @BindView(R.id.linearLayout4)
    LinearLayout linearLayout4;
    @BindView(R.id.dial_bottom)
    LinearLayout dialBottom;
    @BindView(R.id.dial_layout)
    LinearLayout dialLayout;
    @BindView(R.id.activity_dial)
    RelativeLayout activityDial;
    @BindView(R.id.dial_info)
    TextView dialInfo;
    /**
     * Set from the last bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private Context mContext;
    protected InputMethodManager inputMethodManager;
    protected boolean isSearchMode = false;
    /**
     * Length of each keypad tone passed to startTone.
     */
    private static final int DTMF_DURATION_MS = 120;
    /**
     * Message.what value that mHandler turns into a playTone call.
     */
    private static final int PLAY_TONE = 1;
    private static final HashMap mToneMap = new HashMap<>();
    /**
     * Static, so one value is shared by every instance; initData derives it from the system
     * dialing-tone setting and the app's key_sounds preference.
     */
    private static boolean mDTMFToneEnabled;
    /**
     * Created once in initData when tones are enabled, and only used under mToneGeneratorLock.
     */
    private ToneGenerator mToneGenerator;
    /**
     * View type for call-record rows; getView then reads mRecordList by position.
     */
    private final int RECODE_TYPE = 0;
    /**
     * View type for T9 results; getView then reads ChatNumberBean items from mDataList.
     */
    private final int CONTACTS_TYPE = 1;
    final int RIGHT = 0;
    final int LEFT = 1;
    // 1 显示键盘，0 隐藏键盘
    int keyBroadStatus = 1;
    /**
     * Created in initData and used by startSearch.
     */
    T9Filter mT9Filter;
    boolean isRecodeState = false;
    /**
     * Created on the first setUpView call and reused afterwards.
     */
    DialContactAdapter mAdapter;
    /**
     * Call records ordered newest first; record rows read it by position, so its order must match
     * mDataList.
     */
    private List<ContactItemInterface> mRecordList = new ArrayList<>();
    /**
     * Filled on a background thread by initContact and searched by T9Filter.
     */
    private List<ContactItemInterface> mContactList = new ArrayList<>();
    /**
     * Backing list of the adapter; setUpView only appends, so each caller clears it first.
     */
    private List<ContactItemInterface> mDataList = new ArrayList<>();
    View emptyView;
    /**
     * Maps a phone number to the row position where it was marked for deletion; delRecordList
     * removes every record with a listed number.
     */
    private HashMap<String, Integer> mSelectItemHashMap = new HashMap<>();
    /**
     * Screen size in pixels, read once in initView; the width sets the keypad height.
     */
    int Display_width;
    int Display_height;
    /**
     * Height removed from the keypad container when the rows are hidden.
     */
    int keyBroadHeight = 0;
    int isEditStatus = 0;//= 1 删除通话记录状态
    /**
     * Clipboard used by the pound key to copy and by the star key to paste.
     */
    ClipboardManager copy;
    //前往拨号页面携带的号码
    String phoneNumber;

    /**
     * Guards both creating mToneGenerator and starting a tone on it.
     */
    private Object mToneGeneratorLock = new Object();
    /*android 6.0 app 申请相关权限*/

    private final int REQUEST_CODE_CALL_PHONE = 101;

    /**
     * Request code for asking for READ_CALL_LOG and READ_CONTACTS together.
     */
    private final int REQUEST_CODE_READ_PHONE = 102;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so binding and data loading run only
        // on the first call. Later calls detach the view from its old parent, because a view with
        // a parent cannot be added again, and register with EventBus again, as onDestroyView
        // unregisters.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_dial, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            emptyView = rootView.findViewById(R.id.layout_empty);
            mContext = getActivity();
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
            EventBus.getDefault().register(this);
        }
        // Binding again on every call keeps the Unbinder that onDestroyView releases; on the first
        // call this repeats the bind made above.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Reruns the whole of initData: tone setup, the permission check, and the loading of call
     * records and contacts; the tone generator is not rebuilt because initData only creates it
     * when it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.readLocalRecordrFinsh event){
        initData();
    }
    /**
     * Kept across view recreation so that onCreateView can reuse it.
     */
    View rootView;

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Display_height = dm.heightPixels;
        Display_width = dm.widthPixels;
        ViewGroup.LayoutParams para;
        // The keypad container height is derived from the screen width: 1080 px wide gives 1080 *
        // 105 / 100 = 1134 px, with integer division truncating.
        para = callkeyLayout.getLayoutParams();
        // 调整布局的高度
        para.height = Display_width * 105 / 100;
        callkeyLayout.setLayoutParams(para);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnStar.setOnClickListener(this);
        btnPound.setOnClickListener(this);
        this.dialNumberText.setClearEnable(false);
        // With no key listener, typing cannot change the field, so every edit passes through the
        // keypad handlers that also run the search.
        this.dialNumberText.setKeyListener(null);
        this.dialInfo.setText("");
        this.ivHome.setOnClickListener(this);
        this.ivDial.setOnClickListener(this);
        this.ivBack.setOnClickListener(this);

        // Consumes the long press by returning true, so the ordinary tap that deletes one
        // character does not also run.
        this.ivBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dialNumberText.getText().toString().length() != 0) {
                    dialInfo.setText("");
                    dialNumberText.setText("");
                    checkEditValue();
                }
                return true;
            }
        });
        // Hides the keypad on the first touch-down in the list; returning false leaves scrolling
        // and row clicks to the list itself.
        lvContact.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (keyBroadStatus != 0) {
                        keyBroadStatus = 0;
                        ChangeKeyBroadView(keyBroadStatus);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sets up the clipboard, DTMF tones and the T9 filter, then loads call records and contacts,
     * each only if its read permission is already held.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void initData() {
        //获取剪切板管理器
        copy = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // A missing system setting defaults to 1, so tones count as enabled unless the setting
            // is explicitly off.
            mDTMFToneEnabled = Settings.System.getInt(getActivity()
                    .getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
            synchronized (mToneGeneratorLock) {
                if (mDTMFToneEnabled && mToneGenerator == null) {
                    // ToneGenerator volume is on a 0 to 100 scale, so 80 is below the maximum.
                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF,
                            80);
                    // Lets the hardware volume keys adjust the DTMF stream while this activity is
                    // in front.
                    getActivity().setVolumeControlStream(AudioManager.STREAM_DTMF);

                }
            }
        } catch (Exception ex) {
            LogUtils.d(ex.getMessage());
            mDTMFToneEnabled = false;
            mToneGenerator = null;
        }
        // The app's own key_sounds preference overrides the system setting; with the default of 0,
        // tones stay off even when the generator was created.
        if (CsipSharedPreferences.getInt(
                "key_sounds", 0) == 0){
            mDTMFToneEnabled = false;
        }
        mT9Filter = new T9Filter();
        // Missing permissions are requested here, but each load below only runs if its permission
        // was already granted, so a grant made through this request loads nothing during this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG);
            int permissionResult2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
            if (permissionResult != PackageManager.PERMISSION_GRANTED || permissionResult2 != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_CONTACTS,
                };
                ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_READ_PHONE);
            }
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                RecordeInit();
            }
            if (permissionResult2 == PackageManager.PERMISSION_GRANTED) {
                initContact();
            }
        } else {
            RecordeInit();
            initContact();
        }

    }

    /**
     * Replaces mContactList with every saved number whose user id matches the current profile;
     * nothing is posted back to the UI, so later searches see the new list.
     */
    private void initContact() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                mContactList.clear();

                QueryBuilder<ChatNumberBean> queryBuilder = CsipApp.getDaoSession().getChatNumberBeanDao().queryBuilder();
                queryBuilder.where(ChatNumberBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
                if (queryBuilder.list().size() > 0) {
                    mContactList.addAll(queryBuilder.list());
                }
                return null;
            }
        };
        task.execute();
    }

    //初始化拨打记录
    public void RecordeInit() {
        if (ProfileDo.getInstance().RecordList != null) {
            if (ProfileDo.getInstance().RecordList.size() > 0) { //判断是否新增数据
                mRecordList.clear();
                mRecordList.addAll(ProfileDo.getInstance().RecordList);
                RecordEntity firstEntity = (RecordEntity) mRecordList.get(0);
                RecordEntity lastEntity = (RecordEntity) mRecordList.get(mRecordList.size() - 1);
                // Only the first and last dates are compared: first 100 and last 200 means the
                // list is ascending, so it is reversed to put the newest first.
                if (lastEntity.getlDate() > firstEntity.getlDate()) {
                    Collections.reverse(mRecordList);
                }
                // Cleared because setUpView appends to mDataList rather than replacing it.
                mDataList.clear();
                setUpView(mRecordList, RECODE_TYPE);
            } else {
                // No cached records, so the list shows emptyView until the reload fills it.
                lvContact.setEmptyView(emptyView);
            }
        } else {
            lvContact.setEmptyView(emptyView);
        }
        UpdateRecordList();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void UpdateRecordList(){
        // This reloads the call log off the main thread, replaces ProfileDo.RecordList and reads
        // the log, newest first, into a list of its own. mRecordList, which the list rows read, is
        // replaced on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ProfileDo.getInstance().RecordList != null) {
                    // The previous list object is emptied before the reference is replaced;
                    // mRecordList holds its own copies of the elements and is unaffected.
                    ProfileDo.getInstance().RecordList.clear();
                }
                ProfileDo.getInstance().RecordList = PhoneUtile.getLocalRecordrs(CsipApp.applicationContext);
                final List<ContactItemInterface> records = new ArrayList<>();
                if (ProfileDo.getInstance().RecordList != null
                        && ProfileDo.getInstance().RecordList.size() > 0) {
                    records.addAll(ProfileDo.getInstance().RecordList);
                    RecordEntity firstEntity = (RecordEntity) records.get(0);
                    RecordEntity lastEntity = (RecordEntity) records.get(records.size() - 1);
                    if (lastEntity.getlDate() > firstEntity.getlDate()) {
                        Collections.reverse(records);
                    }
                }
                // The refresh is posted as an event from the main thread, where its subscriber
                // runs, so the list and the list view are only touched there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reload leaves mRecordList as it was, but the refresh event is
                        // still posted.
                        if (records.size() > 0) {
                            mRecordList.clear();
                            mRecordList.addAll(records);
                        }
                        EventBus.getDefault().post(new Event.refashUIForNearCall());
                    }
                });
            }
        }).start();
    }

    /**
     * The rootView field survives, so the next onCreateView reuses the same view instead of
     * inflating again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        int seq = -1;
        switch (v.getId()) {
            case R.id.ivDial:
                // Spaces are removed because the field text may contain them.
                phoneNumber = dialNumberText.getText().toString().replace(" ", "");
                // 输入的号码为本机号码-不能自己给自己拨打
                dial();
                break;
            case R.id.btn_1:
                seq = ToneGenerator.TONE_DTMF_1;
                addText("1");
                break;
            case R.id.btn_2:
                seq = ToneGenerator.TONE_DTMF_2;
                addText("2");
                break;
            case R.id.btn_3:
                seq = ToneGenerator.TONE_DTMF_3;
                addText("3");
                break;
            case R.id.btn_4:
                seq = ToneGenerator.TONE_DTMF_4;
                addText("4");
                break;
            case R.id.btn_5:
                seq = ToneGenerator.TONE_DTMF_5;
                addText("5");
                break;
            case R.id.btn_6:
                seq = ToneGenerator.TONE_DTMF_6;
                addText("6");
                break;
            case R.id.btn_7:
                seq = ToneGenerator.TONE_DTMF_7;
                addText("7");
                break;
            case R.id.btn_8:
                seq = ToneGenerator.TONE_DTMF_8;
                addText("8");
                break;
            case R.id.btn_0:
                seq = ToneGenerator.TONE_DTMF_0;
                addText("0");
                break;
            case R.id.btn_9:
                seq = ToneGenerator.TONE_DTMF_9;
                addText("9");
                break;
            case R.id.btnPound:
                seq = ToneGenerator.TONE_DTMF_P;
                addText("#");
                //复制当前电话号码到剪切板
                try {
                    if (!TextUtils.isEmpty(dialNumberText.getText().toString())) {
                        String NowNumber = dialNumberText.getText().toString();
                        ClipData cliptemp = ClipData.newPlainText("Shared to RC", NowNumber);
                        copy.setPrimaryClip(cliptemp);
                        ToastUtil.show(getActivity(),getResources().getString(R.string.clipboard_notification));
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.btnStar:
                seq = ToneGenerator.TONE_DTMF_S;
                addText("*");
                // The star has already been appended, and the returns below skip the tone at the
                // end of onClick. For example, with an empty clipboard the field gains "*" but no
                // tone plays.
                ClipData primaryClip = copy.getPrimaryClip();//获取剪贴板中的全部内容
                if (primaryClip == null) {
                    return;
                }
                ClipData.Item item = primaryClip.getItemAt(0);//获取剪贴板中的第一项
                if (item == null || item.getText() == null) {
                    return;
                }
                String pasteNumb = item.getText().toString();
                String pastedNumber = PhoneUtile.PhoneNumberule(pasteNumb);
                // A number that normalizes but is neither a fixed-line nor a mobile number leaves
                // the field unchanged, "*" included, and shows no message.
                if (pastedNumber != null) {
                    if (NumberUtil.isFixedPhone(pastedNumber)) {
                        dialNumberText.setText("");
                        addText(pastedNumber);
                    } else if (NumberUtil.isCellPhone(pastedNumber)) {
                        dialNumberText.setText("");
                        addText(pastedNumber);
                    }
                } else {
                    ToastUtil.show(getActivity(),"请粘贴手机号码或带区号的电话号码!");
                }
                break;
            case R.id.ivHome:
                // Toggles between 1, keypad shown, and 0, keypad hidden.
                keyBroadStatus = keyBroadStatus == 1 ? 0 : 1;
                ChangeKeyBroadView(keyBroadStatus);
                break;
            case R.id.ivBack:
                setEditValue();
                break;
        }
        // The tone is played from the Handler's queue instead of inside the click.
        if (-1 != seq) {
            Message msg = mHandler
                    .obtainMessage(PLAY_TONE, seq);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Works on a copy of mRecordList. The background task deletes call-log rows for each selected
     * number, if WRITE_CALL_LOG is held, and drops those numbers from the copy. onPostExecute then
     * swaps the copy into mRecordList and redraws. Call-log rows are removed by exact number
     * match.
     */
    private void delRecordList() {
        if (mSelectItemHashMap.size() == 0) {
            return;
        }
        final List<ContactItemInterface> list = new ArrayList<>();
        list.clear();
        list.addAll(mRecordList);
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                for (Map.Entry<String, Integer> entry : mSelectItemHashMap.entrySet()) {
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                        ContentResolver resolver = getActivity().getContentResolver();
                        resolver.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{entry.getKey()});
                    }
                }
                Iterator<ContactItemInterface> iterator = list.iterator();
                while (iterator.hasNext()) {
                    RecordEntity info = (RecordEntity) iterator.next();
                    if (mSelectItemHashMap.containsKey(info.getnumber())) {
                        iterator.remove();
                    }
                }
                mSelectItemHashMap.clear();
                // Always true, so onPostExecute always replaces the record list.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                super.onPostExecute(deleted);
                if (deleted) {
                    mRecordList.clear();
                    mRecordList.addAll(list);
                    mDataList.clear();
                    setUpView(mRecordList, RECODE_TYPE);
                }
            }
        };
        task.execute();

    }

    /**
     * Does nothing when tones are off, when the ringer is silent or vibrate, or when no generator
     * exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void playTone(int tone) {
        if (!mDTMFToneEnabled) {
            return;
        }
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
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
     * The field type is chosen from the text before this character is added: with "0" in the field
     * and "1" pressed, the leading "0" selects the phone type. The text is always added at the
     * end, whatever the cursor position, and then the location line is refreshed and the T9 search
     * runs.
     */
    private void addText(String aText) {
        if (aText == null) {
            aText = "";
        }
        Editable aEditable = this.dialNumberText.getText();
        if (aEditable.length() > 0
                && aEditable.toString().substring(0, 1).equals("0")) {
            dialNumberText
                    .setContentType(InputType.TYPE_CLASS_PHONE
                            | InputType.TYPE_CLASS_NUMBER);
        } else {
            this.dialNumberText.setContentType(0);
        }
        // Both branches add at the end, since an empty field has length 0.
        if (aEditable.length() > 0) {
            aEditable.insert(aEditable.length(), aText);
        } else {
            aEditable.insert(0, aText);
        }
        // The location lookup uses the text without spaces; with no match, the info line is
        // cleared.
        PhoneInfoBean bean = PhoneUtile.getPhoneInfo(getActivity(), this.dialNumberText.getText().toString().replace(" ", ""));
        if (bean != null) {
            this.dialInfo.setText(bean.getProvince() + bean.getCity()
                    + bean.getBuiness());
        } else {

            this.dialInfo.setText("");
        }
        startSearch(aEditable);
    }

    /**
     * Removes the character just before the cursor, which may be a space; with the cursor at 0
     * nothing changes and the list is not refreshed.
     */
    private void setEditValue() {
        this.dialInfo.setText("");
        int curIndex = this.dialNumberText.getSelectionStart();
        if (curIndex > 0) {
            this.dialNumberText.getText().delete(curIndex - 1, curIndex);
            checkEditValue();
        }
    }

    /**
     * An empty field shows call records again, and any other text re-runs the T9 search.
     */
    private void checkEditValue() {
        if (TextUtils.isEmpty(this.dialNumberText.getText().toString())) {
            mDataList.clear();
            setUpView(mRecordList, RECODE_TYPE);
        } else {
            startSearch(this.dialNumberText.getText());
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread, so
     * rapid key presses can leave several searches running.
     */
    private void startSearch(Editable editable) {
        mT9Filter.filter(editable);
    }

    /**
     * Status 0 hides the four keypad rows and shrinks the container by their height; any other
     * value restores the full height. With a width of 1080 and a row height of 200, the hidden
     * height is 1134 - 800 = 334 px.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void ChangeKeyBroadView(int status) {
        ViewGroup.LayoutParams para;
        para = callkeyLayout.getLayoutParams();
        // 调整布局的高度
        para.height = Display_width * 105 / 100;
        if (0 == status) {
            // 隐藏
            keyBroadHeight = linearLayout1.getHeight() * 4;
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            para.height = Display_width * 105 / 100 - keyBroadHeight;
            LogUtils.d("隐藏高度 =" + para.height);
            ivHome.setRotation(180);
        } else {
            // 显示
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.VISIBLE);
            linearLayout4.setVisibility(View.VISIBLE);
            para.height = Display_width * 105 / 100;
            LogUtils.d("显示高度 =" + para.height);
            ivHome.setRotation(0);
        }
        callkeyLayout.setLayoutParams(para);
        listviewD.invalidate();
    }

    /**
     * An empty constraint matches every saved number; otherwise spaces are stripped and
     * T9SearchSupport picks the matches from mContactList.
     */
    private class T9Filter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ContactItemInterface> resultList = null;

            if (TextUtils.isEmpty(constraint)) {
                resultList = mContactList;
            } else {
                resultList = T9SearchSupport.filter(mContactList, constraint
                        .toString().replace(" ", ""));
            }
            FilterResults results = new FilterResults();
            if (resultList != null) {
                results.count = resultList.size();
                results.values = resultList;
            } else {
                results.count = 0;
                results.values = null;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Clears first, because setUpView appends, and switches rows to contact rendering.
            mDataList.clear();
            setUpView((List<ContactItemInterface>) results.values,
                    CONTACTS_TYPE);
        }

    }

    /**
     * Appends datas to mDataList, creates the adapter on first use, sets the row type and redraws;
     * an empty list shows emptyView.
     */
    public void setUpView(List<ContactItemInterface> datas, int type) {
        if (type == RECODE_TYPE && isRecodeState) {
            if (datas == null && datas.size() == 0) {
                lvContact.setEmptyView(emptyView);
                return;
            }
        }
        if (datas != null) {
            mDataList.addAll(datas);
        }
        if (mAdapter == null) {
            mAdapter = new DialContactAdapter();
            lvContact.setAdapter(mAdapter);
        }
        mAdapter.setViewType(type);
        mAdapter.notifyDataSetChanged();
        if (datas.size() == 0) {
            lvContact.setEmptyView(emptyView);
        }
    }

    /**
     * Number from a tapped row: if it normalizes, its leading "0" picks the landline input type,
     * the field is replaced and the location line updated; the list is not re-filtered here. A
     * null result changes nothing.
     */
    private void UpdateInputNumber(String number) {
        String ruleNumberStr = PhoneUtile.PhoneNumberule(number);
        if (ruleNumberStr != null) {
            if (ruleNumberStr.substring(0, 1).equals("0")) {// 判断是否为座机
                dialNumberText
                        .setContentType(InputType.TYPE_CLASS_PHONE
                                | InputType.TYPE_CLASS_NUMBER);
            } else {
                dialNumberText.setContentType(0);
            }
            dialNumberText.setText(ruleNumberStr);
            PhoneInfoBean bean = PhoneUtile.getPhoneInfo(getActivity(), ruleNumberStr);
            if (bean != null) {
                this.dialInfo.setText(bean.getProvince() + bean.getCity()
                        + bean.getBuiness());
            } else {
                this.dialInfo.setText("");
            }
        }
    }

    /**
     * Created with the constructing thread's looper, so tones play on that thread in the order the
     * keys were pressed; any exception is only logged.
     */
    private Handler mHandler = new android.os.Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
        public void handleMessage(Message msg) {
            try {
                if (msg.what == PLAY_TONE) {
                    int index = (Integer) msg.obj;
                    playTone(index);
                }
            } catch (Exception ex) {
                LogUtils.d(ex.getMessage());
            }
        }
    };

    /**
     * This deletes every call log row for the number, then removes that number's rows from both
     * mRecordList and mDataList. It does nothing without WRITE_CALL_LOG.
     */
    public void ShowRemoveDialog(final RecordEntity entity, final int pos) {
        final String number = entity.getnumber();
        final String name = entity.getname();
        String message = "";
        if (name != null) {
            message = "删除【" + name + "】通话记录";
        } else {
            message = "删除该项通话记录";
        }
        Dialog dialog = DialogFactory.getConfirmDialog2(getActivity(),
                number, message, "取消", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ActivityCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        ContentResolver resolver = getActivity().getContentResolver();
                        resolver.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{number});

                        // Walks backwards, so removing an element does not shift the indices still
                        // to be visited.
                        for (int i = mRecordList.size() - 1; i >= 0; i--) {
                            if (number.equals(((RecordEntity) mRecordList.get(i)).getnumber())) {
                                mRecordList.remove(i);
                                mDataList.remove(i);
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Refuses the user's own number. A number that normalizes opens ActionPhoneActivity with it;
     * otherwise a dialog that cannot be dismissed by back offers to place the call, and its
     * confirm button passes the raw, unnormalized number to getCallPermission.
     */
    private void dial() {
        if (phoneNumber.equals(ProfileDo.getInstance().getPhone())) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.unable_to_dial_yourself));
        } else {
            String realCallPhone = PhoneUtile.PhoneNumberule(phoneNumber);
            if (realCallPhone != null) {
                Intent intent = new Intent(getActivity(), ActionPhoneActivity.class);
                intent.putExtra("phonenumber", realCallPhone);
                startActivityForResult(intent, 421);
            } else {
                Dialog dialog = DialogFactory.getConfirmDialog2(getActivity(), "呼叫限制", "您拨打的号码暂未开通，\n" + "是否用本机拨打？", "取消", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataFromService.getInstance(getActivity()).getCallPermission(getActivity(),  phoneNumber,
                                REQUEST_CODE_CALL_PHONE);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * 底部删除按钮事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.deleteRecorderEvent event) {
        // Leaving edit mode confirms deletion and posts icon state 1. Entering it posts 0. Edit
        // mode flips on every event.
        if (isEditStatus == 1) {
            //删除记录
            delRecordList();
            //显示删除完成
            EventBus.getDefault().post(new Event.deleteIconEvent(1));
        } else {
            //显示删除按钮
            EventBus.getDefault().post(new Event.deleteIconEvent(0));
        }
        isEditStatus = isEditStatus == 1 ? 0 : 1;
        // Redraws every row, so each receives the new isEditStatus through
        // setCallSingleRecordDate.
        mAdapter.notifyDataSetChanged();
    }

    /*
       刷新近期呼叫
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefashNearCallEvent(Event.refashUIForNearCall event) {
        // This is the refresh that UpdateRecordList posts; it shows records whatever the field
        // currently holds.
        mDataList.clear();
        setUpView(mRecordList, RECODE_TYPE);
    }

    /**
     * Row count comes from mDataList. In record mode, rows read mRecordList by the same position,
     * which matches because callers fill mDataList from mRecordList.
     */
    public class DialContactAdapter extends BaseAdapter {

        private int viewType = RECODE_TYPE;

        public void setViewType(int type) {
            viewType = type;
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

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row's own call callback fills the field through UpdateInputNumber; reused rows
            // keep that callback.
            if (convertView == null) {
                convertView = new DialContactView(getActivity(),
                        new DialContactView.OnDoCallClickOP() {
                            @Override
                            public void doCallItem(String number) {
                                UpdateInputNumber(number);
                            }
                        });
            }
            // In record mode, a long press opens the delete dialog. A tap outside edit mode fills
            // the field with the normalized number, and in edit mode it toggles the row's deletion
            // mark.
            if (viewType == RECODE_TYPE) {
                if (mRecordList.size() > position) {
                    final RecordEntity entity = (RecordEntity) mRecordList.get(position);
                    ((DialContactView) convertView).setCallSingleRecordDate(entity, isEditStatus, new DialContactView.OnLongClickItemOP() {
                        @Override
                        public void OnLongClickListen(RecordEntity e) {
                            ShowRemoveDialog(e, position);
                        }

                        @Override
                        public void onItemClickListen(RecordEntity e) {
                            if (isEditStatus == 0) {
                                String ruleNumberStr = PhoneUtile.PhoneNumberule(e.getnumber());
                                if (ruleNumberStr != null) {
                                    UpdateInputNumber(ruleNumberStr);
                                } else {
                                    ToastUtil.show(getActivity(),"请输入有效的电话号码");
                                }
                            } else {//删除拨打记录
                                RecordEntity entity = (RecordEntity) mRecordList.get(position);
                                // Selection is keyed by number, so two rows with the same number
                                // share one map entry, and delRecordList removes every record with
                                // that number.
                                if (!mSelectItemHashMap.containsKey(e.getnumber())) {
                                    entity.setDelState(1);
                                    mSelectItemHashMap.put(e.getnumber(), position);
                                } else {
                                    entity.setDelState(0);
                                    mSelectItemHashMap.remove(e.getnumber());
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            } else {
                // In contact mode, each row shows the ChatNumberBean at that position of
                // mDataList.
                if (mDataList.size() > position) {
                    final ChatNumberBean contacInfo = (ChatNumberBean) mDataList
                            .get(position);
                    ((DialContactView) convertView).setData(contacInfo);
                }
            }
            return convertView;
        }
    }
}
