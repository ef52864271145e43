/*
 * Represents one comment entry: its text, date, counts, the author's id, name, level and picture
 * path, a verified flag, and two ids. It extends ParentBean, and it can nest, since comList holds
 * further Discuss objects and commentObject points to one more. All counts and flags are kept as
 * strings, so callers parse them before doing arithmetic or tests.
 */
package com.pelrevia.yeniu.bean;

import java.util.ArrayList;

public class Discuss extends ParentBean {

	private static final long serialVersionUID = 1L;
	private String comment;
	private String criticize_count; // 点评数
	private String date;
	private String kitid;
	private String mis_v; // 是否为认证用户
	private String mlevel;
	private String mname;
	private String mpic_path;
	private String muserid;
	private String pid;
	private String praise_count; // 点赞数
	/**
	 * A list of further Discuss entries. getComList returns this same list object, so a caller
	 * that changes the list changes this entry as well.
	 */
	private ArrayList<Discuss> comList;
	/**
	 * A single linked Discuss, separate from comList; it is null until setCommentObject is called.
	 */
	private Discuss commentObject;

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return this.comment;
	}

	public void setCriticize_count(String criticize_count) {
		this.criticize_count = criticize_count;
	}

	public String getCriticize_count() {
		return this.criticize_count;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return this.date;
	}

	public void setKitid(String kitid) {
		this.kitid = kitid;
	}

	public String getKitid() {
		return this.kitid;
	}

	public void setMis_v(String mis_v) {
		this.mis_v = mis_v;
	}

	public String getMis_v() {
		return this.mis_v;
	}

	public void setMlevel(String mlevel) {
		this.mlevel = mlevel;
	}

	public String getMlevel() {
		return this.mlevel;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMname() {
		return this.mname;
	}

	public void setMpic_path(String mpic_path) {
		this.mpic_path = mpic_path;
	}

	public String getMpic_path() {
		return this.mpic_path;
	}

	public void setMuserid(String muserid) {
		this.muserid = muserid;
	}

	public String getMuserid() {
		return this.muserid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return this.pid;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getPraise_count() {
		return this.praise_count;
	}

	public ArrayList<Discuss> getComList() {
		return comList;
	}

	public void setComList(ArrayList<Discuss> comList) {
		this.comList = comList;
	}

	public Discuss getCommentObject() {
		return commentObject;
	}

	public void setCommentObject(Discuss commentObject) {
		this.commentObject = commentObject;
	}


}
