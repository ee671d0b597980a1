package com.evdaren.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 上传请求(multipart/form-data)的解析，由commons-fileupload完成。
 * 构造时读完整个请求：表单域按请求的字符集解码，文件内容保存在内存中。
 */
public class Upload {
    private HashMap parameters = new HashMap();
    private ArrayList fileNames = new ArrayList();
    private ArrayList fileDatas = new ArrayList();

    public Upload(ServletConfig config, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String charset = request.getCharacterEncoding();
        ServletFileUpload upload = new ServletFileUpload();
        FileItemIterator it = upload.getItemIterator(request);
        while (it.hasNext()) {
            FileItemStream item = it.next();
            InputStream in = item.openStream();
            byte[] data;
            try {
                data = readAll(in);
            } finally {
                in.close();
            }
            if (item.isFormField()) {
                String value = charset == null ? new String(data) : new String(data, charset);
                if (!parameters.containsKey(item.getFieldName())) {
                    parameters.put(item.getFieldName(), value);
                }
            } else {
                fileNames.add(getShortName(item.getName()));
                fileDatas.add(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** 去掉客户端的路径，没有选择文件时返回null */
    private static String getShortName(String name) {
        if (name == null) {
            return null;
        }
        int i = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        name = name.substring(i + 1);
        return name.length() == 0 ? null : name;
    }

    /**
     * 取表单域的值，没有时返回null
     */
    public String getParameter(String name) {
        return (String) parameters.get(name);
    }

    /**
     * 第i个文件的名称(不含客户端路径)，没有选择文件时返回null
     */
    public String getFileName(int i) {
        if (i < 0 || i >= fileNames.size()) {
            return null;
        }
        return (String) fileNames.get(i);
    }

    public int getFileSize(int i) {
        return ((byte[]) fileDatas.get(i)).length;
    }

    public ByteArrayInputStream getByteArrayInputStream(int i) {
        return new ByteArrayInputStream((byte[]) fileDatas.get(i));
    }
}
