/*
 * Renders one row of the dialer list in one of three modes: a contact in plain text, a contact
 * whose T9-matched name and number parts are highlighted, or a call-log entry. A contact row dials
 * through the OnDoCallClickOP given to the two-argument constructor. A call-log row reports clicks
 * and long presses to the OnLongClickItemOP passed when it is bound. In the two contact modes and
 * in normal call-log mode, the more icon opens MoreActivity with the name and number as extras.
 * init must run before any bind method, since every bind writes to the views it looks up.
 */
package com.elterel.tenzhao.dial;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tinkling.t9.T9Matcher;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.Entity.external.PhoneInfoBean;
import com.elterel.tenzhao.dial.activity.MoreActivity;
import com.elterel.tenzhao.dial.contact.widget.t9search.T9SearchSupport;
import com.elterel.tenzhao.ui.base.BaseView;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.RecordEntity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class DialContactView extends BaseView{
	
	
	/**
	 * One buffer is reused by both highLight calls of this row and by every later bind.
	 */
	private final SpannableStringBuilder mHighLightBuffer = new SpannableStringBuilder();
	private Context context;
	ChatNumberBean item;

	private OnDoCallClickOP listen;

	ImageView ivType;
	ImageView ivMore;
	TextView tvName;
	TextView tvPhone;
	TextView tvTime;
	TextView tvPhoneInfo;
	LinearLayout item_root_layout;

	public DialContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	private RecordEntity mRecordEntity;
	public OnLongClickItemOP mListen;
	LinearLayout mRecordItemView;

	public DialContactView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}
	
	
	/**
	 * This is the only constructor that sets listen, which the row click of both setData methods
	 * calls; rows built through the XML constructors leave it null.
	 */
	public DialContactView(Context context,OnDoCallClickOP listen)
	{
		super(context);
		this.context=context;
		this.listen = listen;
	}
	
	@Override
	protected void init() {
		super.init();
		// The layout is inflated with no parent and then added as this view's only child, so every
		// findViewById runs against mView.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dial_contact, null);
		ivType = (ImageView) mView.findViewById(R.id.ivType);
		ivMore = (ImageView) mView.findViewById(R.id.ivDialMore);
		tvName = (TextView) mView.findViewById(R.id.tvSelection);
		tvPhone = (TextView) mView.findViewById(R.id.tvPhone);
		tvTime = (TextView) mView.findViewById(R.id.tvTime);
		tvPhoneInfo = (TextView) mView.findViewById(R.id.tvPhoneInfo);
		mRecordItemView = (LinearLayout) mView.findViewById(R.id.record_item_view);
		item_root_layout = (LinearLayout) mView.findViewById(R.id.item_root_layout);
		addView(mView);
	}

	/**
	 * Binds a contact as plain name and number text and blanks the time. Each call replaces the
	 * click listeners, so they always refer to the latest item.
	 */
	public void setData(List<String> searchKey,final ChatNumberBean item)
	{
		
		this.item = item;
		tvName.setText(item.getContactsName());
		tvPhone.setText(item.getPhoneContacts());
		tvTime.setText("");

		// When province equals city, the city is not repeated: province "X", city "X" and business
		// "Y" show as "XY" rather than "XXY".
		if(item.getProvince()!=null){
			if(item.getProvince().equals(item.getCity())){

				tvPhoneInfo.setText(item.getProvince()+item.getBuiness());
			}else{
				tvPhoneInfo.setText(item.getProvince()+item.getCity()+item.getBuiness());
			}
		}else {
			// Nothing in this class sets the view VISIBLE again, so once hidden it stays hidden
			// when the row is bound again.
			tvPhoneInfo.setVisibility(GONE);
		}
		
		mRecordItemView.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(DialContactView.this.item!=null)
				{
					 // The number goes through PhoneUtile.PhoneNumberule before it is handed to
					 // the listener, the same normalization generateList applies when it stores
					 // numbers.
					 String phoneNumber=PhoneUtile.PhoneNumberule(item.getPhoneContacts());
					 listen.doCallItem(phoneNumber);
				}
			}
		});
		
		
		ivMore.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
               Intent intent = new  Intent();
               // MoreActivity receives the display name under "userinfo" and the number under
               // "userTel".
               intent.putExtra("userinfo", item.getContactsName());
               intent.putExtra("userTel",item.getPhoneContacts());
               intent.setClass(getContext(), MoreActivity.class);
               getContext().startActivity(intent);
			}
		});

	}
	public void setData(final ChatNumberBean item)
	{

		this.item = item;
		// T9Matcher.matches compares the contact's T9 key with the typed key, and highLight
		// colours the matched part of the name in app_main_color; the number is matched digit-wise
		// through matchesNumber.
		tvName.setText(T9SearchSupport.highLight(mHighLightBuffer, T9Matcher.matches(
                item.getT9Key(), item.getKey()), item.getContactsName(),
                getResources().getColor(R.color.app_main_color)));

		tvPhone.setText(T9SearchSupport.highLight(mHighLightBuffer, T9Matcher.matchesNumber(item.getPhoneContacts(),
                item.getKey()), item.getPhoneContacts(),
                getResources().getColor(R.color.app_main_color)));

		tvTime.setText("");

		if(item.getProvince()!=null){
			if(item.getProvince().equals(item.getCity())){

				tvPhoneInfo.setText(item.getProvince()+item.getBuiness());
			}else{
				tvPhoneInfo.setText(item.getProvince()+item.getCity()+item.getBuiness());
			}
		}else {
			tvPhoneInfo.setVisibility(GONE);
		}
		// The call-type icon is hidden in this mode, and only setCallSingleRecordDate makes it
		// visible again.
		ivType.setVisibility(View.GONE);
		mRecordItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DialContactView.this.item!=null)
				{
					String phoneNumber=PhoneUtile.PhoneNumberule(item.getPhoneContacts());
					listen.doCallItem(phoneNumber);
				}
			}
		});


		ivMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new  Intent();
				intent.putExtra("userinfo", item.getContactsName());
				intent.putExtra("userTel",item.getPhoneContacts());
				intent.setClass(getContext(), MoreActivity.class);
				getContext().startActivity(intent);
			}
		});

	}


	/**
	 * Binds a call-log entry. pattter 0 is the normal mode with type icons, row click, long press
	 * and the more button; any other value shows a selection icon and only a root-layout click. A
	 * null item leaves the row as it was.
	 */
	public void setCallSingleRecordDate(final RecordEntity item , int pattter, OnLongClickItemOP onLongClickListen) {

		if (null == item)
			return;
		mRecordEntity = item;
		mListen = onLongClickListen;//监听

		if (item.getname() != null) {
			tvName.setText(item.getname());
			tvPhone.setText(item.getnumber());
			tvPhoneInfo.setText("");
		} else {
			tvName.setText(item.getnumber());
			tvPhone.setText("");
			// A number with no cached name is normalized and looked up in PhoneUtile.getPhoneInfo,
			// so the location line can be shown instead of a name.
			String number = PhoneUtile.PhoneNumberule(item.getnumber());
			PhoneInfoBean phoneInfo = PhoneUtile.getPhoneInfo(context, number);

			if(TextUtils.isEmpty(phoneInfo.getProvince())&&TextUtils.isEmpty(phoneInfo.getCity()))
			{
				// When the lookup finds neither a province nor a city, a fixed local-number label
				// is shown.
				tvPhoneInfo.setText("本地电话");
			}
			else {

				tvPhoneInfo.setText(phoneInfo.getProvince()+phoneInfo.getCity()+phoneInfo.getBuiness());
			}

		}

		// lDate is read as epoch milliseconds and shown in the device time zone as year-month-day
		// with 24-hour time to the second.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = simpleDateFormat.format(new Date(item.getlDate()));
		tvTime.setText(date);

		if (pattter == 0) {
			switch (item.gettype()) {
				case CallLog.Calls.INCOMING_TYPE:
					ivType.setImageResource(R.drawable.ic_call_incoming_holo_dark);
					break;
				case CallLog.Calls.OUTGOING_TYPE:
					ivType.setImageResource(R.drawable.ic_call_outgoing_holo_dark);
					break;
				case CallLog.Calls.MISSED_TYPE:
					ivType.setImageResource(R.drawable.ic_call_missed_holo_dark);
					break;
				// Any other call type, for example a rejected call, falls back to the incoming
				// icon.
				default:
					ivType.setImageResource(R.drawable.ic_call_incoming_holo_dark);
					break;
			}
			ivType.setVisibility(View.VISIBLE);
			// Switching to normal mode clears the entry's selection state, so it shows as
			// unselected if the list later enters the selection mode.
			item.setDelState(0);

			mRecordItemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entries with a null number never report a click.
					if (null != mRecordEntity.getnumber()) {
						mListen.onItemClickListen(item);
					}
				}
			});

			mRecordItemView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					mListen.OnLongClickListen(item);
					// Returning false leaves the long press unconsumed, so the click listener
					// above may also fire when the finger lifts.
					return false;
				}
			});
			ivMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new  Intent();
					intent.putExtra("userinfo", mRecordEntity.getname());
					intent.putExtra("userTel",mRecordEntity.getnumber());
					intent.setClass(getContext(), MoreActivity.class);
					getContext().startActivity(intent);
				}
			});
		} else {

			// A delState of 0 shows the unselected icon, and any other value shows the selected
			// one.
			if (item.getDelState() == 0)
				ivType.setImageResource(R.drawable.multi_call_nor);
			else
				ivType.setImageResource(R.drawable.multi_call_press);

			// The listener goes on the root layout here, while listeners set on mRecordItemView by
			// an earlier normal-mode bind stay attached.
			item_root_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mRecordEntity.getnumber()) {
						mListen.onItemClickListen(item);
					}
				}
			});
		}
	}
	
	/**
	 * This callback receives the number already normalized by PhoneUtile.PhoneNumberule.
	 */
	public interface OnDoCallClickOP
	{
		void doCallItem(String number);
	}
	/**
	 * These are the callbacks for call-log rows: long press and click, each with the bound
	 * RecordEntity.
	 */
	public interface OnLongClickItemOP
	{
		void OnLongClickListen(RecordEntity item);
		void onItemClickListen(RecordEntity item);
	}
	
}
