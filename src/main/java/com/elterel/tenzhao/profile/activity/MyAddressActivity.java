/*
 * Shows the user's delivery addresses in a list and lets them add, edit, delete or mark one as the
 * default. When started with a non-empty "getaddress" extra, tapping an entry instead returns that
 * address to the caller. Addresses load from the server into mList, and each later server change
 * updates mList and then posts UPDATEVIEW to the handler, which builds the adapter if needed and
 * refreshes the list. Adding and editing go through ChangeAdressActivity with
 * startActivityForResult, and its result is wrapped in a Message so the upload starts from the
 * handler. The back button saves the default address to shared preferences and returns it.
 */
package com.elterel.tenzhao.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.AddressBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.WaittingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity {
	private ListView mAddressList;
	private AddressAdapter addressAdapter;
	/**
	 * Backing list handed to the adapter; the handler calls notifyDataSetChanged after each change
	 * to it.
	 */
	private List<AddressBean> mList = new ArrayList<AddressBean>();
	/**
	 * Request codes for ChangeAdressActivity that onActivityResult switches on; they are separate
	 * from the message codes below.
	 */
	private final int ADDADDRESS = 50;
	private final int EDITADDRESS = 49;
	private TextView mNoAddressView;
	private Context context;
	/**
	 * Message codes read by handle.what.
	 */
	private final int ADDADDRESS_MSG = 1;
	private final int DELETEADDRESS_MSG = 2;
	private final int EDITADDRESS_MSG = 3;
	private final int UPDATEVIEW = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		context = this;

		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();

		mAddressList = (ListView) findViewById(R.id.address_list);
		mNoAddressView = (TextView) findViewById(R.id.address_shuoming_view);
		tvTitle.setText("我的地址");
	}

	@Override
	protected void initData() {
		super.initData();
		setAddressInfoView();
	}

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity, and its
	 * messages run on that thread.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADDADDRESS_MSG:
				AddressBean bean = ((AddressBean) msg.getData().getParcelable(
						"address"));
				// New addresses get id "0" and go in with position -1, so the success callback
				// appends them and stores the id the server returns.
				bean.setAddId("0");
				UploadAddressDate(bean, -1, 0);
				break;
			case EDITADDRESS_MSG: {
				AddressBean editBean = ((AddressBean) msg.getData().getParcelable(
						"address"));
				// arg1 is the "postion" extra from the edit screen; if the extra is missing it is
				// -1, and the address is appended as a new one instead of replacing an entry.
				UploadAddressDate(editBean, msg.arg1, 0);
			}
				break;
			case UPDATEVIEW:
				// The adapter is missing here when the first load returned an empty string or did
				// not run, so the first added address builds it.
				if (addressAdapter == null) {
					addressAdapter = new AddressAdapter(context, mList,
							new AddressAdapter.OnClickImgListen() {
								@Override
								public void doOnClickImg(AddressBean addressBean,int position) {
									Intent intent = new Intent();
									intent.putExtra("postion", position);
									intent.putExtra("address", addressBean);
									intent.setClass(MyAddressActivity.this,
											ChangeAdressActivity.class);
									startActivityForResult(intent, EDITADDRESS);
								}
							}, new  AddressAdapter.OnClickLongListen() {
						
						@Override
						public void doLongClickListen(final int pos) {
							DialogFactory.getConfirmDialog(MyAddressActivity.this, "收货地址", "删除该条记录？", "取消", "确定", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
								}
							}, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									removeAddressDate(pos);
								}
							}).show();
						}
					}, new AddressAdapter.OnClickItemListen() {
						
						@Override
						public void doItemClick(final int pos) {
							// A missing or empty "getaddress" extra means management mode, where a
							// tap offers to set the default; any other value means picker mode.
							if(getIntent().getStringExtra("getaddress")==null||getIntent().getStringExtra("getaddress").isEmpty()){
								DialogFactory.getConfirmDialog2(MyAddressActivity.this, "", "设置为默认收货地址？", "取消", "确认",
							new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								AddressBean bean = mList.get(pos);
								// Only this entry is flagged before the upload; the others are
								// cleared in the success callback.
								bean.setAddressSelect("1");
								UploadAddressDate(bean, pos, 1);
							}
						}).show();	
							}else{
								// Opened to pick an address: hand the chosen one back
								AddressBean bean=(AddressBean) addressAdapter.getItem(pos);
								// The caller's own intent is reused as the result, with the chosen
								// bean added under "AddressBean".
								getIntent().putExtra("AddressBean", bean);
								setResult(RESULT_OK, getIntent());
								finish();
								return ;
							}

						}
					});
					mAddressList.setAdapter(addressAdapter);
				}
				mAddressList.setVisibility(View.VISIBLE);
				mNoAddressView.setVisibility(View.GONE);
				// Needed on every pass, because the adapter is only built on the first one.
				addressAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADDADDRESS:
			if (resultCode == RESULT_OK) {
				AddressBean bean = data.getParcelableExtra("userinfo");
				// A null bean is ignored, so nothing is uploaded.
				if (bean == null) {
				} else {
					Message msg = new Message();
					msg.what = ADDADDRESS_MSG;
					Bundle msgData = new Bundle();
					// The first address becomes the default one
					if(mList.size()==0)
						bean.setAddressSelect("1");
					msgData.putParcelable("address", bean);
					msg.setData(msgData);
					handle.sendMessage(msg);
				}
			}
			break;
		case EDITADDRESS:
			if (resultCode == RESULT_OK) {
				AddressBean bean = data.getParcelableExtra("userinfo");
				// Defaults to -1 when the edit screen sends no position.
				int postion = data.getIntExtra("postion", -1);
				Message msg = new Message();
				msg.what = EDITADDRESS_MSG;
				msg.arg1 = postion;
				Bundle msgData = new Bundle();
				msgData.putParcelable("address", bean);
				msg.setData(msgData);
				handle.sendMessage(msg);

			}

			break;
		default:
			break;
		}
	}

	/**
	 * 此方法为获取页面信息
	 */
	private void setAddressInfoView() {
		// Loading runs only when ProfileDo's list exists; otherwise neither the list nor the
		// empty-state text is changed.
		if (ProfileDo.getInstance().addressList != null) {
			WaittingDialog.loadDialog(this);
			UrlHandle.GetReceiptAddress(this, new StringMsgParser() {

				@Override
				public void onSuccess(String result) {
					WaittingDialog.closeDialog();
					// An empty response shows the "no address" text. Otherwise the entries are
					// copied from ProfileDo's addressList, not parsed from result.
					if (result.equals("")) {
						mNoAddressView.setVisibility(View.VISIBLE);
					} else {
						// addAll appends, so this relies on the method running once, from
						// initData.
						mList.addAll(ProfileDo.getInstance().addressList);
						addressAdapter = new AddressAdapter(
								MyAddressActivity.this, mList,
								new AddressAdapter.OnClickImgListen() {
									@Override
									public void doOnClickImg(AddressBean addressBean,int position) {
										Intent intent = new Intent();
										intent.putExtra("postion", position);
										intent.putExtra("address", addressBean);
										intent.setClass(MyAddressActivity.this,
												ChangeAdressActivity.class);
										startActivityForResult(intent,
												EDITADDRESS);
									}
								},  new  AddressAdapter.OnClickLongListen() {
							
							@Override
							public void doLongClickListen(final int pos) {
								DialogFactory.getConfirmDialog(MyAddressActivity.this, "收货地址", "删除该条记录？", "取消", "确定", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
									}
								}, new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										removeAddressDate(pos);
									}
								}).show();
							}
						}, new AddressAdapter.OnClickItemListen() {
							
							@Override
							public void doItemClick(final int pos) {
								if(getIntent().getStringExtra("getaddress")==null||getIntent().getStringExtra("getaddress").isEmpty()){
									DialogFactory.getConfirmDialog2(MyAddressActivity.this, "", "设置为默认收货地址？", "取消", "确认",
								new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									AddressBean bean = mList.get(pos);
									bean.setAddressSelect("1");
									UploadAddressDate(bean, pos, 1);
								}
							}).show();	
								}else{
									AddressBean bean=(AddressBean) addressAdapter.getItem(pos);
									getIntent().putExtra("AddressBean", bean);
									setResult(RESULT_OK, getIntent());
									finish();
									return ;
								}
		
							}
						});
						mAddressList.setAdapter(addressAdapter);
						mAddressList.setVisibility(View.VISIBLE);
						mNoAddressView.setVisibility(View.GONE);
					}

				}

				@Override
				public void onFailed(String result) {
					WaittingDialog.closeDialog();
					Toast.makeText(MyAddressActivity.this, result, Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	/**
	 * pos == -1 adds a new address; type 1 makes the address at pos the only default one.
	 */
	private void UploadAddressDate(final AddressBean bean, final int pos,
			final int type) {
		String name = "";
		try {
			// Name, area and street are URL-encoded before upload.
			name = URLEncoder.encode(bean.getName(), "UTF-8");
			String areaInfo = URLEncoder.encode(bean.getArea(), "UTF-8");
			String detailAddress = URLEncoder.encode(bean.getAddress(),
					"UTF-8");
			// Name, area and street go in encoded; phone, post code and the default flag go in as
			// they are.
			UrlHandle.EditReceiptAddress(this, bean.getAddId(),
					name, bean.getPhone(), areaInfo, bean.getPostCode(),
					detailAddress, bean.getPostCode(), bean.getAddressSelect(),
					new StringMsgParser() {

						@Override
						public void onSuccess(String result) {
							// The server's response text becomes the address id, for new and
							// edited entries alike.
							bean.setAddId(result);
							if (pos == -1) {
								mList.add(bean);
								ProfileDo.getInstance().addressList.add(bean);
							} else {
								// Type 0 is a plain edit: replace the entry, then rebuild
								// ProfileDo's list from mList so both hold the same order.
								if(type==0){
									mList.set(pos, bean);
									ProfileDo.getInstance().addressList.clear();
									ProfileDo.getInstance().addressList
											.addAll(mList);
								}else{
									mList.set(pos, bean);
									// Type 1 clears the flag on every other entry; with three
									// addresses and pos 1, entries 0 and 2 become "0". ProfileDo's
									// list is not rebuilt on this path.
									for(int i=0;i<mList.size();i++){
										if(pos!=i){
											AddressBean other=mList.get(i);
											other.setAddressSelect("0");
											mList.set(i,other );
										}
									}
								}

							}
							handle.sendEmptyMessage(UPDATEVIEW);
						}

						@Override
						public void onFailed(String result) {
							Toast.makeText(MyAddressActivity.this,
									"上传收货地址错误," + result, Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivLeft:
			// Street text of the default entry, or an empty string when there is none; it is saved
			// and returned either way.
			String address=getDefaultddress();
			CsipSharedPreferences.putString("user_address",address);
			Intent intent=new Intent();
			intent.putExtra("address", address);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ivRight:
			intent = new Intent();
			intent.setClass(MyAddressActivity.this, ChangeAdressActivity.class);
			// Position -1 tells the edit screen this is a new address.
			intent.putExtra("postion", -1);
			startActivityForResult(intent, ADDADDRESS);
			break;
		default:
			break;
		}
	}
	/**
	 * Returns getAddress of the first entry whose flag is "1". An empty or unflagged list yields
	 * "". For example, flags "0","1","1" return the second entry's address.
	 */
	private String getDefaultddress(){
		String address="";
		if(mList!=null&&mList.size()>0){
			for(int i=0;i<mList.size();i++){
				AddressBean bean=mList.get(i);
				if(bean.getAddressSelect().equals("1")){
					return bean.getAddress();
				}
			}
			return address;
		}
		return address;
	}
	private void removeAddressDate(final int postion) {
		// The id is read before the request, but the entry is removed by index only after the
		// server confirms.
		String idString = mList.get(postion).getAddId();
		UrlHandle.RemoveReceiptAddress(context, idString,
				new StringMsgParser() {

					@Override
					public void onSuccess(String result) {
						// Removes by the index captured when the dialog opened, then copies mList
						// into ProfileDo's list so the two match.
						mList.remove(postion);
						ProfileDo.getInstance().addressList.clear();
						ProfileDo.getInstance().addressList.addAll(mList);
						handle.sendEmptyMessage(UPDATEVIEW);
					}

					@Override
					public void onFailed(String result) {
						Toast.makeText(context, "删除收货地址失败:" + result,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
