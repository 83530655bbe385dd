/*
 * Sends a multipart/form-data POST over HttpURLConnection and returns the response body. upload
 * writes every text field, then every file field, then the closing boundary, and reads the whole
 * reply as UTF-8; on any IOException it logs and returns "". formUpload passes a non-empty reply
 * to HeaderParser, while HttpPostUploadPicUtil calls upload directly to get the raw text.
 */
package com.gardavik.app.yinjian.utils;

import com.gardavik.app.yinjian.parse.HeaderParser;
import com.gardavik.app.yinjian.parse.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 表单上传（multipart/form-data）：头像上传，返回结果由 HeaderParser 解析
 */
public class HttpPostUploadUtil {

    /**
     * Parts are written without escaping, so this value must not appear inside any field value or
     * file content. Each part opens with "--" plus this value, and the body ends with "--" + value
     * + "--".
     */
    private static final String BOUNDARY = "---------------------------yinjianformboundary";

    /**
     * @param urlStr      上传地址
     * @param contentType 文件的类型，如 image/jpg
     * @param textMap     文本字段，可为null
     * @param fileMap     文件字段：字段名 → 文件路径
     * @return HeaderBean，上传或解析失败时返回null
     */
    public static Object formUpload(String urlStr, String contentType, Map<String, String> textMap, Map<String, String> fileMap) {
        String res = upload(urlStr, contentType, textMap, fileMap);
        // upload signals failure with an empty body, so that case maps to null without parsing.
        if (res.isEmpty()) {
            return null;
        }
        try {
            return new HeaderParser().parse(res, null);
        } catch (ParseException e) {
            LogUtil.getInstance().e(e);
            return null;
        }
    }

    /**
     * 发送表单，返回响应内容，失败时返回""
     */
    static String upload(String urlStr, String contentType, Map<String, String> textMap, Map<String, String> fileMap) {
        String res = "";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Allows 5 s to connect and 30 s to read the reply.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // 文本字段
            if (textMap != null) {
                for (Map.Entry<String, String> entry : textMap.entrySet()) {
                    // A text part is the boundary line, a Content-Disposition header naming the
                    // field, a blank line, the value and a CRLF; for example, key uid with value
                    // abc sends name="uid" and then abc.
                    String part = "--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n";
                    out.write(part.getBytes("UTF-8"));
                }
            }
            // 文件字段
            if (fileMap != null) {
                for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                    // Only the file name goes into filename, so /cache/casepic.jpg is sent as
                    // casepic.jpg. The same contentType is applied to every file.
                    File file = new File(entry.getValue());
                    String part = "--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: " + contentType + "\r\n\r\n";
                    out.write(part.getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[4096];
                    int len;
                    // File bytes are streamed in 4 KB chunks and followed by a CRLF before the
                    // next boundary.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing boundary is written even when both maps are null, giving a body made of
            // this line alone.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.flush();
            out.close();

            // 读取返回数据
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            res = baos.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.getInstance().e("上传失败：" + urlStr + " " + e);
        } finally {
            if (conn != null) {
                // Runs in finally, so the connection is released on both success and failure.
                conn.disconnect();
            }
        }
        return res;
    }
}
