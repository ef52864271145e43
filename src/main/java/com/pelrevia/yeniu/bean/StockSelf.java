/*
 * Plain serializable data holder for one stock entry. It carries quotes, advice texts, strategy
 * results and detail-screen values. Each field has a plain getter and setter that stores or
 * returns the value as given, with no checks, conversions or derived values. Prices, rates, dates
 * and counts therefore stay as strings, and callers parse them. Nested StockSelf, StrategyResultVO
 * and Quantization references let one instance carry extra detail, and toString walks into them.
 * No call order is needed: unset String and object fields read back as null, int fields as 0 and
 * boolean fields as false.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;
import java.util.List;

public class StockSelf  implements Serializable {
	/**
	 * The two constants hold exactly the names of the fields srQuar and yrQuar declared below, so
	 * renaming either field leaves its constant pointing at a name that no longer exists.
	 */
	public static final String COLUMN_SRQUAR = "srQuar";
	public static final String COLUMN_YRQUAR = "yrQuar";
	/**
	 * Fixed so that streams written before a change still match this class under Java
	 * serialization. Adding or removing fields keeps existing streams readable, with absent fields
	 * left at their defaults, while changing a field's type can make reading fail.
	 */
	private static final long serialVersionUID = -4511091574307339981L;
	private String stocksName;
	private String stockCode;
	private String dete;
	/**
	 * hasAdd, hasRead and hasData start as false on a new instance until their setters are called.
	 */
	private boolean hasAdd;
	private boolean hasRead;
	private String advice;
	private String listSec;
	private String comCode; 
	private boolean hasData;
	/**
	 * yrQuar here and yrQuarter further down are separate fields with separate accessors; writing
	 * one never updates the other.
	 */
	private String yrQuar;
	private String srQuar;
	private String innerCode;
	private int id;
	private String pinyin;
	private int selecPo;
	private String seccode;
	private String _id;
	private String tnow;
	/**
	 * Held as an int rather than a boolean, so callers must agree on which numbers mean checked; a
	 * new instance holds 0.
	 */
	private int isCheck;	
	private String rate;
	private String rateTotal;
	private String type;
	private String price;
	private String high;
	private String low;
	private String max;
	private String min;
	private String count;
	private String bargin_money;
	private String bargin_count;
	private String jinkai;
	private String zuoshou;
	private String days;
	/**
	 * For serialization to succeed, the List implementation stored here and every element in it
	 * must be serializable when the object is written.
	 */
	private List<StrategyResultVO> sResult; 
	/**
	 * Also written during serialization, so the object stored here must be serializable at that
	 * time or writing fails.
	 */
	private Quantization quantization;
	private String yingkui;
	private String dates;
	private int tradeType;
	private String yrate;
	private String yrtoday;
	private String winnum;
	private String rank;
	private String idStr;
	private int isSelect;
	private String tchange;
	private String name;
	/**
	 * name and code are independent of stocksName, stockCode, seccode, fenxiCode and xinhaoCode;
	 * each is filled only through its own setter.
	 */
	private String code ;
	private String isStop;
	private StrategyResultVO strategyResultVO;
	/*============>>》智能预警详情界面的字段<<《=================*/
	StockSelf objFenXi;
    private String trend;
    private String company;  //主力净流入
    private String fenxiCode;
	StockSelf objXinHao;
	private String pointAdvice;
	private String yrWeek;
	private String yrQuarter;
	private String buy;
	private String yrHalf;
	private String item;
	private String styName;
	private String yrMonth;
	private String xinhaoCode;
	/* 走势预测 */ 
	private String shouyilv;
	private String yrtotal;
	private String ctime;
	public String getDete() {
		return dete;
	}
	public void setDete(String dete) {
		this.dete = dete;
	}
	public String getTnow() {
		return tnow;
	}
	public void setTnow(String tnow) {
		this.tnow = tnow;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getYrtoday() {
		return yrtoday;
	}
	public void setYrtoday(String yrtoday) {
		this.yrtoday = yrtoday;
	}
	public String getWinnum() {
		return winnum;
	}
	public void setWinnum(String winnum) {
		this.winnum = winnum;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getIdStr() {
		return idStr;
	}
	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getYrtotal() {
		return yrtotal;
	}
	public void setYrtotal(String yrtotal) {
		this.yrtotal = yrtotal;
	}
	/**
	 * setObjFenXi and setObjFenXin below both assign objFenXi, so either name has the same effect
	 * and the last call wins.
	 */
	public void setObjFenXi(StockSelf objFenXi) {
		this.objFenXi = objFenXi;
	}
	public String getShouyilv() {
		return shouyilv;
	}
	public void setShouyilv(String shouyilv) {
		this.shouyilv = shouyilv;
	}
	public StockSelf getObjFenXi() {
		return objFenXi;
	}
	/**
	 * Same assignment as setObjFenXi; kept as a second name for the same field.
	 */
	public void setObjFenXin(StockSelf objFenXi) {
		this.objFenXi = objFenXi;
	}
	public StockSelf getObjXinHao() {
		return objXinHao;
	}
	public void setObjXinHao(StockSelf objXinHao) {
		this.objXinHao = objXinHao;
	}
	public String getTrend() {
		return trend;
	}
	public void setTrend(String trend) {
		this.trend = trend;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getHigh() {
		return high;
	}
	public void setHigh(String high) {
		this.high = high;
	}
	public String getLow() {
		return low;
	}
	public void setLow(String low) {
		this.low = low;
	}
	public String getFenxiCode() {
		return fenxiCode;
	}
	public void setFenxiCode(String fenxiCode) {
		this.fenxiCode = fenxiCode;
	}
	public String getPointAdvice() {
		return pointAdvice;
	}
	public void setPointAdvice(String pointAdvice) {
		this.pointAdvice = pointAdvice;
	}
	public String getYrWeek() {
		return yrWeek;
	}
	public void setYrWeek(String yrWeek) {
		this.yrWeek = yrWeek;
	}
	public String getYrQuarter() {
		return yrQuarter;
	}
	public void setYrQuarter(String yrQuarter) {
		this.yrQuarter = yrQuarter;
	}
	public String getBuy() {
		return buy;
	}
	public void setBuy(String buy) {
		this.buy = buy;
	}
	public String getYrHalf() {
		return yrHalf;
	}
	public void setYrHalf(String yrHalf) {
		this.yrHalf = yrHalf;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getStyName() {
		return styName;
	}
	public void setStyName(String styName) {
		this.styName = styName;
	}
	public String getYrMonth() {
		return yrMonth;
	}
	public void setYrMonth(String yrMonth) {
		this.yrMonth = yrMonth;
	}
	public String getXinhaoCode() {
		return xinhaoCode;
	}
	public void setXinhaoCode(String xinhaoCode) {
		this.xinhaoCode = xinhaoCode;
	}
	public String getIsStop() {
		return isStop;
	}
	public void setIsStop(String isStop) {
		this.isStop = isStop;
	}
	public String getStocksName() {
		return stocksName;
	}
	public void setStocksName(String stocksName) {
		this.stocksName = stocksName;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public boolean isHasAdd() {
		return hasAdd;
	}
	public void setHasAdd(boolean hasAdd) {
		this.hasAdd = hasAdd;
	}
	public String getListSec() {
		return listSec;
	}
	public void setListSec(String listSec) {
		this.listSec = listSec;
	}
	public String getComCode() {
		return comCode;
	}
	public void setComCode(String comCode) {
		this.comCode = comCode;
	}
	public boolean isHasData() {
		return hasData;
	}
	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}
	public String getInnerCode() {
		return innerCode;
	}
	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	/**
	 * Returns the stored list reference itself, so adding to or removing from the returned list
	 * changes what this bean holds. The lowercase s after get follows the field name sResult as
	 * written.
	 */
	public List<StrategyResultVO> getsResult() {
		return sResult;
	}
	/**
	 * Stores the caller's list reference without copying, so later changes the caller makes to
	 * that list show through getsResult.
	 */
	public void setsResult(List<StrategyResultVO> sResult) {
		this.sResult = sResult;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public boolean isHasRead() {
		return hasRead;
	}
	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
	public int getSelecPo() {
		return selecPo;
	}
	public void setSelecPo(int selecPo) {
		this.selecPo = selecPo;
	}
	public String getSeccode() {
		return seccode;
	}
	public void setSeccode(String seccode) {
		this.seccode = seccode;
	}
	/**
	 * Accessors keep the leading underscore of the field _id; this String is separate from the int
	 * id and from idStr.
	 */
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getYrQuar() {
		return yrQuar;
	}
	public void setYrQuar(String yrQuar) {
		this.yrQuar = yrQuar;
	}
	public String getSrQuar() {
		return srQuar;
	}
	public void setSrQuar(String srQuar) {
		this.srQuar = srQuar;
	}
	public Quantization getQuantization() {
		return quantization;
	}
	public void setQuantization(Quantization quantization) {
		this.quantization = quantization;
	}
	public StrategyResultVO getStrategyResultVO() {
		return strategyResultVO;
	}
	public void setStrategyResultVO(StrategyResultVO strategyResultVO) {
		this.strategyResultVO = strategyResultVO;
	}
	public String getMax() {
		return max;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public String getMin() {
		return min;
	}
	public void setMin(String min) {
		this.min = min;
	}
	public String getBargin_money() {
		return bargin_money;
	}
	public void setBargin_money(String bargin_money) {
		this.bargin_money = bargin_money;
	}
	public String getBargin_count() {
		return bargin_count;
	}
	public void setBargin_count(String bargin_count) {
		this.bargin_count = bargin_count;
	}
	public String getJinkai() {
		return jinkai;
	}
	public void setJinkai(String jinkai) {
		this.jinkai = jinkai;
	}
	public String getZuoshou() {
		return zuoshou;
	}
	public void setZuoshou(String zuoshou) {
		this.zuoshou = zuoshou;
	}
	public String getRateTotal() {
		return rateTotal;
	}
	public void setRateTotal(String rateTotal) {
		this.rateTotal = rateTotal;
	}
	public String getDates() {
		return dates;
	}
	public void setDates(String dates) {
		this.dates = dates;
	}
	public int getTradeType() {
		return tradeType;
	}
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
	public String getYrate() {
		return yrate;
	}
	public void setYrate(String yrate) {
		this.yrate = yrate;
	}
	public String getYingkui() {
		return yingkui;
	}
	public void setYingkui(String yingkui) {
		this.yingkui = yingkui;
	}
	public int getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	/**
	 * Like isCheck, an int flag that starts at 0; any meaning of other values is up to the
	 * callers.
	 */
	public int getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
	public String getTchange() {
		return tchange;
	}
	public void setTchange(String tchange) {
		this.tchange = tchange;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	@Override
	public String toString() {
		// Builds one line of name=value pairs in a fixed order. String concatenation prints null
		// fields as the text null, and nested lists and objects through their own toString. With
		// objFenXi and objXinHao filled, their full text is embedded in this one, so output length
		// grows with each nesting level.
		return "StockSelf [stocksName=" + stocksName + ", stockCode="
				+ stockCode + ", hasAdd=" + hasAdd + ", hasRead=" + hasRead
				+ ", advice=" + advice + ", listSec=" + listSec + ", comCode="
				+ comCode + ", hasData=" + hasData + ", yrQuar=" + yrQuar
				+ ", srQuar=" + srQuar + ", innerCode=" + innerCode + ", id="
				+ id + ", pinyin=" + pinyin + ", selecPo=" + selecPo
				+ ", seccode=" + seccode + ", _id=" + _id + ", isCheck="
				+ isCheck + ", rate=" + rate + ", rateTotal=" + rateTotal
				+ ", price=" + price + ", max=" + max + ", min=" + min
				+ ", bargin_money=" + bargin_money + ", bargin_count="
				+ bargin_count + ", jinkai=" + jinkai + ", zuoshou=" + zuoshou
				+ ", sResult=" + sResult + ", quantization=" + quantization
				+ ", yingkui=" + yingkui + ", dates=" + dates + ", tradeType="
				+ tradeType + ", yrate=" + yrate + ", isSelect=" + isSelect
				+ ", tchange=" + tchange + ", name=" + name + ", code=" + code
				+ ", isStop=" + isStop + ", strategyResultVO="
				+ strategyResultVO + ", objFenXi=" + objFenXi + ", trend="
				+ trend + ", company=" + company + ", high=" + high + ", low="
				+ low + ", fenxiCode=" + fenxiCode + ", objXinHao=" + objXinHao
				+ ", pointAdvice=" + pointAdvice + ", yrWeek=" + yrWeek
				+ ", yrQuarter=" + yrQuarter + ", buy=" + buy + ", yrHalf="
				+ yrHalf + ", item=" + item + ", styName=" + styName
				+ ", yrMonth=" + yrMonth + ", xinhaoCode=" + xinhaoCode
				+ ", shouyilv=" + shouyilv + ", rank=" + rank + ", days="
				+ days + ", count=" + count + ", yrtotal=" + yrtotal
				+ ", idStr=" + idStr + ", yrtoday=" + yrtoday + ", winnum="
				+ winnum + ", ctime=" + ctime + ", tnow=" + tnow + ", type="
				+ type + ", dete=" + dete + "]";
	}
	
}
