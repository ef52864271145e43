package com.pelrevia.yeniu.bean;

/**
 * 买入提醒消息, 缓存在本地数据库
 * type 1 锦囊, 3 个股; urlid 是对应的锦囊id或股票代码.
 */
public class BuyWarningBean extends Bean {

	private int type;// 1 锦囊 3 个股
	private String urlid;// 锦囊id或股票代码
	private String content;// 内容
	private String date;// 时间
	private int news;// 0 未读 1 已读
	private boolean selected;// 是否被选中删除 (select 是 SQL 关键字, 不作列名)

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrlid() {
		return urlid;
	}

	public void setUrlid(String urlid) {
		this.urlid = urlid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getNews() {
		return news;
	}

	public void setNews(int news) {
		this.news = news;
	}

	public boolean isSelect() {
		return selected;
	}

	public void setSelect(boolean selected) {
		this.selected = selected;
	}
}
