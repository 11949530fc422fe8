/*
 * Serializable holder for an image's description text, name and enabled flag. MultipartUploader
 * sends the text as an extra imageDesc form field only when the flag is true on the description
 * attached to an UploadFile.
 */
package com.cynemex.base.upload;

import java.io.Serializable;

public class ImageDesc implements Serializable {

	private static final long serialVersionUID = 874305682175753061L;
	private String text; // 描述信息
	private String name; // 图片名称
	private boolean enabled; // 开启开关

	public ImageDesc() {
		super();
	}

	public String getText() {
		return text;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	public ImageDesc(String text, String name, boolean enabled) {
		super();
		this.text = text;
		this.name = name;
		this.enabled = enabled;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
