/*
 * Holds a large flat set of values, nearly all Strings, which other code fills and reads through
 * getter/setter pairs. No accessor parses, checks or formats anything, so counts, prices, flags
 * and dates stay as text and each caller must parse or compare them itself. getLevel is the one
 * accessor with logic: it writes "0" into a missing level before returning it. Several values
 * exist twice under names that differ only in case or underscores, each with its own field. tIn,
 * tOut and tChange are each reachable through two accessor pairs, so the spelling a caller picks
 * decides which field it touches.
 */
package com.pelrevia.yeniu.bean;

public class SharesBean extends ParentBean
{
	/**
	 * Pinned to 1L so the stream ID does not change when fields are added; it only matters if
	 * ParentBean makes this type Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String keep_loss;//强制赎回距离（单位：百分之加数字）
	private String keep_profit;//止赢距离（单位：百分之加数字）
	private String android_pic_url;//Android移动端发现栏目图片地址
	/**
	 * Counts like this one are stored as text, so sums or sorting need Integer.parseInt with
	 * handling for null and non-numeric values; as Strings, "10" sorts before "9".
	 */
	private String fiftyCount;//50日交易次数
	private String twentyCount;//20日交易次数
	private String shareCount;//转发数
	private String maxSavg;//最高胜率
	private String ztCount;//二板以上连板个数
	/**
	 * Package-private, unlike the fields around it. Any class in com.pelrevia.yeniu.bean can read or
	 * overwrite findConcept and organView directly, bypassing the accessors.
	 */
	String findConcept;//机构概念
	String organView;//机构观点
	private String android_link;//Android移动端发现栏目图片对应的链接地址
	private String ios_pic_url;//IOS移动端发现栏目显示的图片
	private String ios_link;//IOS移动端发现栏目图片对应的链接地址
	private String findCount;//条数
	private String zan;//赞数
	
	private String title;//标题
	private String nickName;//用户名
	private String name;//牛人姓名
	
	/**
	 * Flags are Strings, so test them as "1".equals(isBuy): that form is false on null, while
	 * isBuy.equals("1") throws NullPointerException when the field was never set.
	 */
	private String isBuy;//是否可购买，0:不可购买，1:可以购买，
	private String label;//标签 6个月60%以上   6个月80%以上  12个月70%以上
	private String userId;//牛人id
	/**
	 * Private, but read through getLevel, which swaps null or "" for "0" and stores it; code in
	 * this class that reads the field directly may still see null before the first getLevel call.
	 */
	private String level;//级别
	private String isCare;//关注$isCare==1，则绑定未关注，   $isCare==0，则绑定已关注
	private String days;//天数
	private String adays;
	private String read;//阅读数
	private String isHot;//是否热销中   0：不显示  1：显示
	private String buyState;//是否购买  1：可以 2 ：不可以
	private String saleState;//是否出售 1：可以 2：不可以
	/**
	 * Dates such as this one are kept as text in whatever format the caller sets, and nothing here
	 * checks or converts them. Comparing two of them as Strings only works if both share one
	 * fixed-width format.
	 */
	private String datein;//截止日期
	/**
	 * Its accessors are getmESSAGE and setmESSAGE, matching the field's casing exactly, not
	 * getMESSAGE.
	 */
	private String mESSAGE;//错误信息
	private String avg;//总收益
	private String savg;
	private String buy;//买入价
	private String oldchange;//旧仓位
	private String change;//仓位
	private String newchange;//newchange5
	private String dateTime;
	private String sale;
	private String tavg;//取尾平均率,6个月平均
	private String self;//自选数
	private String cared;//关注数
	private String pcount;
	private String ucount;
	private String msgCount;//赠送留言条数
	
	private String chang;//综合仓位
	private String date;//战法时间
	private String klevel;//名次
	/**
	 * A separate field from nickName: Java names are case-sensitive, so setNickName and
	 * setNickname write different fields, and a value set through one is not seen by the other's
	 * getter.
	 */
	private String nickname;//用户昵称，primary key 对应
	/**
	 * Likewise separate from userId; getUserid and getUserId can return different values for the
	 * same object.
	 */
	private String userid;//牛人表id
	/**
	 * Separate from picPath below; each has its own accessor pair.
	 */
	private String pic_path;//默认头像path
	private String conditions;//持仓状态
	
	/**
	 * Package-private like findConcept and organView, as are valueSpace and tecIndex. value is its
	 * own field, so setOrganView leaves it unchanged even though both carry the same note.
	 */
	String value;//机构观点
	
	String valueSpace;//机构概念，宽　带
	String tecIndex;//技术指标

	private String picPath;
	
	/**
	 * Lowercase twin of stockCode; setStockcode and setStockCode fill different fields.
	 */
	private String stockcode;
	private String stockname;
	/**
	 * Distinct from tChange: setTchange fills this field, which getTChange and gettChange never
	 * read.
	 */
	private String tchange;;
	private String saledate;
	private String tnow;
	private String stocksname;
	/**
	 * tin and tout are separate from tIn and tOut; getTin reads this field, getTIn the other.
	 */
	private String tin;
	private String tout;
	
	
	private String tChange;//收益（元）
	private String tIn;//入场价
	private String outDate;//出场时间
	private String tOut;//出场价
	
	private String stocksName;//股票名称
	private String inDate;//入场时间
	
	private String stockCode;//股票代码
	
	/**
	 * Separate from datein above; setDateIn does not change what getDatein returns.
	 */
	private String dateIn;
	private String zdt;//是否入池中，查询是否是入池，不传值就是当日入池，传入值表示查询那天入池
	/**
	 * Primitive, so never null; it starts false, and its getter is getIschecked rather than the
	 * is- form.
	 */
	private boolean ischecked = false;
	
	
	
	
	
	
	
	public String getKeep_loss() {
		return keep_loss;
	}

	public void setKeep_loss(String keep_loss) {
		this.keep_loss = keep_loss;
	}

	public String getKeep_profit() {
		return keep_profit;
	}

	public void setKeep_profit(String keep_profit) {
		this.keep_profit = keep_profit;
	}

	public boolean getIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setAndroid_pic_url(String android_pic_url) {
		this.android_pic_url = android_pic_url;
	}

	public String getAndroid_pic_url() {
		return android_pic_url;
	}

	public void setTwentyCount(String twentyCount) {
		this.twentyCount = twentyCount;
	}

	public String getTwentyCount() {
		return twentyCount;
	}

	public void setIos_pic_url(String ios_pic_url) {
		this.ios_pic_url = ios_pic_url;
	}

	public String getIos_pic_url() {
		return ios_pic_url;
	}

	public void setFindCount(String findCount) {
		this.findCount = findCount;
	}

	public String getFindCount() {
		return findCount;
	}

	public void setZtCount(String ztCount) {
		this.ztCount = ztCount;
	}

	public String getZtCount() {
		return ztCount;
	}

	public void setAndroid_link(String android_link) {
		this.android_link = android_link;
	}

	public String getAndroid_link() {
		return android_link;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setMaxSavg(String maxSavg) {
		this.maxSavg = maxSavg;
	}

	public String getMaxSavg() {
		return maxSavg;
	}

	public void setIos_link(String ios_link) {
		this.ios_link = ios_link;
	}

	public String getIos_link() {
		return ios_link;
	}

	public void setFiftyCount(String fiftyCount) {
		this.fiftyCount = fiftyCount;
	}

	public String getFiftyCount() {
		return fiftyCount;
	}

	/**
	 * setTIn and settIn further down both write tIn, so the last call wins whichever spelling was
	 * used.
	 */
	public void setTIn(String tIn) {
		this.tIn = tIn;
	}

	public String getTIn() {
		return tIn;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setTOut(String tOut) {
		this.tOut = tOut;
	}

	public String getTOut() {
		return tOut;
	}

	public void setInDate(String inDate) {
		this.inDate = inDate;
	}

	public String getInDate() {
		return inDate;
	}

	public void setStocksName(String stocksName) {
		this.stocksName = stocksName;
	}

	public String getStocksName() {
		return stocksName;
	}

	public void setTChange(String tChange) {
		this.tChange = tChange;
	}

	public String getTChange() {
		return tChange;
	}

	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}

	public String getOutDate() {
		return outDate;
	}

	/**
	 * This pair and the gettOut, settOut, gettChange and settChange pairs reach the same fields as
	 * getTIn, getTOut and getTChange above, so both spellings always agree.
	 */
	public String gettIn() {
		return tIn;
	}

	public void settIn(String tIn) {
		this.tIn = tIn;
	}

	public String gettOut() {
		return tOut;
	}

	public void settOut(String tOut) {
		this.tOut = tOut;
	}

	public String gettChange() {
		return tChange;
	}

	public void settChange(String tChange) {
		this.tChange = tChange;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	public String getStockcode() {
		return stockcode;
	}

	public void setStockname(String stockname) {
		this.stockname = stockname;
	}

	public String getStockname() {
		return stockname;
	}

	/**
	 * Writes the lowercase tchange field: after setTchange("1.5") alone, getTChange() still
	 * returns null.
	 */
	public void setTchange(String tchange) {
		this.tchange = tchange;
	}

	public String getTchange() {
		return tchange;
	}

	public void setTnow(String tnow) {
		this.tnow = tnow;
	}

	public String getTnow() {
		return tnow;
	}

	
	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getOrganView() {
		return organView;
	}

	public void setOrganView(String organView) {
		this.organView = organView;
	}

	public String getFindConcept() {
		return findConcept;
	}

	public void setFindConcept(String findConcept) {
		this.findConcept = findConcept;
	}

	public String getValueSpace() {
		return valueSpace;
	}

	public void setValueSpace(String valueSpace) {
		this.valueSpace = valueSpace;
	}

	public String getTecIndex() {
		return tecIndex;
	}

	public void setTecIndex(String tecIndex) {
		this.tecIndex = tecIndex;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	/**
	 * Lazy default: a null or "" level is overwritten with "0" before returning, so a read can
	 * change the object's state. After setLevel(null), getLevel() returns "0" and the field keeps
	 * "0". Only exact "" is matched, so a level of " " is returned as is.
	 */
	public String getLevel() {
		if(level==null||"".equals(level))level ="0";
		return level;
	}

	/**
	 * Stores null or "" unchanged; the "0" default is applied only on the next getLevel call.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getIsCare() {
		return isCare;
	}

	public void setIsCare(String isCare) {
		this.isCare = isCare;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}


	public String getSavg()
	{
		return savg;
	}

	public void setSavg(String savg)
	{
		this.savg = savg;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getRead()
	{
		return read;
	}

	public void setRead(String read)
	{
		this.read = read;
	}

	public String getIsHot()
	{
		return isHot;
	}

	public void setIsHot(String isHot)
	{
		this.isHot = isHot;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getAdays()
	{
		return adays;
	}

	public void setAdays(String adays)
	{
		this.adays = adays;
	}

	public String getBuy()
	{
		return buy;
	}

	public void setBuy(String buy)
	{
		this.buy = buy;
	}

	public String getChange()
	{
		return change;
	}

	public void setChange(String change)
	{
		this.change = change;
	}

	public String getOldchange()
	{
		return oldchange;
	}

	public void setOldchange(String oldchange)
	{
		this.oldchange = oldchange;
	}

	public String getSale()
	{
		return sale;
	}

	public void setSale(String sale)
	{
		this.sale = sale;
	}

	public String getNewchange()
	{
		return newchange;
	}

	public void setNewchange(String newchange)
	{
		this.newchange = newchange;
	}
	
	public String getUcount()
	{
		return ucount;
	}

	public void setUcount(String ucount)
	{
		this.ucount = ucount;
	}

	public String getKlevel()
	{
		return klevel;
	}

	public void setKlevel(String klevel)
	{
		this.klevel = klevel;
	}

	public String getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getPic_path()
	{
		return pic_path;
	}

	public void setPic_path(String pic_path)
	{
		this.pic_path = pic_path;
	}

	public String getSelf()
	{
		return self;
	}

	public void setSelf(String self)
	{
		this.self = self;
	}

	public String getCared()
	{
		return cared;
	}

	public void setCared(String cared)
	{
		this.cared = cared;
	}

	public String getPcount()
	{
		return pcount;
	}

	public void setPcount(String pcount)
	{
		this.pcount = pcount;
	}

	public String getDays()
	{
		return days;
	}

	public void setDays(String days)
	{
		this.days = days;
	}

	public String getTavg()
	{
		return tavg;
	}

	public void setTavg(String tavg)
	{
		this.tavg = tavg;
	}

	public String getMsgCount()
	{
		return msgCount;
	}

	public void setMsgCount(String msgCount)
	{
		this.msgCount = msgCount;
	}

	public String getAvg()
	{
		return avg;
	}

	public void setAvg(String avg)
	{
		this.avg = avg;
	}

	public String getBuyState()
	{
		return buyState;
	}

	public void setBuyState(String buyState)
	{
		this.buyState = buyState;
	}

	public String getChang()
	{
		return chang;
	}

	public void setChang(String chang)
	{
		this.chang = chang;
	}

	public String getDatein()
	{
		return datein;
	}

	public void setDatein(String datein)
	{
		this.datein = datein;
	}

	public String getmESSAGE()
	{
		return mESSAGE;
	}

	public void setmESSAGE(String mESSAGE)
	{
		this.mESSAGE = mESSAGE;
	}

	public String getSaleState()
	{
		return saleState;
	}

	public void setSaleState(String saleState)
	{
		this.saleState = saleState;
	}

	public String getSaledate()
	{
		return saledate;
	}

	public void setSaledate(String saledate)
	{
		this.saledate = saledate;
	}

	public String getStocksname()
	{
		return stocksname;
	}

	public void setStocksname(String stocksname)
	{
		this.stocksname = stocksname;
	}

	public String getTin()
	{
		return tin;
	}

	public void setTin(String tin)
	{
		this.tin = tin;
	}

	public String getTout()
	{
		return tout;
	}

	public void setTout(String tout)
	{
		this.tout = tout;
	}

	/**
	 * Primitive int declared among the methods; it is 0 until setZanType runs, and an explicit 0
	 * cannot be told apart from unset.
	 */
	private int zanType;//赞类型， 长亮牛人显示牛人
	public int getZanType()
	{
		return zanType;
	}

	public void setZanType(int zanType)
	{
		this.zanType = zanType;
	}

	
	public String getDateIn() {
		return dateIn;
	}

	public void setDateIn(String dateIn) {
		this.dateIn = dateIn;
	}

	/**
	 * Returns null if setZdt was never called; the field holds whatever text the caller supplied,
	 * with no date check.
	 */
	public String getZdt() {
		return zdt;
	}

	public void setZdt(String zdt) {
		this.zdt = zdt;
	}
	
	
	

}
