/*
 * Holds a trader's profile and one trade record as strings. The profile covers image paths,
 * counts, percentages, descriptions and flags; the trade record covers the stock and its buy and
 * sell times, dates and change. Each field is set and read through a plain setter and getter that
 * does no parsing or checking.
 */
package com.pelrevia.yeniu.bean;

/**
 * Only the fields declared here are handled in this class; whatever ParentBean holds is reached
 * through ParentBean itself.
 */
public class SuperiorInfo  extends ParentBean{
	/**
	 * Fixed serialization identity for this subclass, matched when a stream written earlier is
	 * read back.
	 */
	private static final long serialVersionUID = 1L;
	private String bgPic;				//背景图片路径 
	private String advPicPath;			//推广广告图片路径 
	private String avg;					//最近一月收益率 
	private String careCount;			//关注数 
	private String companyDescrip;		//机构介绍 
	private String descrip;				//操盘介绍
	private String fansCount;			//粉丝数
	/**
	 * isV and isCare are strings, not booleans, so the flag is whatever text the source supplied;
	 * compare them as strings.
	 */
	private String isV;					//是否加V
	private String isCare;				//是否关注交易通操盘手
	private String level;				//交易通级别
	/**
	 * name and nickName are two separate fields with separate accessors; setting one leaves the
	 * other as it was.
	 */
	private String name;				//操盘手昵称 姓名
	private String nickName;				//操盘手昵称 姓名
	private String picPath;				//操盘头像路径
	private String spercent;			//盈利机构占比
	private String stockAge;			//股龄
	private String traderStyle;			//操盘风格
	private String upercent;			//平均收益
	/**
	 * tIn and tOut are reached through getTIn, setTIn, getTOut and setTOut, with a capital T in
	 * the method names.
	 */
	private String tIn;					//买入时间
	private String stockCode;			//股票代码 stockCode
	private String tOut;				//卖出时间
	private String inDate;				//日期
	private String stocksName;			//股票名称
	/**
	 * Kept as text, like avg, spercent and upercent; any percentage arithmetic must first parse
	 * the string.
	 */
	private String tChange;				//涨幅 
	private String outDate;				//日期 
	public void setAdvPicPath(String advPicPath){
	this.advPicPath = advPicPath;
	}
	public String getAdvPicPath(){
	return this.advPicPath;
	}
	public void setAvg(String avg){
	this.avg = avg;
	}
	public String getAvg(){
	return this.avg;
	}
	public void setCareCount(String careCount){
	this.careCount = careCount;
	}
	public String getCareCount(){
	return this.careCount;
	}
	public void setCompanyDescrip(String companyDescrip){
	this.companyDescrip = companyDescrip;
	}
	public String getCompanyDescrip(){
	return this.companyDescrip;
	}
	public void setDescrip(String descrip){
	this.descrip = descrip;
	}
	public String getDescrip(){
	return this.descrip;
	}
	public void setFansCount(String fansCount){
	this.fansCount = fansCount;
	}
	public String getFansCount(){
	return this.fansCount;
	}
	public void setIsV(String isV){
	this.isV = isV;
	}
	public String getIsV(){
	return this.isV;
	}
	public void setLevel(String level){
	this.level = level;
	}
	public String getLevel(){
	return this.level;
	}
	public void setName(String name){
	this.name = name;
	}
	public String getName(){
	return this.name;
	}
	public void setNickName(String nickName){
	this.nickName = nickName;
	}
	public String getNickName(){
	return this.nickName;
	}
	public void setPicPath(String picPath){
	this.picPath = picPath;
	}
	public String getPicPath(){
	 return this.picPath;
	}
	public void setSpercent(String spercent){
	this.spercent = spercent;
	}
	public String getSpercent(){
	return this.spercent;
	}
	public void setStockAge(String stockAge){
	this.stockAge = stockAge;
	}
	public String getStockAge(){
	return this.stockAge;
	}
	public void setTraderStyle(String traderStyle){
	this.traderStyle = traderStyle;
	}
	public String getTraderStyle(){
	return this.traderStyle;
	}
	public void setUpercent(String upercent){
	this.upercent = upercent;
	}
	public String getUpercent(){
	return this.upercent;
	}
	public void setTIn(String tIn){
	this.tIn = tIn;
	}
	public String getTIn(){
	return this.tIn;
	}
	public void setStockCode(String stockCode){
	this.stockCode = stockCode;
	}
	public String getStockCode(){
	return this.stockCode;
	}
	public void setTOut(String tOut){
	this.tOut = tOut;
	}
	public String getTOut(){
	return this.tOut;
	}
	public void setInDate(String inDate){
	this.inDate = inDate;
	}
	public String getInDate(){
	return this.inDate;
	}
	public void setStocksName(String stocksName){
	this.stocksName = stocksName;
	}
	public String getStocksName(){
	return this.stocksName;
	}
	public void setTChange(String tChange){
	this.tChange = tChange;
	}
	public String getTChange(){
	return this.tChange;
	}
	public void setOutDate(String outDate){
	this.outDate = outDate;
	}
	public String getOutDate(){
	return this.outDate;
	}
	/**
	 * bgPic and isCare have their getter before their setter, unlike the fields above, but behave
	 * the same way.
	 */
	public String getBgPic() {
		return bgPic;
	}
	public void setBgPic(String bgPic) {
		this.bgPic = bgPic;
	}
	public String getIsCare() {
		return isCare;
	}
	public void setIsCare(String isCare) {
		this.isCare = isCare;
	}
	@Override
	public String toString() {
		// Prints only the fields declared in this class and does not call super.toString, so state
		// held by ParentBean does not appear in the output. Unset fields print as null.
		return "SuperiorInfo [bgPic=" + bgPic + ", advPicPath=" + advPicPath
				+ ", avg=" + avg + ", careCount=" + careCount
				+ ", companyDescrip=" + companyDescrip + ", descrip=" + descrip
				+ ", fansCount=" + fansCount + ", isV=" + isV + ", isCare="
				+ isCare + ", level=" + level + ", name=" + name
				+ ", nickName=" + nickName + ", picPath=" + picPath
				+ ", spercent=" + spercent + ", stockAge=" + stockAge
				+ ", traderStyle=" + traderStyle + ", upercent=" + upercent
				+ ", tIn=" + tIn + ", stockCode=" + stockCode + ", tOut="
				+ tOut + ", inDate=" + inDate + ", stocksName=" + stocksName
				+ ", tChange=" + tChange + ", outDate=" + outDate + "]";
	}

	
}
