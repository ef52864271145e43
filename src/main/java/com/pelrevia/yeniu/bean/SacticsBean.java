/*
 * A ParentBean subtype holding one row of tactic and stock data, mostly as String fields with
 * plain accessors. Four ArrayList fields (buy1, buy0, sale0, sale1) hold further SacticsBean
 * objects, so one bean can carry nested beans of its own type. getId and setId are overridden to
 * use this class's private id field.
 */
package com.pelrevia.yeniu.bean;

import java.util.ArrayList;

public class SacticsBean extends ParentBean {

	/**
	 * The version id is fixed by hand; changing the field set keeps the same id.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id:4, add:"", priority:"22.87", name:"不知道", seccode:"",
	 * tchange:"-0.23", yieldrate:"59.88", rank:"趋势股", days:10, senum:"22",
	 * stockcode:"sz300029",isStop:"0",stocksname:"三角轮胎"
	 */

	private String id;// 买入战法id
	
	private String winnum;
	private String add;
	private String priority;

	private String userId;
	private String seccode;
	private String tchange;//next
	private String tnow;//detail
	private String tclose;//detail
	
	public String getTclose() {
		return tclose;
	}

	public void setTclose(String tclose) {
		this.tclose = tclose;
	}

	private String yieldrate;//next
	private String values1;//detail
	/**
	 * The four child lists are null until set, so check for null before iterating. They are
	 * declared as ArrayList, so the setters accept only ArrayList instances and not other List
	 * types. Each child is itself a SacticsBean whose own lists may hold further children. A
	 * recursive walk follows whatever nesting the data has, and a bean reachable from itself would
	 * make such a walk loop forever.
	 */
	private ArrayList<SacticsBean> buy1;
	private ArrayList<SacticsBean> buy0;
	private ArrayList<SacticsBean> sale0;
	private ArrayList<SacticsBean> sale1;
	

	private String rank;
	private String date;
	
	/**
	 * The sample above gives days as an unquoted 10, while this field is a String. Whatever fills
	 * the bean must turn that number into text.
	 */
	private String days;

	private String name;
	private String senum;
	
	private String stockcode;
	private String stocksname;//nnext  sqlStr
	
	private String isStop;
	private String yrtoday;
	private String yrtotal;
	private String sqlStr;
	private String advice;

	public void setSqlStr(String sqlStr) {
		this.sqlStr = sqlStr;
	}

	public String getSqlStr() {
		return sqlStr;
	}

	public void setYrtotal(String yrtotal) {
		this.yrtotal = yrtotal;
	}

	public String getYrtotal() {
		return yrtotal;
	}

	public void setYrtoday(String yrtoday) {
		this.yrtoday = yrtoday;
	}

	public String getYrtoday() {
		return yrtoday;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	/**
	 * There is no super call, so whatever ParentBean's own setId does is skipped. The value goes
	 * only into this class's id field. Calls made through a ParentBean reference also land here
	 * through dynamic dispatch.
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns only this class's field. A value that ParentBean code stores directly in its own
	 * state, without calling setId, is not seen here.
	 */
	@Override
	public String getId() {
		return id;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRank() {
		return rank;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDays() {
		return days;
	}

	public void setSenum(String senum) {
		this.senum = senum;
	}

	public String getSenum() {
		return senum;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getPriority() {
		return priority;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setWinnum(String winnum) {
		this.winnum = winnum;
	}

	public String getWinnum() {
		return winnum;
	}
	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	public String getStockcode() {
		return stockcode;
	}

	public void setTnow(String tnow) {
		this.tnow = tnow;
	}

	public String getTnow() {
		return tnow;
	}

	public void setIsStop(String isStop) {
		this.isStop = isStop;
	}

	public String getIsStop() {
		return isStop;
	}

	public void setStocksname(String stocksname) {
		this.stocksname = stocksname;
	}

	public String getStocksname() {
		return stocksname;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getAdd() {
		return add;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getAdvice() {
		return advice;
	}

	public void setSeccode(String seccode) {
		this.seccode = seccode;
	}

	public String getSeccode() {
		return seccode;
	}

	public void setTchange(String tchange) {
		this.tchange = tchange;
	}

	public String getTchange() {
		return tchange;
	}

	public String getYieldrate() {
		return yieldrate;
	}

	public void setYieldrate(String yieldrate) {
		this.yieldrate = yieldrate;
	}

	public String getValues1() {
		return values1;
	}

	public void setValues1(String values1) {
		this.values1 = values1;
	}



	public ArrayList<SacticsBean> getBuy1() {
		return buy1;
	}

	public void setBuy1(ArrayList<SacticsBean> buy1) {
		this.buy1 = buy1;
	}

	public ArrayList<SacticsBean> getBuy0() {
		return buy0;
	}

	public void setBuy0(ArrayList<SacticsBean> buy0) {
		this.buy0 = buy0;
	}

	public ArrayList<SacticsBean> getSale0() {
		return sale0;
	}

	public void setSale0(ArrayList<SacticsBean> sale0) {
		this.sale0 = sale0;
	}

	public ArrayList<SacticsBean> getSale1() {
		return sale1;
	}

	public void setSale1(ArrayList<SacticsBean> sale1) {
		this.sale1 = sale1;
	}

	

}
