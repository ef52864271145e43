/*
 * Describes one user in a fan or following list, with id, verified flag, nickname, count, avatar
 * path, level and whether the connected user follows them. Every value is a string as received,
 * with no parsing. It implements Serializable with a fixed version id, so it can be stored or
 * passed in serialized form, for example as an Intent extra.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

/**
 * 粉丝及关注的实体类
 */
public class FensBean implements Serializable {

	 //userid":"uid","is_v":"是否为认证用户","nickname":"用户昵称","fans_count":"关注数/粉丝数", "pic_path":"用户头像","cared":"0|1,1代表此连接用户userid已关注此用户";
	 
	private static final  long serialVersionUID = 1L;
	private String userid;//用户id
	private String is_v;//是否为认证用户
	private String nickname;//用户昵称
	private String fans_count;//被关注数
	private String pic_path;//用户头像
	private String cared;//0|1,1代表此连接用户userid已关注此用户
	private String level; //用户级别
	
	public String getLevel() {
		return level;
	}


	public void setLevel(String level) {
		this.level = level;
	}



	public String getIs_v() {
		return is_v;
	}



	public void setIs_v(String is_v) {
		this.is_v = is_v;
	}



	public String getNickname() {
		return nickname;
	}



	public void setNickname(String nickname) {
		this.nickname = nickname;
	}



	public String getFans_count() {
		return fans_count;
	}



	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}



	public String getPic_path() {
		return pic_path;
	}



	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}



	/**
	 * Returns the raw follow flag as text; nothing here turns it into a boolean, so callers
	 * compare the string themselves.
	 */
	public String getCared() {
		return cared;
	}



	public void setCared(String cared) {
		this.cared = cared;
	}



	public String getUserid() {
		return userid;
	}



	public void setUserid(String userid) {
		this.userid = userid;
	}

}
