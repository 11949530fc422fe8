/*
 * Describes one file part for MultipartUploader: field name, file name, content type (octet-stream
 * unless given), an optional ImageDesc, and the data. The data is either a stream opened on a File
 * or a byte array. The uploader streams from getStream when it is non-null and otherwise writes
 * getContent.
 */
package com.cynemex.base.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public class UploadFile implements Serializable {
	private static final long serialVersionUID = 2720829343057833312L;
	private File file; // 要上传的文件
	private InputStream stream; // 上传文件的流
	private byte[] content; // 上传文件的内容
	private ImageDesc desc;
	private String fileName; // 上传文件的文件名
	private String fieldName;// 表单字段名
	private int size;
	private String contentType = "application/octet-stream";

	public UploadFile() {
		super();

	}

	public String getContentType() {
		return contentType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getContent() {
		// Never returns null. A missing array becomes an empty one, so a part with neither stream
		// nor content is sent with no data.
		if (content == null) {
			content = new byte[0];
		}
		return content;
	}

	public File getFile() {
		return file;
	}

	public ImageDesc getDesc() {
		return desc;
	}

	public int getSize() {
		return size;
	}

	public String getFileName() {
		return fileName;
	}

	public InputStream getStream() {
		return stream;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public UploadFile(String fileName, File file, String fieldName, String contentType, ImageDesc desc) {
		super();
		this.fileName = fileName;
		this.fieldName = fieldName;
		this.file = file;

		// The stream is opened here, and an upload reads and closes it. If the file is missing,
		// the exception is printed and the stream stays null. A null contentType keeps the
		// default.
		if (file != null)
		{
			try {
				stream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (contentType != null) {
			this.contentType = contentType;
		}
		if (desc != null) {
			this.desc = desc;
		}

	}

	public void setDesc(ImageDesc desc) {
		this.desc = desc;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

}
