/*
 * Plain holder for one user's profile row: level, is_v flag, nickname, fan count, user id, picture
 * path and cared flag. Every value is kept as the text it arrived as. toString prints each field,
 * and the class is Serializable with a fixed version id.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

/**
 * 用户关注我的数据实体模型
 *
 */
public class MyCareBean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * -"fans_count":"0", -"is_v":"0",
	 * -"level":"1", -"pic_path":"", -"cared":"0"
	 */

	private String level;
	/**
	 * The sample above shows is_v, fans_count, level and cared as quoted digits such as "0".
	 * Compare them as strings, or parse them before doing arithmetic.
	 */
	private String is_v;
	private String nickname;
	private String fans_count;
	private String userid;
	private String pic_path;
	private String cared;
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
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPic_path() {
		return pic_path;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
	public String getCared() {
		return cared;
	}
	public void setCared(String cared) {
		this.cared = cared;
	}
	/**
	 * A field that was never set prints as the word null. String concatenation here cannot throw.
	 */
	@Override
	public String toString() {
		return "MyCareBean [level=" + level + ", is_v=" + is_v + ", nickname="
				+ nickname + ", fans_count=" + fans_count + ", userid="
				+ userid + ", pic_path=" + pic_path + ", cared=" + cared + "]";
	}
	
	
}
