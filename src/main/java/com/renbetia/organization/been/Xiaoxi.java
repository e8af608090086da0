/*
 * Immutable bean for one message in the user's inbox. It holds the id, sender image and name,
 * content, time and look, all strings set in the constructor. look is a string flag and is not
 * interpreted here.
 */
package com.renbetia.organization.been;

/**
 * 我的消息
 */
public class Xiaoxi {
	private String id;
	private String image;
	private String name;
	private String content;
	private String time;
	private String look;

	public Xiaoxi(String id, String image, String name, String content, String time, String look) {
		this.id = id;
		this.image = image;
		this.name = name;
		this.content = content;
		this.time = time;
		this.look = look;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getLook() {
		return look;
	}
}
