/*
 * Lets the signed-in user view and edit profile fields (nickname, avatar, gender, area, birthday,
 * real name, signature), keeping edits in activity fields until Save. Initial values come from
 * ProfileDo and CsipSharedPreferences. Text fields are edited in PersonalActivity, gender in a
 * single-choice dialog and birthday in a DatePickerDialog; the area comes from a GPS fix or from
 * getCityInfoActivity, and results return through onActivityResult or callbacks. The avatar has
 * its own chain: ActionSheetActivity, then camera or gallery, then ClipImgActivity, then a
 * background decode and an immediate upload whose returned URL replaces myHeadUrl. Save sends the
 * non-empty fields through UrlHandle.updateSSOInfo; on success it writes them to preferences,
 * posts an update event and closes.
 */
package com.elterel.tenzhao.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.city.getCityInfoActivity;
import com.elterel.tenzhao.db.Entity.external.regionCodeBean;
import com.elterel.tenzhao.profile.activity.ActionSheetActivity;
import com.elterel.tenzhao.profile.activity.PersonalActivity;
import com.elterel.tenzhao.ui.base.BaseGpsActivity;
import com.elterel.tenzhao.utils.ActionItem;
import com.elterel.tenzhao.utils.DateUtil;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ClipImgActivity;
import com.elterel.tenzhao.view.CoustonProgressDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.utils.ImageCaptureManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Row clicks are registered against this activity in initData, and location fixes arrive through
 * the BaseGpsActivity override of onLocationChanged.
 */
public class PersonalDataActivity extends BaseGpsActivity {


    @BindView(R.id.tv_Title)
    TextView tvTitle;

    @BindView(R.id.avatar_view)
    RelativeLayout avatarView;
    @BindView(R.id.data_heal_img)
    CircleImageView dataHealImg;
    @BindView(R.id.data_name_view)
    RelativeLayout dataNameView;
    @BindView(R.id.data_name_info)
    TextView dataNameInfo;
    @BindView(R.id.data_gender_view)
    RelativeLayout dataGenderView;
    @BindView(R.id.data_gender_info)
    TextView dataGenderInfo;
    @BindView(R.id.data_area_view)
    RelativeLayout dataAreaView;
    @BindView(R.id.data_area_info)
    TextView dataAreaInfo;
    @BindView(R.id.data_birthday_view)
    RelativeLayout dataBirthdayView;
    @BindView(R.id.data_birthday_info)
    TextView dataBirthdayInfo;
    @BindView(R.id.data_realname_view)
    RelativeLayout dataRealnameView;
    @BindView(R.id.data_real_name_info)
    TextView dataRealNameInfo;
    @BindView(R.id.data_sign_view)
    RelativeLayout dataSignView;
    @BindView(R.id.data_signature_info)
    TextView dataSignatureInfo;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ivRightBtn)
    TextView ivRightBtn;

    /**
     * Request codes for the PersonalActivity and getCityInfoActivity screens. onActivityResult
     * tells results apart only by these values, so each must differ from the other request codes
     * used here, including 421, 0x101, 0x301 and DIALOG_RESULT.
     */
    public final int NAME_CODE=33;

    public final int SIGN_CODE=34;

    public final int AREA_CODE=35;

    public final int REAL_NAME_CODE=36;

    /**
     * Serves two roles: the request code for the camera intent and the Handler message what for a
     * gender choice. The two never meet, because one goes through onActivityResult and the other
     * through handleMessage.
     */
    public final int DIALOG_RESULT=1;

    public final int DAILOG_DATE_RESULT=2;

    /**
     * Handler message what sent after a successful avatar upload, so the success toast is shown
     * from the Handler.
     */
    public final int CLOSE_DIALOG_CODE=3;

    public final int REQUEST_CODE_GALLERY = 0x101;//相册

    public final int REQUEST_CODE_TAKE_PICTURE = 0x2;//拍照

    public final int REQUEST_CODE_CLIP_PHOTO = 0x301;//裁剪

    /**
     * Codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_CAMERA = 0x191;

    private final int REQUEST_LOACTION_CODE = 0x192;

    /**
     * Builds the camera intent and remembers where the photo is written; onActivityResult reads
     * that URI back from here instead of from the result intent.
     */
    private ImageCaptureManager captureManager;
    ProgressDialog pd;
    private String mystrNick;
    private String myHeadUrl;
    private String myGender;
    private String myArea;
    private String myBirthday;
    private String myStrRealName;
    private String mySign;
    /**
     * These start empty so onSave leaves province and city out of the request until a location fix
     * or the city picker fills them.
     */
    private String myProvince="";
    private String myCity="";
    /**
     * Area code from the last location fix or picker choice; the shown code only ever writes it.
     */
    private String cityCode;
    DatePickerDialog mDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        ButterKnife.bind(this);


        // From API 23 the location permission must be granted at run time. When it is missing, GPS
        // is started later from onRequestPermissionsResult; otherwise it starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOACTION_CODE);
            }else {
                startGps();
            }
        } else {
            startGps();
        }
        initView();
        initData();
    }

    /**
     * Looks up again the title and right-button views that ButterKnife.bind already set in
     * onCreate, so the fields end up holding the same views.
     */
    protected void initView() {
        super.initView();
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        ivRightBtn = (TextView) findViewById(R.id.ivRightBtn);
    }
    @Override
    protected void initData() {
        super.initData();


        // Every row routes to onClick, which dispatches on the view id.
        avatarView.setOnClickListener(this);
        dataNameView.setOnClickListener(this);
        dataGenderView.setOnClickListener(this);
        dataAreaView.setOnClickListener(this);
        dataBirthdayView.setOnClickListener(this);
        dataRealnameView.setOnClickListener(this);
        dataSignView.setOnClickListener(this);
        ivRightBtn.setOnClickListener(this);

        captureManager = new ImageCaptureManager(this);

        tvTitle.setText("完善资料");

        ivRightBtn.setText("保存");
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);

        // Fields are seeded from stored profile values, so a field the user never touches is sent
        // again on Save with its stored value.
        mystrNick= ProfileDo.getInstance().getNickname();
        // Gender defaults to "0", which UpdateSexView shows as 女. Read from "user_SEX", the key
        // onSave writes.
        myGender = CsipSharedPreferences.getString("user_SEX","0");
        // The stored area is loaded but not written to dataAreaInfo here; that row is filled only
        // by a location fix or the picker result.
        myArea = CsipSharedPreferences.getString("user_area","");

        myHeadUrl = ProfileDo.getInstance().getAvatarUrl();
        myBirthday = CsipSharedPreferences.getString("user_date","");
        myStrRealName = CsipSharedPreferences.getString("user_name","");
        mySign= CsipSharedPreferences.getString("user_sign","");

        if (!TextUtils.isEmpty(mystrNick)){
            dataNameInfo.setText(mystrNick);
        }

        // Only a non-null empty URL shows the bundled default avatar; any other value, null
        // included, is passed to Glide.
        if (myHeadUrl!=null&&myHeadUrl.equals("")){
            dataHealImg.setImageResource(R.drawable.default_avatar1);
        }else{
            Glide.with(this).load(myHeadUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(dataHealImg);
        }
        UpdateSexView(myGender);


        if (!TextUtils.isEmpty(myBirthday)){
            dataBirthdayInfo.setText(myBirthday);
        }

        if (!TextUtils.isEmpty(myStrRealName)){
            dataRealNameInfo.setText(myStrRealName);
        }

        if (!TextUtils.isEmpty(mySign)){
            dataSignatureInfo.setText(mySign);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Forwarding the bundle keeps the capture manager's state when the activity is recreated
        // while another app is in front.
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
        super.onClick(v);
        switch (v.getId()){
            // Nickname, real name and signature are all edited in PersonalActivity, which hands
            // the text back in the "name" extra; the request code decides which field
            // onActivityResult updates.
            case R.id.ivRightBtn:  //保存
                onSave();
                break;
            case R.id.avatar_view:  //头像
                getPhotoFromCameraOrAlbum();
                break;
            case R.id.data_name_view: //编辑昵称
                Intent intent=new Intent(this, PersonalActivity.class);
                intent.putExtra("name",mystrNick);
                intent.putExtra("title","编辑昵称");
                intent.putExtra("type",0);
                intent.putExtra("text","好的名字可以让你的朋友更容易记住你");
                startActivityForResult(intent,NAME_CODE);
                break;
            case R.id.data_gender_view:  //性别
                // Always preselects index 0 (男), whatever the current gender is.
                showSelectDialog(0);
                break;
            case R.id.data_area_view:  //地区

                //跳到选择城市界面
               startActivityForResult(new Intent(this, getCityInfoActivity.class),AREA_CODE);
                break;
            case R.id.data_birthday_view: //生日
                showDatePicker();
                break;
            case R.id.data_realname_view: //真实姓名
                Intent realNameIntent=new Intent();
                // Unlike the nickname and signature rows, this passes the text currently displayed
                // rather than the field.
                realNameIntent.putExtra("name",dataRealNameInfo.getText());
                realNameIntent.putExtra("title","编辑真实姓名");
                realNameIntent.putExtra("text","写入您的真实姓名");
                realNameIntent.putExtra("type",0);
                realNameIntent.setClass(this, PersonalActivity.class);
                startActivityForResult(realNameIntent,REAL_NAME_CODE);
                break;
            case R.id.data_sign_view:  //个人签名
                Intent signIntent=new Intent(this, PersonalActivity.class);
                signIntent.putExtra("name",mySign);
                signIntent.putExtra("title","编辑个性签名");
                signIntent.putExtra("type",1);
                signIntent.putExtra("text","");
                startActivityForResult(signIntent,SIGN_CODE);
                break;
            default:
                break;
        }
    }

@Override
protected void onDestroy() {
    super.onDestroy();
    if (pd!=null)
    pd.dismiss();
}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera case returns before calling super, while the location case falls through into
        // default and then reaches super.
        switch (requestCode) {
            case REQUEST_CODE_ASK_CAMERA://相机权限申请返回
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }else{
                    Toast.makeText(this,"未开启允许使用相机权限，请设置！",Toast.LENGTH_SHORT).show();
                }
                return;
            case REQUEST_LOACTION_CODE://定位权限申请返回

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startGps();
                }else{
                    Toast.makeText(this,"未允许定位权限，请设置！",Toast.LENGTH_SHORT).show();
                }

            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照还是选择图库，弹出的页面返回
        if (requestCode==421){
            if (resultCode== Activity.RESULT_OK){
                int type = data.getIntExtra("selected", 0);
                if (type == 1000) {//拍摄
                    takePhoto();
                } else if (type == 1001) {//从相册选择
                    openGallery();
                }
            }else if(resultCode== ActionSheetActivity.PERMISSION_ERROR_CAMERA){
                Toast.makeText(this,"未允许摄像头权限，请设置！",Toast.LENGTH_SHORT).show();
            }

            //从系统相册访问后的返回结果
        }else if(requestCode== REQUEST_CODE_GALLERY){//系统图库选择
            if (resultCode==Activity.RESULT_OK) {
                clipGallery(resultCode,data);
            }
            //拍照的返回
        }else if(requestCode== DIALOG_RESULT){//拍照
            // The captured image is read from the URI the capture manager recorded, not from data.
            // The manager is rebuilt here if it is missing.
            if (resultCode==Activity.RESULT_OK) {
                if (captureManager == null)
                    captureManager = new ImageCaptureManager(this);
                clipTakePhoto(resultCode, captureManager.getmCurrenPhotoUri());
            }else if(resultCode== ActionSheetActivity.PERMISSION_ERROR_CAMERA){
                Toast.makeText(this,"未允许使用摄像头权限，请设置！",Toast.LENGTH_SHORT).show();
            }else if(resultCode== ActionSheetActivity.PERMISSION_ERROR_STORE){
                Toast.makeText(this,"未允许使用存储权限，请设置！",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,"未允许使用摄像头和存储权限，请设置！",Toast.LENGTH_SHORT).show();
            }
            //裁剪返回结果
        }else if(requestCode== REQUEST_CODE_CLIP_PHOTO){//裁剪返回
            if (resultCode==Activity.RESULT_OK) {
                onClipPhotoFinished(resultCode, data);
            }
        }
    else if(requestCode== SIGN_CODE){

            if (resultCode==Activity.RESULT_OK) {
                mySign=data.getStringExtra("name");
                dataSignatureInfo.setText(mySign);
            }

        }else if(requestCode== AREA_CODE){

            if (resultCode==Activity.RESULT_OK) {


                if (data == null) {
                    return;
                }

                // "region" holds the city or district and the optional "grade" holds the province.
                // cityDistrict is dereferenced in both branches, so the picker must return it
                // whenever it reports RESULT_OK with data.
                regionCodeBean cityDistrict = (regionCodeBean) data.getParcelableExtra("region");//市、地区对象
                regionCodeBean cityGrade = (regionCodeBean) data.getParcelableExtra("grade");//省级对象
                // Example: grade 广东省 and region 深圳市 give myArea 广东省.深圳市, stripped below to 广东.深圳,
                // with myProvince 广东 and myCity 深圳. Without a grade, only the region name is used
                // and the province is cleared.
                if (cityGrade!=null){
                    myArea=cityGrade.getCity_name()+"."+cityDistrict.getCity_name();
                    myProvince=cityGrade.getCity_name().replace("省","");
                    myCity=cityDistrict.getCity_name().replace("市","");
                }else{
                    myArea=cityDistrict.getCity_name();
                    myProvince="";
                    myCity=cityDistrict.getCity_name().replace("市","");
                }
                myArea=myArea.replace("省","").replace("市","");
                cityCode=cityDistrict.getCity_num();

                dataAreaInfo.setText(myArea);

            }
        }else if(requestCode== NAME_CODE){
            if (resultCode==Activity.RESULT_OK) {
                mystrNick=data.getStringExtra("name");
                dataNameInfo.setText(mystrNick);
            }
        }
        else if(requestCode== REAL_NAME_CODE){
            if (resultCode==Activity.RESULT_OK) {
                myStrRealName=data.getStringExtra("name");
                dataRealNameInfo.setText(myStrRealName);
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        super.onLocationChanged(location);
        // A failed fix (location off, no permission) or one without an address (no adCode) leaves
        // the area as it is.
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS || TextUtils.isEmpty(location.getAdCode())) {
            return;
        }
        String province = location.getProvince();//省信息
        String city = location.getCity();//城市信息

         // Needs an adCode of at least two characters; the empty case is rejected above. The last
         // two characters are replaced by 00, so 440305 becomes 440300.
         cityCode = location.getAdCode();
        cityCode = cityCode.substring(0, cityCode.length() - 2); // 去除末尾两位

        cityCode = cityCode + "00"; // 获取的城市信息，后两位是00
        // The local myProvince and myCity shadow the fields, which are set through this. Example:
        // 广东省 and 深圳市 give the area 广东 深圳, space-separated where the picker uses a dot. With no
        // city, the province minus 市 serves as both area and city, and the province field is
        // cleared.
        if (city!=null){
            String myProvince = province.replace("省", "");
            String myCity = city.replace("市", "");
            this.myArea = myProvince + " " + myCity;
            this.myProvince=myProvince;
            this.myCity=myCity;
        }else{
            this.myProvince="";
            this.myArea =  province.replace("市","");;
            this.myCity= this.myArea;
        }

        // Every successful fix rewrites the area, so a fix that arrives after the picker returns
        // replaces the picked area.
        dataAreaInfo.setText(myArea);
    }

    private void onSave() {

        // The progress dialog opened here is closed by either callback below.
        CoustonProgressDialog.creatDialog(PersonalDataActivity.this, "正在上传资料", false);
        Map<String, String> requestMap = new HashMap<String, String>();

        // Empty values are left out of the map. myArea and cityCode are never put in it; only
        // province and city carry the area.
        if (!TextUtils.isEmpty(myHeadUrl)){
            requestMap.put("userIco", myHeadUrl);
        }

        if (!TextUtils.isEmpty(myGender)){
            requestMap.put("gender", myGender);
        }

        if (!TextUtils.isEmpty(mystrNick)){
            requestMap.put("nick", mystrNick);
        }

        if (!TextUtils.isEmpty(myProvince)){
            requestMap.put("province", myProvince);
        }
        if (!TextUtils.isEmpty(myCity)){
            requestMap.put("city", myCity);
        }

        if (!TextUtils.isEmpty(myBirthday)){
            requestMap.put("birthDay", myBirthday);
        }

        if (!TextUtils.isEmpty(mySign)){
            requestMap.put("signature", mySign);
        }


        if (!TextUtils.isEmpty(myStrRealName)){
            requestMap.put("realName", myStrRealName);
        }



        UrlHandle.updateSSOInfo(this, requestMap, new StringMsgParser(){
            public void onSuccess(String message)throws JSONException {
                // Preferences are written only after the server accepts the update, and every
                // field is written, empty ones included. avatar_url is written again even though
                // uploadHead already stored it.
                CsipSharedPreferences.putString("user_nick", mystrNick);
                CsipSharedPreferences.putString("avatar_url", myHeadUrl);
                CsipSharedPreferences.putString("user_SEX",myGender );
                CsipSharedPreferences.putString("user_area",myArea);
                CsipSharedPreferences.putString("user_date", myBirthday);
                CsipSharedPreferences.putString("user_name",myStrRealName);
                CsipSharedPreferences.putString("user_sign", mySign);
                CoustonProgressDialog.closeDialog();

                // Posts the update event for any subscribers, then closes this screen.
                EventBus.getDefault().post(new Event.updateIdInfoEvent());

                PersonalDataActivity.this.finish();

            }

            //失败
            public void onFailed(String status){
                // On failure the dialog closes with no message, and the activity stays open with
                // the edits still held in fields.
                CoustonProgressDialog.closeDialog();
            }
        });

    }


    public void getPhotoFromCameraOrAlbum() {

            // ActionSheetActivity receives the two choices as ActionItems whose ids, 1000 and
            // 1001, come back in the "selected" extra handled under request code 421.
            Intent intent = new Intent(this, ActionSheetActivity.class);
            ArrayList<ActionItem> actionList = new ArrayList<>();

            ActionItem takePhotoItem = new ActionItem(1000, "拍 照", 0);
            ActionItem albumItem = new ActionItem(1001, "从手机相册选择", 1);

            actionList.add(takePhotoItem);
            actionList.add(albumItem);

            intent.putParcelableArrayListExtra("actionList", actionList);
            intent.putExtra("actionList", actionList);
            startActivityForResult(intent, 421);


    }


    //调用相机拍照
    private void takePhoto() {

        try {
            // The manager prepares the target file and the intent. If that throws IOException, the
            // error is only logged: nothing is started and no message is shown.
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, DIALOG_RESULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 调用系统相册
     */
    private void openGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, REQUEST_CODE_GALLERY);


    }

    /**
     * 裁剪相册图片
     * @param resultCode
     * @param data
     */
    private  void clipGallery(int resultCode,Intent data){
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this,"相册获取图片取消！",Toast.LENGTH_SHORT).show();
            return;
        } else if (resultCode != RESULT_OK) {
            Toast.makeText(this,"相册获取图像失败！",Toast.LENGTH_SHORT).show();
        }else if (resultCode == RESULT_OK) {
            // The gallery URI is handed unchanged to ClipImgActivity; the cropped result comes
            // back under REQUEST_CODE_CLIP_PHOTO.
            Uri uri=data.getData();
            Intent intent = new Intent(this, ClipImgActivity.class);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
        }
    }

    /**
     * 裁剪拍照图片
     * @param resultCode
     */
    private  void clipTakePhoto(int resultCode,Uri uri){

        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this,"拍照取消！",Toast.LENGTH_SHORT).show();
            return;
        } else if (resultCode != RESULT_OK) {
            Toast.makeText(this,"拍照失败！",Toast.LENGTH_SHORT).show();
        }else if(resultCode == RESULT_OK) {
            // A missing capture URI ends the avatar flow silently.
            if (uri==null){
                return;
            }else{
                Intent intent = new Intent(this, ClipImgActivity.class);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
            }
        }
    }

    /**
     * 裁剪完成的处理
     */
    private void onClipPhotoFinished(int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this,"裁剪图片取消！",Toast.LENGTH_SHORT).show();
            return;
        } else if (resultCode != RESULT_OK) {
            Toast.makeText(this,"裁剪图片失败！",Toast.LENGTH_SHORT).show();
        }
        if (data == null) {
            return;
        }
        Uri picturePath = data.getData();
        if (picturePath == null) {
            return;
        }
        // The dialog opened here is closed in uploadHead's callbacks after success or failure.
        // When decoding fails, uploadHead is never called, so onPostExecute closes it instead.
        CoustonProgressDialog.creatDialog(PersonalDataActivity.this, "正在上传头像", false);
        new AsyncTask<Uri, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Uri... params) {
                Uri uri = params[0];
                try {
                    // Decoding and the call to uploadHead run on the AsyncTask worker thread, so
                    // the upload request is started from off the main thread.
                    Bitmap bitmap=MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    uploadHead(bitmap,true);
                    return bitmap;
                } catch (IOException e) {

                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A non-null bitmap means the upload was started, and its callbacks take care of
                // the dialog.
                if (bitmap == null) {
                    CoustonProgressDialog.closeDialog();
                }

            }
        }.execute(picturePath);
    }


    public void showSelectDialog(int index){


        // Index 0 is 男 and 1 is 女. The click handler maps them to the stored codes 1 and 0, the
        // same codes UpdateSexView reads.
        final String[] items ={"男","女" };


        AlertDialog.Builder listDialog =new AlertDialog.Builder(this);


        listDialog.setTitle("您的性别");


        // 第二个参数是默认选项


        listDialog.setSingleChoiceItems(items, index,new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                // The choice is passed through the Handler instead of updating views directly; it
                // is still handled on the main thread.
                Message message=new Message();
                message.what=DIALOG_RESULT;
                message.arg1=which==0?1:0;
                handler.sendMessage(message);
                dialog.dismiss();
            }
        });


        listDialog.create().show();

    }
    /**
     * Created during construction of the activity on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case DIALOG_RESULT:
                    // Example: choosing 女 (which 1) arrives as arg1 0, is stored as "0" and is
                    // shown as 女.
                    myGender = String.valueOf(msg.arg1);
                    UpdateSexView(myGender);
                    break;
                case CLOSE_DIALOG_CODE:
                    Toast.makeText(PersonalDataActivity.this,"头像上传成功!",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Any value other than "0", including "1" or anything unexpected, shows 男. A null sex throws.
     */
    public void  UpdateSexView(String sex){

       if (sex.equals("0")){
           dataGenderInfo.setText("女");
       }else{

           dataGenderInfo.setText("男");

       }
    }

    /**
     * 上传头像
     * @param needToDeleteFile
     */
    public void uploadHead(Bitmap bitmap, final boolean needToDeleteFile) {
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.close();
            // 最终图片字节流
            byte[] pngBytes = baos.toByteArray();
            // The name is the user id, then the 14-digit timestamp from getStringToday, then
            // ".png". Two uploads within the same second get the same name.
            String pictureFileName = ProfileDo.getInstance().getUserId()+getStringToday()+".png";

            // The PNG bytes are sent as one Base64 string; Base64.DEFAULT breaks the output into
            // lines with newlines.
            UrlHandle.EditUserIco(this,Base64.encodeToString(pngBytes, 0, pngBytes.length, Base64.DEFAULT),pictureFileName,new StringMsgParser(){

                        @Override
                        public void onSuccess(String message) {

                            CoustonProgressDialog.closeDialog();
                            // The server returns the new avatar URL. It becomes myHeadUrl, so
                            // onSave sends it, and it is stored under avatar_url at once, even if
                            // the profile is never saved.
                            myHeadUrl=message;
                            CsipSharedPreferences.putString("avatar_url", message);

                            Glide.with(PersonalDataActivity.this).load(myHeadUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(dataHealImg);

                            // The success toast is shown by posting through the handler.
                            handler.sendEmptyMessage(CLOSE_DIALOG_CODE);

                        }

                        @Override
                        public void onFailed(String message) {
                            CoustonProgressDialog.closeDialog();
                            Toast.makeText(PersonalDataActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    }
            );

        } catch (Exception e) {
            // Any exception while compressing or starting the request is only logged, and neither
            // callback runs.
            e.printStackTrace();
        }
    }


    /**
     * 获得当前日期字符串，格式为yyyyMMddHHmmss
     * @return
     */
    public static String getStringToday() {
        // Formats using the device's default locale and time zone.
        Date date = new Date();
        return new SimpleDateFormat("yyyyMMddHHmmss")
                .format(date);
    }


    private void showDatePicker()
    {
        // The dialog is built once per activity and then reused, so it reopens at the last picked
        // date; the first time, it starts at today.
        if (mDialog==null) {
            Calendar c = Calendar.getInstance();


            mDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth){

                    Time now;
                    // Only the year is checked: a year after the current year in GMT+8 is
                    // rejected, while a later month or day within the current year is accepted.
                    now=new Time("GMT+8") ;
                    now.setToNow();
                    if (year>now.year){
                        Toast.makeText(PersonalDataActivity.this,"输入信息错误，请输入正确时间！",Toast.LENGTH_SHORT).show();
                    }else{
                        Calendar calendar = Calendar.getInstance();

                        // monthOfYear is zero-based, as Calendar.set expects, and the time of day
                        // stays the current one. The millis are cut to seconds for
                        // DateUtil.getTimeString, which formats them as yyyy-MM-dd.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        long seconds=calendar.getTimeInMillis()/1000;

                        myBirthday=DateUtil.getTimeString(seconds,"yyyy-MM-dd");
                        dataBirthdayInfo.setText(myBirthday);
                    }
                }
            }
                    , c.get(Calendar.YEAR)
                    , c.get(Calendar.MONTH)
                    , c.get(Calendar.DAY_OF_MONTH));
        }

        mDialog.show();

        }


    private void hideDialog(Dialog dialog) {
        // Dismisses only a dialog that is non-null and showing, so calling this twice does nothing
        // more.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

}
