/*
 * Holds the fixed strings the client uses to talk to its server and to tag local data: field
 * names, a device type, storage keys for refresh intervals, market index codes and relative server
 * action paths written as "segment/action". Two base addresses, HOST_PORT and shareTargetUrl, are
 * built by calling Path.url when the class is first initialized, and every other value is a
 * literal. Many endpoint paths appear twice, once as a loose String constant and once as an
 * InterfaceName entry that returns its path from getMethod. A path that exists in both places must
 * be edited in both, because neither copy reads the other.
 */
package com.pelrevia.yeniu.constant;

import com.pelrevia.yeniu.http.Path;

/**
 * String fields assigned a literal are compile-time constants, which Java copies into every class
 * that uses them, so changing one means rebuilding those callers. HOST_PORT and shareTargetUrl
 * come from a method call, so they are read at run time instead.
 */
public class Constants {

	public static final String DATA = "data";// 返回数据字段名
	/**
	 * Any sender and receiver that match on this identifier must use exactly the same string.
	 * Changing it here reaches both sides only if both read this constant.
	 */
	public static final String MESSAGEPUSH = "push";// 推送消息广播标识
	public static final String STOPSERVICE = "com.pelrevia.yeniu.start.service";// 停止服务
	/**
	 * Index codes are an exchange prefix plus six digits, "sz" for Shenzhen and "sh" for Shanghai.
	 * For example, "sz399006" is the ChiNext index, as its own comment says.
	 */
	public static final String CREATE_CODE = "sz399006";// 创业板
	public static final String SHANGHAI_CODE="sh000001";//上证指数
	public static final String DEEP_CODE="sz399001";//深圳成指

	/**
	 * The literal passed in ends with "/", and none of the relative paths below begins with one.
	 */
	public static final String HOST_PORT = Path.url("http://server.example/aft/");// 正式

	public static final String PHONE_TYPE = "ANDROID";// 设备类别
	public static final String ACCOUNT = "account";// 账户字段名
	public static final String TOKEN = "token";// token字段名

	/**
	 * Two separate keys let the refresh interval be stored separately for mobile data and for
	 * Wi-Fi. The unit of the stored value is not defined here.
	 */
	public static final String PHONE_REFRESH_RATE = "phone_rate";// 移动网络刷新间隔键值
	public static final String WIFI_REFRESH_RATE = "wifi_rate";// wifi网络刷新间隔键值

	// 用户操作
	public static final String userAction_personalCenter = "person/userAction_personalCenter";// 个人中心
	public static final String userAction_logOut = "user/userAction_logOut";// 退出登录
	public static final String userAction_logIn = "user/userAction_logIn";// 登录
	public static final String userAction_logIn3rd = "user/userAction_logIn3rd";// 第三方登录
	public static final String userAction_forgetPwd = "user/userAction_forgetPwd";// 找回密码
	public static final String userAction_updatePwd = "user/userAction_updatePwd";// 修改密码
	public static final String userAction_getCheckCode = "user/userAction_getCheckCode";// 获取验证码
	public static final String userAction_regist = "user/userAction_regist";// 注册
	public static final String userAction_myCare = "person/userAction_myCare";// 我的关注
	public static final String userAction_myFans = "person/userAction_myFans";// 我的粉丝
	public static final String userAction_getBgPic = "user/userAction_getBgPic";// 获取背景图片
	public static final String userAction_setBgPic = "user/userAction_setBgPic";// 设置背景图片

	/**
	 * Actions named userAction_ sit under either "user/" or "person/". The first segment cannot be
	 * inferred from the name, so copy the whole string when adding a path.
	 */
	public static final String userAction_kitGains = "user/userAction_kitGains";// 锦囊日收益率图
	public static final String userAction_superDetial = "user/userAction_superDetial";// 大神详情
	public static final String userAction_superKit = "user/userAction_superKit";// 大神人气锦囊
	public static final String userAction_redPoint = "person/userAction_redPoint";// 用户是否有新情报
	public static final String userAction_addmyCare = "person/userAction_addmyCare";// 添加关注
	public static final String userAction_deletemyCare = "person/userAction_deletemyCare";// 删除关注
	public static final String userAction_getCredit = "person/userAction_getCredit";// 积分记录
	public static final String userAction_getAdvStatus = "person/userAction_getAdvStatus";// 获取禁言码和禁言倒计时

	// 任务操作
	public static final String taskAction_getMyTasks = "task/taskAction_getMyTasks";// 我的任务
	public static final String taskAction_getShareKitListTask = "task/taskAction_getShareKitListTask";// 获取分享锦囊任务列表

	// 锦囊操作
	public static final String kitAction_getKitSaleWarnings = "kit/kitAction_getKitSaleWarnings";// 卖点显示
	/**
	 * Its comment describes executed kit records, while the InterfaceName entry with the same path
	 * describes pinned kits. Both hold the same string.
	 */
	public static final String kitAction_getSelfKit = "kit/kitAction_getSelfKit";// 我执行的锦囊记录
	public static final String kitAction_delBuyKit = "kit/kitAction_delBuyKit";// 删除执行的锦囊
	public static final String kitAction_getBuyKit = "kit/kitAction_getBuyKit";// 查看执行锦囊
	public static final String kitAction_getMyOpen = "kit/kitAction_getMyOpen";// 我的开仓
	public static final String kitAction_getOpenObj = "kit/kitAction_getOpenObj";// 开仓对象
	public static final String kitAction_getCollection = "kit/kitAction_getCollection";// 收藏列表
	public static final String kitAction_getColSecs = "kit/kitAction_getColSecs";// 收藏分组
	public static final String kitAction_delMyColl = "kit/kitAction_delMyColl";// 删除收藏
	public static final String kitAction_remind = "kit/kitAction_remind";// 提醒
	public static final String kitAction_saveAlertMsg = "kit/kitAction_saveAlertMsg";// 锦囊提醒设置
	public static final String kitAction_getMyBuyPoint = "kit/kitAction_getMyBuyPoint";// 我执行的锦囊买点
	public static final String kitAction_getKitComment = "kit/kitAction_getKitComment";// 锦囊评论
	public static final String kitAction_saveKitComment = "kit/kitAction_saveKitComment";// 保存评论
	public static final String kitAction_praiseComment = "kit/kitAction_praiseComment";// 锦囊点赞和普通用户点赞
	public static final String kitAction_criticizeComment = "kit/kitAction_criticizeComment";// 踩评论
	public static final String kitAction_openAccount = "kit/kitAction_openAccount";// 开仓
	/**
	 * Some kit actions live under "kit2/" and others under "kit/", with the same kitAction_ name
	 * prefix. Only the segment tells them apart.
	 */
	public static final String kitAction_sortKit = "kit2/kitAction_sortKit";// 集囊排序
	public static final String kitAction_pubKit = "kit/kitAction_pubKit"; // 发布锦囊
	public static final String kitAction_kitDetial = "kit2/kitAction_kitDetial";// 锦囊详情
	public static final String kitAction_shareKit = "kit/kitAction_shareKit";// 分享锦囊
	public static final String kitAction_findKit = "kit2/kitAction_findKit";// 查看更多锦囊
	public static final String kitAction_zanKit = "kit2/kitAction_zanKit";// 锦囊点赞
	public static final String kitAction_cancelZanKit = "kit2/kitAction_cancelZanKit";// 取消锦囊点赞

	// 资讯
	public static final String newsAction_getNewsMain = "news/newsAction_getNewsMain";// 资讯列表
	public static final String newsAction_getNewsContent = "news/newsAction_getNewsContent";// 资讯内容信息

	// 推广
	public static final String promoteAction_getAdv = "promote/promoteAction_getAdv";// 广告列表
	public static final String promoteAction_getOpenDetail = "promote/promoteAction_getOpenDetail";// 获取手动开仓数据
	public static final String promoteAction_saveOpenDetial = "promote/promoteAction_saveOpenDetial";// 保存开仓数据
	/**
	 * The "promote2/" segment is used here and by the team actions below, while the other promote
	 * actions use "promote/".
	 */
	public static final String promoteAction_mainPage = "promote2/promoteAction_mainPage";// 主页
	public static final String promoteAction_gameSort = "promote2/promoteAction_gameSort";// 游戏排行
	public static final String promoteAction_getMyRank = "promote/promoteAction_getMyRank";// 获取我的排名
	public static final String promoteAction_signUp = "promote/promoteAction_signUp";// 报名参赛
	public static final String promoteAction_getCompanys = "promote2/promoteAction_getCompanys";// 获取合作公司
	// 战队
	public static final String	promoteAction_getGameCount="promote2/promoteAction_getGameCount";//获取陪打战队数量
	public static final String	promoteAction_bestGroup="promote2/promoteAction_bestGroup";//获取陪打战队锦囊排行榜调仓排行榜
	public static final String	promoteAction_comPerson="promote2/promoteAction_comPerson";//获取战队成员信息
	
	// 上传
	public static final String uploadAction_saveUserPhoto = "upload/uploadAction_saveUserPhoto";// 保存头像地址
	public static final String uploadAction_saveAdvPic = "upload/uploadAction_saveAdvPic";// 保存广告地址图片

	// 自选股
	public static final String userStockAction_addUserStock = "userstock/userStockAction_addUserStock";// 添加自选股
	public static final String userStockAction_delUserStock = "userstock/userStockAction_delUserStock";// 删除自选股
	/**
	 * This usty action lives under "catalog/", unlike the rest of the group, which use "usty/".
	 */
	public static final String ustyAction_getUstyCatalog = "catalog/ustyAction_getUstyCatalog";// 获取我的策略分类列表
	public static final String ustyAction_getMyUsty = "usty/ustyAction_getMyUsty";// 获取策略显示/隐藏列表
	public static final String ustyAction_delUsty = "usty/ustyAction_delUsty";// 删除我的策略
	public static final String ustyAction_updateUsty = "usty/ustyAction_updateUsty";// 更新我的策略
	public static final String ustyAction_saveUsty = "usty/ustyAction_saveUsty";// 保存我的策略
	/**
	 * This and the next constant share one comment but name different actions. This one has the
	 * His suffix.
	 */
	public static final String ustyAction_getMyUstyStockHis = "usty/ustyAction_getMyUstyStockHis";// 获取我的策略
	public static final String ustyAction_getMyUstyStock = "usty/ustyAction_getMyUstyStock";// 获取我的策略

	// 发现
	public static final String findAction_getFindCatalog = "find/findAction_getFindCatalog";// 获取我的关注标签目录列表
	public static final String findAction_getFindFirst = "find/findAction_getFindFirst";// 首次进入发现主页
	public static final String findAction_getFindLable = "find/findAction_getFindLable";// 获取发现红点、百分之多少
	public static final String findAction_find = "find/findAction_find";// 发现列表
	public static final String findAction_shareFind = "find/findAction_shareFind";// 选择分享发现
	public static final String findAction_collectCon = "find/findAction_collectCon";// 收藏资讯
	/**
	 * It has the same comment as the line above, but the action ends in Sec rather than Con, so
	 * the two are separate paths.
	 */
	public static final String findAction_collectSec = "find/findAction_collectSec";// 收藏资讯
	public static final String findAction_findHotLabel = "find/findAction_findHotLabel";// 热门标签
	//分享地址
	public static final String shareTargetUrl=Path.url("http://server.example/aft/s_gsp?id=");
	//网页
	public static final String gamedescrip = "gamedescrip.html";// 活动规则
	/**
	 * Each entry binds a name to one relative path, given once to the constructor. Entries also
	 * get ordinal() values from their declaration order. Inserting an entry mid-list shifts the
	 * ordinals of all later entries.
	 */
	public static enum InterfaceName{

		/**
		 * It holds the same path as the userAction_logIn String constant, but the two are kept
		 * separately.
		 */
		USERACTION_LOGIN("user/userAction_logIn"),//登录
		USERACTION_LOGOUT("user/userAction_logOut"),//退出登录
		USERACTION_FORGETPWD("user/userAction_forgetPwd"),//忘记密码
		USERACTION_UPDATEPWD("user/userAction_updatePwd"),//修改密码
		USERACTION_PERSONALCENTER("person/userAction_personalCenter"),//个人中心
		USERACTION_GETMYINFO("person/userAction_getMyInfo"),//我的信息
		USERACTION_UPDATEMYINFO("person/userAction_updateMyInfo"),//更新我的信息
		USERACTION_GETVINFO("person/userAction_getVInfo"),//我的V认证信息
		USERACTION_ADDVINFO("person/userAction_addVInfo"),//加V认证
		TASKACTION_GETMYTASKS("task/taskAction_getMyTasks"),//我的任务
		USERACTION_GETCHECKCODE("user/userAction_getCheckCode"),//验证码

		USERACTION_REGIST("user/userAction_regist"),//注册
		USERACTION_MYCARE("person/userAction_myCare"),//我的关注

		/**
		 * The buy-point action exists only here, while its sale-point counterpart also appears as
		 * a loose constant.
		 */
		KITACTION_GETKITBUYWARNINGS("kit/kitAction_getKitBuyWarnings"),//买点显示

		KITACTION_GETKITSALEWARNINGS("kit/kitAction_getKitSaleWarnings"),//卖点显示

		KITACTION_GETSELFKIT("kit/kitAction_getSelfKit"),//自己置顶的锦囊
		KITACTION_GETSELFKITSTOCK("kit/kitAction_getSelfKitStock"),//锦囊包括的股票
		KITACTION_GETSELFKITSTOCKOLD("kit/kitAction_getSelfKitStockOld"),//锦囊包括的股票老数据
		KITACTION_GETBUYKIT("kit/kitAction_getBuyKit"),//查看执行的锦囊 买点
		KITACTION_GETBUYKITSTOCK("kit/kitAction_getBuyKitStock"),//查看执行的锦囊 股票信息
		USERACTION_FEEDBACK("user/userAction_feedBack"),//意见反馈
		KITACTION_DELBUYKIT("kit/kitAction_delBuyKit"),//删除执行的锦囊
		/**
		 * This value is a page file name rather than a "segment/action" path, though it is stored
		 * and returned the same way as the others.
		 */
		ABOUTME("aboutme.html"),//关于我们
		/********k线*******/
		STOCKACTION_GETKLINE("kline/stockAction_getKLine"),//k线 买点
		/**
		 * Like the entry above, this one sits under the "kline/" segment.
		 */
		STOCKACTION_BUYSALEADVICE("kline/stockAction_buySaleAdvice"),//买点信息
		USERACTION_MESSAGECENTER("person/userAction_messageCenter"),//消息中心
		/********集囊*******/

		KITACTION_GETMYOPEN("kit/kitAction_getMyOpen"),//集囊
		/**
		 * This has the same comment as GETMYOPEN on the line above but a different path.
		 */
		KITACTION_GETOPENOBJ("kit/kitAction_getOpenObj"),//集囊
		USERSTOCKACTION_MARKET("market/userStockAction_market"),//总的市场列表的数据
		USERSTOCKACTION_USERSTOCK("userstock/userStockAction_userStock"),//去掉交易过的自选股
		GETCLIENTBYLEVEL("promote/promoteAction_getClientByLevel"),//我被推荐的信息列表
		STOCKACTION_GETSTOCKCODE("kline/stockAction_getStockCode"),//股票的编码
		GETCLIENTDETAIL("promote/promoteAction_getClientDetail"),//客户明细
		SETLEVELANDCREDIT("promote/promoteAction_setLevelAndCredit"),//设置会员级别和积分
		USERSTOCKACTION_SORTUSERSTOCK("userstock/userStockAction_sortUserStock"),//自选股排序
		USERSTOCKACTION_DELUSERSTOCK("userstock/userStockAction_delUserStock"),//自选股删除
		USERSTOCKACTION_GETLABLE("market/userStockAction_getLable"), //设置自选股
		USERSTOCKACTION_BSSIGNAL("market/userStockAction_bsSignal"), //买卖点信号
		USERSTOCKACTION_GETSTOCKBRIEF("market/userStockAction_getStockBrief"), //公司简介
		USERSTOCKACTION_GETCOMFINANCE("market/userStockAction_getComFinance"), //公司财务
		NEWSACTION_GETSTKNEWSMAIN("news/newsAction_getStkNewsMain"), //公司新闻
		NEWSACTION_GETNEWSCONTENT("news/newsAction_getNewsContent"),//资讯内容信息
		USERSTOCKACTION_GETCOMBRIEF("market/userStockAction_getComBrief"), //公司简介详细
		USERSTOCKACTION_GETPRICEPRE("market/userStockAction_getPricePre"), //技术分析 股票价格
		USERSTOCKACTION_STOCKDETIAL("market/userStockAction_stockDetial"), //股票详情
		USERSTOCKACTION_GETSTRATEGY("market/userStockAction_getStrategy"), //未购买策略列表
		USERSTOCKACTION_GETSTRATEGYHIS("userstock/userStockAction_getStrategyHis"), //已购买策略列表
		USERSTOCKACTION_GETSTRATEGYDESCRIP("market/userStockAction_getStrategyDescrip"), //策略描述
		USERSTOCKACTION_GETSTRATEGYPHOTO("market/userStockAction_getStrategyPhoto"), //策略图片
		USERSTOCKACTION_GETSTRATEGYMORE("market/userStockAction_getStrategyMore"), //更多策略
		USERSTOCKACTION_STRATEGYCURVE("market/userStockAction_strategyCurve"), //策略曲线
		USERSTOCKACTION_GETTREND("market/userStockAction_getTrend"),//上证走势
		USERSTOCKACTION_GETUPDOWN("market/userStockAction_getUpDown"),//涨跌
		USERSTOCKACTION_GETMARKETINFO("market/userStockAction_getMarketInfo"),//市场信息
		TASKACTION_GETCREDITHIS("task/taskAction_getCreditHis"),//积分记录
		USERSTOCKACTION_BUYSTRATEGY("userstock/userStockAction_buyStrategy"),//购买策略
		/**
		 * The useStrategy action appears under two segments, "market/" and "userstock/". The
		 * entry-name prefixes MARKET_ and USERSTOCK_ are the only way to tell which one an entry
		 * targets.
		 */
		MARKET_USERSTOCKACTION_USESTRATEGY("market/userStockAction_useStrategy"),//使用策略
		/**
		 * Using this entry where the market variant was meant sends the request to the
		 * "userstock/" path instead.
		 */
		USERSTOCK_USERSTOCKACTION_USESTRATEGY("userstock/userStockAction_useStrategy"),//使用策略
		USERSTOCKACTION_ADDUSERSTOCK("userstock/userStockAction_addUserStock"),//添加自选股
		TASKACTION_DELETECREDITHIS("task/taskAction_deleteCreditHis"),//积分删除
		KITACTION_DELMYCOLL("kit/kitAction_delMyColl"),//收藏取消
		USTYACTION_DELUSTY("usty/ustyAction_delUsty"),//策略删除
		USERSTOCKACTION_GETBSMSG("market/userStockAction_getBSMsg"), //买卖点信号提醒
		USERSTOCKACTION_GETBASEREPORT("market/userStockAction_getBaseReport"),//研报
		USERSTOCKACTION_GETBUYSTRATEGY("userstock/userStockAction_getBuyStrategy"),//策略详情
		KITACTION_SAVEBUYKIT("kit/kitAction_saveBuyKit"),//买入锦囊
		USERSTOCKACTION_GETSTOCKPRICE("market/userStockAction_getStockPrice"), //股票实时价格
		KITACTION_SAVESALEALERT("kit/kitAction_saveSaleAlert"),//卖出警示保存
		/**
		 * The semicolon after the last entry ends the constant list, which is required before the
		 * field and constructor can be declared.
		 */
		FINDACTION_DAILYVIEW("find/findAction_dailyView");

		/**
		 * Only the constructor assigns this field, and the enum has no setter, so each entry's
		 * path stays the same for the life of the program even though the field is not declared
		 * final.
		 */
		private String method;
		/**
		 * Enum constructors are implicitly private, so only the entries above can create values.
		 * The argument is stored under the name method.
		 */
		private InterfaceName(String interfaceName) {
			this.method = interfaceName;
		}
		/**
		 * Returns the relative path alone. For example, USERACTION_LOGIN.getMethod() gives
		 * "user/userAction_logIn", without any base address in front.
		 */
		public String getMethod() {
			return this.method;
		}
	}

}
