/*
 * Shows the signed-in user's profile (avatar, nickname, signature, area and whether the profile
 * details are complete) and sends edits of these to the server. Starting values come from the
 * "friends_info" parcelable in the launching intent, and are then refined by shared preferences
 * and a server profile fetch. Each row opens another screen with startActivityForResult, and
 * onActivityResult routes the result by request code to a UrlHandle call. On success a Message is
 * posted to the handler, which updates the label and caches the value in CsipSharedPreferences. An
 * avatar change chains an action sheet, the camera or gallery, ClipImgActivity and a background
 * upload, with captureManager holding the camera photo URI between these steps.
 */
package com.elterel.tenzhao.profile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.ImFriendBean;
import com.elterel.tenzhao.city.getCityInfoActivity;
import com.elterel.tenzhao.db.Entity.external.regionCodeBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.ActionItem;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.victory.crop.ImageUtil;
import com.elterel.tenzhao.view.ClipImgActivity;
import com.elterel.tenzhao.view.CoustonProgressDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import me.iwf.photopicker.utils.ImageCaptureManager;

import org.json.JSONException;

/**
 * 个人信息页面
 */
public class MyProfileActivity extends BaseActivity {

    RelativeLayout myLogoView;    //个人头像控件
    RelativeLayout myNickNameView;        //用户昵称控件
    RelativeLayout mSignaTureView;    //签名
    RelativeLayout mAreaView;         //地区信息
    RelativeLayout myInfoView;         //完善资料
    ImageView myLogoImg;        //个人头像
    RelativeLayout myQrImg;        //二维码
    TextView mNameTxt;          //昵称
    TextView mSignaTureTxt;     //签名
    TextView mAreaTxt;          //地区信息
    TextView mIsInfo;           //是否完善资料
    /**
     * Builds the camera intent and remembers the URI of the photo being taken. It is saved and
     * restored with the instance state, so the URI survives if the activity is recreated while the
     * camera is open.
     */
    private ImageCaptureManager captureManager;
    /**
     * Written by getUserInfoStates just before it posts UPDATE_INFO, and read only by the handler
     * for that message.
     */
    private boolean isInfo = false;
    Bitmap mBitmap = null;
    private File mSrcFile = null;
    private File mDestFile = null;
    /**
     * Parcelable read from the launching intent in initView. It supplies the starting avatar,
     * nickname, area and signature, the text the signature editor opens with, and the avatar URL
     * for the large preview.
     */
    private ImFriendBean friendBean;        //好友信息对象
    private String HeadUrl = null;
    private String nickName = null;
    /**
     * Request codes matched in onActivityResult. The camera uses the literal 1 and the action
     * sheet uses 0x1A5 rather than these constants.
     */
    public final int REQUEST_CODE_GALLERY = 0x10;
    public final int REQUEST_CODE_TAKE_PICTURE = 0x20;
    public final int REQUEST_CODE_CROP_IMAGE = 0x30;
    public final int REQUEST_CODE_CLIP_PHOTO = 0x40;
    public final int REQUEST_CODE_CLIP_GALLERY = 0x50;
    public final int NAME_CODE = 0x21;    //名称
    public final int SIGN_CODE = 0x22;    //签名
    public final int AREA_CODE = 0x23;    //地区
    public final int INFO_CODE = 0x24;    //完善信息
    public final int MAX_IMAGE_COUNT = 1;
    /**
     * Message.what values for handler. Some share numbers with the request codes (0x10 equals
     * REQUEST_CODE_GALLERY), but these values go only to handleMessage and never to
     * onActivityResult.
     */
    public final int UPDATE_NICK = 0x10;
    public final int UPDATE_AREA = 0x11;
    public final int UPDATE_SIGN = 0x12;
    public final int UPDATE_INFO = 0x13;
    public final int CLOSE_DIALOG_CODE = 0x14;
    private final int REQUEST_CODE_ASK_CAMERA = 0x191;    // 申请权限回调
    /**
     * Avatar URL returned by the server after an upload, also cached under "avatar_url".
     */
    String IcoUrl = null;
    /**
     * Dismissed in onDestroy only when non-null.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which attaches listeners to those views.
        setContentView(R.layout.activity_my_profile);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        myLogoView = findViewById(R.id.profile_head);
        myNickNameView = findViewById(R.id.profile_nickname_view);
        myInfoView = findViewById(R.id.profile_info_view);
        myLogoImg = findViewById(R.id.profile_heal_img);
        mNameTxt = findViewById(R.id.profile_name_info);
        mSignaTureTxt = findViewById(R.id.profile_signature_info);
        mSignaTureView = findViewById(R.id.profile_signature_view);
        mAreaView = findViewById(R.id.profile_area_view);
        mAreaTxt = findViewById(R.id.profile_area_info);
        mIsInfo = findViewById(R.id.info_txt);
        myQrImg = findViewById(R.id.profile_qr_view);
        // The QR row has no case in this class's onClick, so its click is handled only by
        // super.onClick.
        myQrImg.setOnClickListener(this);

        // tvTitle and ivRight are inherited fields; this screen shows a title and hides the
        // right-hand button.
        tvTitle.setText(R.string.myprofile);
        ivRight.setVisibility(View.GONE);

        // Precondition: the launching intent must carry a "friends_info" parcelable. With no
        // extras or a null bean, the calls below throw NullPointerException.
        friendBean = getIntent().getExtras().getParcelable("friends_info");
        // Each value is applied only when it is non-null and non-empty; otherwise the layout's
        // default text or image stays.
        if (friendBean.getIco() != null && !friendBean.getIco().equals("")) {
            // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded data rather than
            // resized copies.
            Glide.with(this)
                    .load(friendBean.getIco())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(myLogoImg);
        }

        if (friendBean.getNick() != null && !friendBean.getNick().equals("")) {
            mNameTxt.setText(friendBean.getNick());
        }

        if (friendBean.getCityName() != null && !friendBean.getCityName().equals("")) {
            mAreaTxt.setText(friendBean.getCityName());
        }

        if (friendBean.getSignture() != null && !friendBean.getSignture().equals("")) {
            mSignaTureTxt.setText(friendBean.getSignture());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here, so initData must run before onSaveInstanceState, which dereferences
        // captureManager.
        captureManager = new ImageCaptureManager(this);
        myLogoView.setOnClickListener(this);
        myNickNameView.setOnClickListener(this);
        myInfoView.setOnClickListener(this);
        myLogoImg.setOnClickListener(this);
        mSignaTureView.setOnClickListener(this);
        mAreaView.setOnClickListener(this);

        // The response body is not read here. After a successful fetch, completeness is recomputed
        // from shared preferences; on failure the server's message is shown as a toast.
        UrlHandle.GetUserProfile(this, new StringMsgParser() {    //获取网络的个人信息数据
            @Override
            public void onSuccess(String response) {
                getUserInfoStates();
            }

            @Override
            public void onFailed(String response) {
                Toast.makeText(MyProfileActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });

        // The area cached by the UPDATE_AREA handler overrides the bean's city name whenever it is
        // non-empty.
        String area = CsipSharedPreferences.getString("user_area", "");
        if (!TextUtils.isEmpty(area)) {
            mAreaTxt.setText(area);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pending photo URI is saved before super so it is in outState alongside the view
        // state.
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees every click first; only the ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.profile_head:
                getPhotoFromCameraOrAlbum();
                break;
            case R.id.profile_nickname_view:       //呢称编辑修改界面
                // The nickname editor opens with the name currently shown, a title, a hint and
                // type 0. Its result returns under NAME_CODE with the new text in the "name"
                // extra.
                Intent intent = new Intent(MyProfileActivity.this, PersonalActivity.class);
                intent.putExtra("name", mNameTxt.getText());
                intent.putExtra("title", "编辑昵称");
                intent.putExtra("text", "好的名字可以让你的朋友更容易记住你");
                intent.putExtra("type", 0);
                startActivityForResult(intent, NAME_CODE);
                break;
            case R.id.profile_signature_view:       //个性签名编辑修改界面
                // The same editor is reused for the signature with type 1 and an empty hint. It is
                // prefilled from friendBean rather than from the label.
                Intent sign_intent = new Intent(MyProfileActivity.this, PersonalActivity.class);
                sign_intent.putExtra("name", friendBean.getSignture());
                sign_intent.putExtra("title", "编辑个性签名");
                sign_intent.putExtra("text", "");
                sign_intent.putExtra("type", 1);
                startActivityForResult(sign_intent, SIGN_CODE);
                break;
            case R.id.profile_area_view:       //地区修改界面
                // The city picker returns "region" and "grade" parcelables, which are read under
                // AREA_CODE.
                Intent area_intent = new Intent(MyProfileActivity.this, getCityInfoActivity.class);
                startActivityForResult(area_intent, AREA_CODE);
                break;
            case R.id.profile_info_view:     //完善信息
                Intent info_intent = new Intent(MyProfileActivity.this, MyInfoMsgActivity.class);
                startActivityForResult(info_intent, INFO_CODE);
                break;
            case R.id.profile_heal_img:     //查看大头像
                // The large preview is available only when an avatar URL exists; otherwise the
                // click does nothing.
                if (null != friendBean.getIco() && !TextUtils.isEmpty(friendBean.getIco())) {
                    new AsyncTask<String, Void, File>() {
                        @Override
                        protected File doInBackground(String... params) {
                            try {
                                // Integer.MIN_VALUE for both sizes is Glide's value for the
                                // original size, so the full image is fetched to a cache file.
                                // future.get() blocks, which is why this runs in doInBackground.
                                FutureTarget<File> future = Glide.with(MyProfileActivity.this)
                                        .load(params[0])
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                return future.get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            // Reached on interrupt or download failure. A null result makes
                            // onPostExecute show the retry toast instead of the viewer.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(File file) {
                            super.onPostExecute(file);
                            if (file != null) {
                                //打开本地图片
                                ImageUtil.showImage(MyProfileActivity.this, file.getPath());
                            } else {
                                Toast.makeText(MyProfileActivity.this, "预览图片失败,请重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(friendBean.getIco());
                }
                break;
        }
    }

    public void getPhotoFromCameraOrAlbum() {
        // The item ids 1000 and 1001 come back in the "selected" extra and pick the camera or the
        // gallery in onActivityResult.
        Intent intent = new Intent(this, ActionSheetActivity.class);
        ArrayList<ActionItem> actionList = new ArrayList<>();
        actionList.add(new ActionItem(1000, "拍 照", 0));
        actionList.add(new ActionItem(1001, "从手机相册选择", 1));
        intent.putParcelableArrayListExtra("actionList", actionList);
        intent.putExtra("actionList", actionList);
        // 0x1A5 is the request code matched first in onActivityResult.
        startActivityForResult(intent, 0x1A5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK only ids 1000 and 1001 act; any other value, including the default 0 when
        // the extra is absent, does nothing. The permission failures arrive as custom result codes
        // from ActionSheetActivity.
        if (requestCode == 0x1A5) {   //选择头像图片
            if (resultCode == RESULT_OK) {   // 选择结果处理
                int selected = data.getIntExtra("selected", 0);
                if (selected == 1000) { //拍照
                    takePhoto();     // 拍照
                } else if (selected == 1001) { //选择相册
                    openGallery();   // 打开相册
                }
            } else if (resultCode == ActionSheetActivity.PERMISSION_ERROR_CAMERA) {     // 无拍照权限
                Toast.makeText(this, "未允许使用摄像头权限，请设置！", Toast.LENGTH_SHORT).show();
            } else if (resultCode == ActionSheetActivity.PERMISSION_ERROR_STORE) {        // 无存储权限
                Toast.makeText(this, "未允许使用存储权限，请设置！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == RESULT_OK) {         //选择相册返回
                clipGallery(resultCode, data);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {          //拍照返回
                // The captured photo is not in data. Its URI comes from captureManager, which kept
                // it from dispatchTakePictureIntent or from restored instance state.
                if (captureManager == null) {
                    captureManager = new ImageCaptureManager(this);
                }
                clipTakePhoto(resultCode, captureManager.getmCurrenPhotoUri()); //剪切照片逻辑
            }
        } else if (requestCode == REQUEST_CODE_CLIP_PHOTO) {   //照片剪切返回
            // Every result code is passed on; onClipPhotoFinished itself handles cancel and
            // failure.
            onClipPhotoFinished(resultCode, data);   //剪切拍照的图片返回
        } else if (requestCode == NAME_CODE) {              //修改昵称
            if (resultCode == RESULT_OK) {
                final String nick = data.getStringExtra("name");
                // If the name is unchanged, no request is sent.
                if (mNameTxt.getText().equals(nick)) {    //文本一致不发
                    return;
                }
                // On success the new nick is posted as UPDATE_NICK, so the label and the
                // "user_nick" preference change only after the server accepts it.
                UrlHandle.EditNileName(this, nick,    //编辑呢称
                        new StringMsgParser() {
                            @Override
                            public void onSuccess(String response) {
                                Message msg = new Message();
                                msg.what = UPDATE_NICK;
                                msg.obj = nick;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onFailed(String response) {
                                Toast.makeText(MyProfileActivity.this, "昵称修改失败,请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else if (requestCode == SIGN_CODE) {         //修改个性签名
            if (resultCode == RESULT_OK) {
                final String strSign = data.getStringExtra("name");
                // An empty result sends nothing, so the signature cannot be cleared from here.
                if (TextUtils.isEmpty(strSign)) {
                    return;
                }
                //提交到服务器
                UrlHandle.EditSignature(this, strSign, new StringMsgParser() {
                    @Override
                    public void onSuccess(String response) {
                        Message msg = new Message();
                        msg.what = UPDATE_SIGN;
                        msg.obj = strSign;
                        handler.sendMessage(msg);
                        Toast.makeText(MyProfileActivity.this, "个性签名设置成功!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String response) {
                        Toast.makeText(MyProfileActivity.this, "个性签名设置失败，请重试!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (requestCode == AREA_CODE) {    //地区信息
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // "region" is the chosen city and "grade" its province, which may be null.
                regionCodeBean city = data.getParcelableExtra("region");
                regionCodeBean province = data.getParcelableExtra("grade");
                String strArea = null;   //省市名称
                if (null != province) {
                    // With a province of 广东省 and a city of 广州市 this builds "广东省.广州市", and the two
                    // replaces below turn it into "广东.广州". replace removes every occurrence of the
                    // character, not only the suffix.
                    strArea = province.getCity_name() + "." + city.getCity_name();
                } else {
                    strArea = city.getCity_name();
                }
                strArea = strArea.replace("省", "");//去掉省后缀
                strArea = strArea.replace("市", "");//去掉市后缀
                final String finalStrArea = strArea;
                // Only the area text and the city's number are passed; the other three arguments
                // are null.
                UrlHandle.EditProfile(this, null, null, strArea, null, city.getCity_num(), new StringMsgParser() {
                    @Override
                    public void onSuccess(String response) {
                        Message msg = new Message();
                        msg.what = UPDATE_AREA;
                        msg.obj = finalStrArea;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String response) {
                        Toast.makeText(MyProfileActivity.this, "设置地区失败!" + response, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (requestCode == INFO_CODE) {    //刷新界面
            // Completeness is recomputed whatever result code the details screen returned.
            getUserInfoStates();
        }
    }

    //获取用户信息界面状态
    private void getUserInfoStates() {
        // The profile counts as complete only if all three preferences are non-empty. For example,
        // a name and gender with an empty birthday gives isInfo false and the label "未完善".
        String name = CsipSharedPreferences.getString("user_name", "");        //完善资料状态
        String gender = CsipSharedPreferences.getString("user_SEX", "");
        String birthday = CsipSharedPreferences.getString("user_date", "");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(gender) && !TextUtils.isEmpty(birthday)) {
            isInfo = true;
        } else {
            isInfo = false;
        }
        // The label is updated through the handler rather than directly from here.
        handler.sendEmptyMessage(UPDATE_INFO);
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread. Messages posted from the network callbacks therefore update the views there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_NICK:     //修改呢称
                    String strName = (String) msg.obj;
                    mNameTxt.setText(strName);
                    // Cached under "user_nick" only after the server accepted the change.
                    CsipSharedPreferences.putString("user_nick", strName);
                    break;
                case UPDATE_AREA:    //修改地区
                    String strArea = (String) msg.obj;
                    // This cached value is what initData shows the next time the screen opens.
                    CsipSharedPreferences.putString("user_area", strArea);
                    mAreaTxt.setText(strArea);
                    break;
                case UPDATE_SIGN:    //修改签名
                    String strSign = (String) msg.obj;
                    mSignaTureTxt.setText(strSign);
                    break;
                case UPDATE_INFO:    //完善信息
                    if (isInfo) {
                        mIsInfo.setText("已完善");
                    } else {
                        mIsInfo.setText("未完善");
                    }
                    break;
                // Only a toast is shown here; the upload callback has already closed the progress
                // dialog.
                case CLOSE_DIALOG_CODE:    //头像上传成功
                    Toast.makeText(MyProfileActivity.this, "头像上传成功!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Function:
     * 1、拍照（剪切）
     */
    private void takePhoto() {
        try {
            // dispatchTakePictureIntent can throw IOException while preparing the photo; then no
            // camera is started and only the stack trace is printed.
            startActivityForResult(captureManager.dispatchTakePictureIntent(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function:
     * 2、打开相册（剪切）
     */
    private void openGallery() {
        // The picked image's content URI returns in the result data under REQUEST_CODE_GALLERY.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Function: 剪切相册中选择的图片
     *
     * @param resultCode
     * @param data       相册返回的数据
     */
    private void clipGallery(int resultCode, Intent data) {
        //点击“取消”按钮的操作
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "相册获取图片取消！", Toast.LENGTH_SHORT).show();
            return;
        }
        //选择相册中照片的操作
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "相册获取图像失败！", Toast.LENGTH_SHORT).show();
        } else {
            // Both the gallery path and the camera path send the crop result back under
            // REQUEST_CODE_CLIP_PHOTO, so both end in onClipPhotoFinished.
            Uri uri = data.getData();
            Intent clipIntent = new Intent(this, ClipImgActivity.class);
            clipIntent.setData(uri);
            startActivityForResult(clipIntent, REQUEST_CODE_CLIP_PHOTO);
        }
    }

    /**
     * 剪切拍照的照片
     */
    private void clipTakePhoto(int resultCode, Uri uri) {
        //当选择拍照时调用
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "拍照取消！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "拍照失败！", Toast.LENGTH_SHORT).show();
        } else {
            // A missing photo URI ends the flow silently.
            if (uri == null) {
                return;
            }
            Intent clipIntent = new Intent(this, ClipImgActivity.class);
            clipIntent.setData(uri);
            startActivityForResult(clipIntent, REQUEST_CODE_CLIP_PHOTO);
        }
    }

    /**
     * 上传剪切后的头像图片
     */
    private void onClipPhotoFinished(int resultCode, Intent data) {
        //从剪切图片返回的数据
        //点击“取消”按钮的操作（重新选择）
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "裁剪图片取消！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "裁剪图片失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        //点击“保存”按钮的操作
        if (data == null) {
            return;
        }
        Uri uri = data.getData();

        if (null == uri) {
            return;
        }
        // Shown before the upload starts; either upload callback closes it with closeDialog.
        CoustonProgressDialog.creatDialog(this, "正在上传头像",true);
        new UserHeadTask().execute(uri);
    }

    /**
     * Resolves the cropped URI to a File off the main thread and starts the upload. The dialog is
     * closed by the upload callbacks, not by onPostExecute.
     */
    class UserHeadTask extends AsyncTask<Uri, Void, Void> {
        @Override
        protected Void doInBackground(Uri... uris) {
            Uri uri = uris[0];
            File avatarFile = ToolUtils.getFileByUri(MyProfileActivity.this, uri);
            upLoadAvatar(avatarFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * 更新用户头像
     */
    public void upLoadAvatar(File file) {
        // On success the response text is used directly as the new avatar URL: it is cached,
        // loaded into myLogoImg, and a success toast is posted. On failure only the dialog is
        // closed, with no message.
        UrlHandle.EditUserAvatar(file,new StringMsgParser() {
            @Override
            public void onSuccess(String response) throws JSONException {
                CoustonProgressDialog.closeDialog();
                IcoUrl = response;
                CsipSharedPreferences.putString("avatar_url", IcoUrl);
                Glide.with(MyProfileActivity.this)
                        .load(IcoUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(myLogoImg);
                handler.sendEmptyMessage(CLOSE_DIALOG_CODE);
            }

            @Override
            public void onFailed(String response) {
                CoustonProgressDialog.closeDialog();
            }
        });
    }

    /**
     * 以Base64方式上传头像
     */
    public void uploadHead(Bitmap bitmap, boolean isEdit) {
        // Encodes the bitmap as PNG, where the quality value 100 has no effect because PNG is
        // lossless. Base64.DEFAULT inserts line breaks into the encoded text.
        try {
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
            // data afterwards.
            mByteArrayOutputStream.close();
            byte[] pngBytes = mByteArrayOutputStream.toByteArray();
            String imgData = Base64.encodeToString(pngBytes, 0, pngBytes.length, Base64.DEFAULT);
            // The name is the user id followed by the 14-digit timestamp from getStringToday and
            // ".png".
            String pictureFileName = ProfileDo.getInstance().getUserId() + getStringToday() + ".png";
            UrlHandle.EditUserIco(this, imgData, pictureFileName, new StringMsgParser() {
                @Override
                public void onSuccess(String response) {
                    pd.dismiss();
                    IcoUrl = response;
                    CsipSharedPreferences.putString("avatar_url", IcoUrl);
                    Glide.with(MyProfileActivity.this)
                            .load(IcoUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(myLogoImg);
                    handler.sendEmptyMessage(CLOSE_DIALOG_CODE);
                }

                @Override
                public void onFailed(String response) {
                    pd.dismiss();
                    Toast.makeText(MyProfileActivity.this, response, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the device's local time as 14 digits at one-second resolution, so two calls in the
     * same second return the same string.
     */
    public static String getStringToday() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

    /**
     * Reads the file line by line, trims each line and joins the lines with no separator. For
     * example, "  a b " and "c" give "a bc", and an empty file gives "". Read errors propagate as
     * IOException.
     */
    private static String readFileContent(String fileName) throws IOException {
        File file = new File(fileName);
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String content = "";
        StringBuilder builder = new StringBuilder();
        while (content != null) {
            content = reader.readLine();
            if (content == null) {
                break;
            }
            builder.append(content.trim());
        }
        reader.close();
        return builder.toString();
    }
}
