/*
 * Shows details for one phone number, passed in the intent with an optional name. It shows the
 * name or number, the number's area and carrier from PhoneUtile, and the number's rows from the
 * system call log, listed in the reverse of the order the provider returned them. Tapping a row
 * opens ActionPhoneActivity with the normalized number, the SMS area opens a message compose
 * screen, and the right icon, shown only for numbers not in ProfileDo's contact map, adds the
 * number to the system contacts.
 */
package com.elterel.tenzhao.dial.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.Entity.external.PhoneInfoBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.RecordEntity;
import com.elterel.tenzhao.view.ActionPhoneActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MoreActivity extends BaseActivity {

    private TextView mUserName, mUserTel, record_number_area;
    private ListView mRecordList;
    /**
     * Replaced in initData by a fresh list that the adapter then holds.
     */
    List<RecordEntity> mList = new ArrayList<RecordEntity>();
    private String mStrName;
    private String mStrTel;
    private RecorderAdapter mAdapter;
    private RelativeLayout mRLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mUserName = (TextView) findViewById(R.id.recordinfo_name);
        mUserTel = (TextView) findViewById(R.id.record_number);
        mRecordList = (ListView) findViewById(R.id.record_list);
        mRLayout = (RelativeLayout) findViewById(R.id.record_user_sms_view);
        record_number_area = (TextView) findViewById(R.id.record_number_area);
        tvTitle.setText("通话详情");
    }

    @Override
    protected void initData() {
        super.initData();
        // Extras: "userinfo" is the display name and may be absent; "userTel" is the number used
        // for lookup, the call-log query, calling and SMS.
        mStrName = getIntent().getStringExtra("userinfo");
        mStrTel = getIntent().getStringExtra("userTel");
        // With no name, the number takes the name slot and the separate number line is hidden.
        if (mStrName != null) {
            mUserName.setText(mStrName);
            mUserTel.setText(mStrTel);
        } else {
            mUserName.setText(mStrTel);
            mUserTel.setVisibility(View.GONE);
        }

        // The add-contact icon shows only when the number is not a key in the contact map; onClick
        // handles its tap.
        if (!ProfileDo.getInstance().contactMap.containsKey(mStrTel)) {
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }

        PhoneInfoBean info = PhoneUtile.getPhoneInfo(this, mStrTel);
        // Area text is province plus city, a space, then carrier.
        String  area =  info.getProvince() + info.getCity() + " " + info.getBuiness();
        record_number_area.setText(area);

        ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        try {
            // Matches only rows whose stored NUMBER equals mStrTel exactly, so the same number
            // written another way is not listed.
            cursor = cr.query(Calls.CONTENT_URI,
                    null, Calls.NUMBER + "=?", new String[]{mStrTel}, null);
            // With no cursor, the method returns before the list, adapter and click listeners are
            // set up; the finally block still runs.
            if (cursor == null)
                return;

            mList = new ArrayList<RecordEntity>();
            // Each call-log row becomes one RecordEntity holding date in milliseconds, duration in
            // seconds, call type and new flag.
            while (cursor.moveToNext()) {
                RecordEntity record = new RecordEntity();
                long lDate = cursor
                        .getLong(cursor.getColumnIndex(Calls.DATE));
                long duration = cursor.getLong(cursor
                        .getColumnIndex(Calls.DURATION));
                int type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
                int is_new = cursor.getInt(cursor.getColumnIndex(Calls.NEW));
                record.setlDate(lDate);
                record.setduration(duration);
                record.settype(type);
                record.setnew(is_new);
                mList.add(record);
            }

        } finally {
            // Closes the cursor on every path out of the try, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reverses the provider's row order before display.
        Collections.reverse(mList);
        mAdapter = new RecorderAdapter(this, mList);
        mRecordList.setAdapter(mAdapter);
        mRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String number = PhoneUtile.PhoneNumberule(mStrTel);
                // A null from the normalizer means the number is not usable for calling, so a
                // toast is shown instead.
                if (number != null) {
                    Intent intent = new Intent(MoreActivity.this, ActionPhoneActivity.class);
                    intent.putExtra("phonenumber", number);
                    startActivityForResult(intent, 421);
                }else{
                    Toast.makeText(MoreActivity.this, "请输入有效的号码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mRLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // smsto: with the raw number opens the default messaging app's compose screen for
                // it.
                intent.setData(Uri.parse("smsto:" + mStrTel));
                startActivity(intent);
            }
        });

    }

    /**
     * Adapter over the call records; it keeps the list reference passed in, so later replacement
     * of the activity's mList does not reach it.
     */
    private class RecorderAdapter extends BaseAdapter {
        private List<RecordEntity> mList;
        private LayoutInflater mInflater = null;
        Context context;

        public RecorderAdapter(Context context, List<RecordEntity> mList) {
            this.context = context;
            this.mList = mList;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: child views are looked up once per inflated row and reused through
            // the view tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_record_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.ivType);
                holder.timeInfo = (TextView) convertView
                        .findViewById(R.id.tvCallTimeview);
                holder.telInfo = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.typeInfo = (TextView) convertView
                        .findViewById(R.id.tvCallTypeview);
                holder.durtionInfo = (TextView) convertView
                        .findViewById(R.id.tvDrationview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RecordEntity record = mList.get(position);
            // Time is shown as month-day hour:minute, without the year.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            String time = format.format(new Date(record.getlDate()));
            holder.timeInfo.setText(time);
            // Incoming, outgoing and missed calls each get their own icon and label; other call
            // types set neither.
            switch (record.gettype()) {
                case Calls.INCOMING_TYPE:
                    holder.img.setImageResource(R.drawable.ic_call_incoming_holo_dark);
                    holder.typeInfo.setText("来电");
                    break;
                case Calls.OUTGOING_TYPE:
                    holder.img.setImageResource(R.drawable.ic_call_outgoing_holo_dark);
                    holder.typeInfo.setText("去电");
                    break;
                case Calls.MISSED_TYPE:
                    holder.img.setImageResource(R.drawable.ic_call_missed_holo_dark);
                    holder.typeInfo.setText("未接来电");
                    break;
            }
            long durtion = record.getduration();
            // A zero duration is shown as not connected; otherwise seconds are shown, for example
            // 75 gives "75秒".
            if (durtion == 0) {
                holder.durtionInfo.setText("未接通");

            } else {
                holder.durtionInfo.setText(String.valueOf(durtion) + "秒");
            }

            return convertView;
        }
    }

    /**
     * Caches one row's child views; telInfo is looked up but this adapter never writes to it.
     */
    public class ViewHolder {
        public ImageView img;
        public TextView timeInfo;
        public TextView telInfo;
        public TextView typeInfo;
        public TextView durtionInfo;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; a tap on the right title icon then adds mStrTel to the system
        // contacts.
        super.onClick(v);
        switch (v.getId()){
            case R.id.ivRight:
                PhoneUtile.addSystemContact(this, mStrTel);
                break;
        }
    }
}
