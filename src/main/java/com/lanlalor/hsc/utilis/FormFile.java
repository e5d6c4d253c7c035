/*
 * Describes one file part of a multipart upload, fixed at construction. SocketHttpRequester reads
 * it when writing the part header and streaming the file.
 */
package com.lanlalor.hsc.utilis;

/**
 * 上传的文件：文件名、本地路径、类型
 */
public class FormFile {
    private String fileName;
    private String filePath;
    private String contentType;

    public FormFile(String fileName, String filePath, String contentType) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getContentType() {
        return contentType;
    }
}
