/*
 * Uploads one image file in the background and reports the outcome with a toast while a progress
 * dialog is shown. The dialog appears as soon as the task is constructed, so the task must be
 * created on the UI thread. onPostExecute dismisses the dialog once FileImageUpload.uploadFile
 * returns.
 */
package com.elterel.tenzhao.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

public class UploadFileTask extends AsyncTask<String,Void,String> {
    private Activity context = null;
    private ProgressDialog pdialog;
    private String requestURL;

    public UploadFileTask(Activity context, String requestURL){
        this.context = context;
        this.requestURL = requestURL;
        pdialog = ProgressDialog.show(this.context,"正在上传头像...","");
    }
    @Override
    protected void onPostExecute(String result) {
        pdialog.dismiss();
        // Only a result of "1", in any letter case, counts as success; null or any other string
        // shows the failure toast.
        if ("1".equalsIgnoreCase(result)) {
            Toast.makeText(context, "图片上传成功!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "图片上传失败!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Void...values) {

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected String doInBackground(String... params) {
        File file = new File(params[0]);
        return FileImageUpload.uploadFile(file,requestURL);
    }
}
