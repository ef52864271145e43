/*
 * Holds one set of per-stock financial figures as Strings, with one getter and setter per field
 * and no other logic, so nothing here parses, checks or converts a value. It has no superclass and
 * does not implement Serializable, so ObjectOutputStream cannot write an instance as it stands.
 */
package com.pelrevia.yeniu.bean;

//个股财务数据
public class SingleStockFinanceBean
{
	/**
	 * Field names are kept as they stand; renaming one together with its accessors changes the
	 * property name that name-based JSON or bean binding looks for.
	 */
	private  String  b100000;//币种
	private  String  b200000;//调整数单位
	private  String  b300000;//现金流量表
	private  String  bps;//市值
	private  String  c100000;//合并.调整
	private  String  epsp;
	private  String  inc_i;//5日涨跌幅
	private  String  inc_j;
	private  String  p130101;	
	private  String  ps_cn;//名称（中文）
	private  String  roed;//截止日期
	private  String  rpt_date;//报告年份
	private  String  rpt_src;//来源
	/**
	 * The only field without a note; it shares its name with stockCode in other beans but is not
	 * linked to any of them.
	 */
	private  String  stockCode;
	
	public String getB300000() {
		return b300000;
	}
	public void setB300000(String b300000) {
		this.b300000 = b300000;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getEpsp() {
		return epsp;
	}
	public void setEpsp(String epsp) {
		this.epsp = epsp;
	}
	public String getP130101() {
		return p130101;
	}
	public void setP130101(String p130101) {
		this.p130101 = p130101;
	}
	public String getRpt_src() {
		return rpt_src;
	}
	public void setRpt_src(String rpt_src) {
		this.rpt_src = rpt_src;
	}
	public String getBps() {
		return bps;
	}
	public void setBps(String bps) {
		this.bps = bps;
	}
	public String getInc_i() {
		return inc_i;
	}
	public void setInc_i(String inc_i) {
		this.inc_i = inc_i;
	}
	public String getRpt_date() {
		return rpt_date;
	}
	public void setRpt_date(String rpt_date) {
		this.rpt_date = rpt_date;
	}
	public String getInc_j() {
		return inc_j;
	}
	public void setInc_j(String inc_j) {
		this.inc_j = inc_j;
	}
	public String getPs_cn() {
		return ps_cn;
	}
	public void setPs_cn(String ps_cn) {
		this.ps_cn = ps_cn;
	}
	public String getB200000() {
		return b200000;
	}
	public void setB200000(String b200000) {
		this.b200000 = b200000;
	}
	public String getC100000() {
		return c100000;
	}
	public void setC100000(String c100000) {
		this.c100000 = c100000;
	}
	public String getB100000() {
		return b100000;
	}
	public void setB100000(String b100000) {
		this.b100000 = b100000;
	}
	public String getRoed() {
		return roed;
	}
	public void setRoed(String roed) {
		this.roed = roed;
	}
	
	

}
