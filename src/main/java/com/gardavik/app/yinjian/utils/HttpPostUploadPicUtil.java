package com.gardavik.app.yinjian.utils;

import java.util.Map;

/**
 * 图片上传（multipart/form-data），返回服务器的原始响应（JSON）
 */
public class HttpPostUploadPicUtil {

    /**
     * @param urlStr      上传地址
     * @param contentType 文件的类型，如 image/jpg
     * @param textMap     文本字段，可为null
     * @param fileMap     文件字段：字段名 → 文件路径
     * @return 响应内容（String），失败时为""
     */
    public static Object formUpload(String urlStr, String contentType, Map<String, String> textMap, Map<String, String> fileMap) {
        return HttpPostUploadUtil.upload(urlStr, contentType, textMap, fileMap);
    }
}
