/*
 * Bundles one share request as plain properties: a type code, a platform code, a transaction id, a
 * title and description, a link and two local file paths. Which of iconPath and imgPath is
 * relevant depends on the type.
 */
package com.velrofen.ximi.share;

import java.io.Serializable;

/**
 * One share request. Serializable, as it travels to XMShareActivity in the "param" extra.
 * type: 1 icon and link, 2 image; platform: 1 WeChat timeline, 2 WeChat chat, 3 QQ.
 */
public class XMShareParam implements Serializable {
	/**
	 * A fixed value, so serializing the extra does not depend on a computed class id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No range check is made; codes other than those listed above are stored unchanged.
	 */
	private int type;
	private int platform;
	private String transaction;
	private String title;
	private String description;
	private String url;
	private String iconPath;
	private String imgPath;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPlatform() {
		return platform;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	public String getTransaction() {
		return transaction;
	}
	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
