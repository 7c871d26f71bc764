/*
 * Sends one file to a URL as a multipart/form-data POST through HttpURLConnection and reduces the
 * outcome to the string constants SUCCESS or FAILURE. uploadFile writes a single part header,
 * streams the file in 1024-byte chunks, writes the closing delimiter, then reads the response
 * code. Only HTTP 200 yields SUCCESS; a null file, a malformed URL or any IOException yields
 * FAILURE.
 */
package com.elterel.tenzhao.utils.http;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class FileImageUpload {
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";
    /**
     * 10 * 1000 ms = 10 s, used for both connect and read.
     */
    private static final int TIME_OUT = 10 * 1000;   //超时time
    private static final String CHARSET = "utf-8"; //设置编码
    private static final String TAG="uploadFile";

    /**
     * @param file 要上传的文件
     * @param RequestURL 上传路径参数
     * @return String
     */
    public static String uploadFile(File file, String RequestURL) {
        // A random UUID is the part delimiter, so it is unlikely to appear inside the file bytes;
        // the same value must be declared in Content-Type and written before and after the part.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        try {
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("Charset", CHARSET);  //设置编码
            conn.setRequestProperty("connection", "keep-alive");

            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // With a null file nothing is sent and control falls through to the final return
            // FAILURE.
            if(file!=null){
                OutputStream outputStream = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputStream);
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);

                // The server receives the file under the form field name userIco, carrying the
                // file's own name.
                sb.append("Content-Disposition: form-data; name=\""+ "userIco"+"\"; filename=\""+ file.getName() +"\"" + LINE_END);


                sb.append("Content-Type: application/octet-stream; charset="+ CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                 InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // read returns -1 at end of file, and only the len bytes actually read are
                // written, so a short last chunk adds no stale bytes from the buffer.
                while((len=is.read(bytes))!=-1){
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write(LINE_END.getBytes());
                // The closing delimiter is the boundary with two trailing dashes, e.g.
                // --<uuid>--\r\n, which marks that no more parts follow.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应码  200=成功
                 */
                int res = conn.getResponseCode();
                Log.e(TAG, "response code:" + res);
                // Only 200 counts as success, so another 2xx code such as 201 still returns
                // FAILURE.
                if(res== HttpURLConnection.HTTP_OK){
                    return SUCCESS;
                }
                return FAILURE;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();  return FAILURE;
        } catch (IOException e) {
            e.printStackTrace();  return FAILURE;
        }  return FAILURE;
    }
}
