/*
 * Builds a Volley POST whose body is multipart/form-data assembled by hand from a list of TextForm
 * parts, sent with a custom User-Agent and a sec header that carries the value given to the
 * constructor. getBody writes each part's name, MIME type and raw value between boundary lines,
 * and getBodyContentType advertises the matching boundary.
 */
package com.elterel.tenzhao.utils.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.elterel.tenzhao.utils.http.entity.TextForm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadRequest extends PostRequest {
    private static final String ENTRY_BOUNDARY = "-----------------------------7d931c5d043e";
    private static final String BOUNDARY = "---------------------------7d931c5d043e";
    private static final String END_BOUNDARY = "-----------------------------7d931c5d043e--\r\n";
    private List<TextForm> mItemForm;
    private String secValue;

    public UploadRequest(String url,List<TextForm> itemForms,String value,
                         Response.Listener<String> listener,
                         Response.ErrorListener errorListener){
        super(url,null,listener,errorListener);
        mItemForm = itemForms;
        secValue = value;
        // The timeout is 50000 ms with one retry and a multiplier of 1.0; Volley grows the timeout
        // by itself times the multiplier, so the retry waits up to 100000 ms.
        setRetryPolicy(new
                DefaultRetryPolicy(50000, 1, 1.0f));
    }

    //重写此方法，设置请求头
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // super.getHeaders is not called, so these two headers replace any that the parent class
        // supplies; a missing http.agent property yields a User-Agent starting with "null".
        Map<String, String> headers = new
                HashMap<String, String>();
        headers.put("User-Agent", System.getProperty
                ("http.agent")+"zst-android-broswer");
        headers.put("sec", secValue);

        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no parts the body is null, and Volley then writes no body.
        if (mItemForm == null || mItemForm.size() == 0) {
            return null;
        }
        int len = mItemForm.size();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            TextForm form;
            for (int i = 0; i < len; i++) {
                form = mItemForm.get(i);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(ENTRY_BOUNDARY)
                        .append("\r\n")
                        .append("Content-Disposition: form-data;name=\"")
                        .append(form.getName())
                        .append("\"\r\n")
                        .append("Content-Type:")
                        .append(form.getMineType()) //MIME类型
                        .append("\r\n")
                        .append("\r\n");
                bos.write(stringBuffer.toString().getBytes(getParamsEncoding())); //参数
                bos.write(form.getValue()); //上传数据
                bos.write("\r\n".getBytes(getParamsEncoding()));
            }
            // END_BOUNDARY adds two trailing dashes and a CRLF to close the whole body after the
            // last part.
            bos.write(END_BOUNDARY.getBytes(getParamsEncoding()));

        } catch (IOException e) {
            // An unsupported encoding name surfaces as an IOException; it is printed, and the
            // bytes written so far are returned.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {

        return "multipart/form-data; boundary="+BOUNDARY;
    }
}
