/*
 * Collects the server endpoint URLs the app calls, each built by appending a relative path to one
 * base address. It also provides a helper that installs HTTP authentication credentials on an
 * xUtils HttpUtils client. The base address is read once from the kuailao.server system property,
 * with a built-in default, and every URL constant is computed from it when the class is
 * initialized. getCommonDigest only configures a client's credentials provider, so it has to run
 * on a client before the requests that should answer an authentication challenge.
 */
package com.ZENVETOR.kuailao.net;

import com.lidroid.xutils.HttpUtils;

import java.net.MalformedURLException;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpConstant {

	public static String httpHead = System.getProperty("kuailao.server", "http://api.service.example/");

	/**
	 * These fields are built from a non-constant field, so they are not compile-time constants;
	 * other classes read them at run time and see the configured base rather than a value inlined
	 * when they were compiled.
	 */
	public static final String HOST_TASK_NOW_LIST = httpHead + "task/now";

	/** 任务下线列表 */
	public static final String HOST_TASK_OFFLINE_LIST = httpHead
			+ "task/offline";
	/**
	 * Several constants resolve to the same URL; for example, QUESTION and HOST_QUESTION are both
	 * the base plus "question". Changing the path of one does not change the other.
	 */
	public static final String HOST_TASK_WAIT_LIST = httpHead + "task/wait";
	/**
	 * Adding an endpoint only means appending its path to httpHead the same way; nothing else in
	 * this class has to be registered.
	 */
	public static final String HOST_TASK_OWN_LIST = httpHead + "task/own";
	/**
	 * Path strings are sent verbatim, so a spelling such as "task/recommed" is part of the
	 * requested URL, and editing it changes which server route is called.
	 */
	public static final String HOST_TASK_RECOMMED_LIST = httpHead
			+ "task/recommed";
	// 获取首页baner图
	public static final String HOST_HOME_BANNER = httpHead + "set/banner";
	// 请求首页基础数据
	public static final String HOST_HOME_BASE_DATA = httpHead + "set/base_data";
	/** 验证码接口*/
	public static final String HOST_SMS_CODE = httpHead + "sms_code/send";
	/**
	 * 登录 & 注册
	 */
	public static final String HOST_LOGIN_REG = httpHead + "user/lgn_reg";
	/**
	 * 登录
	 */
	public static final String HOST_USER_LOGIN = httpHead + "user/login";
	/**
	 * 重置密码
	 */
	public static final String HOST_USER_PWD_RST = httpHead + "user/pwd_rst";
	/**
	 * 重置密码 - 会员提现
	 */
	public static final String HOST_USER_PWD_CASH_RST = httpHead
			+ "user/pwd_cash_rst";
	/**
	 * 账号注册
	 */
	public static final String HOST_USER_REGISTER = httpHead + "user/register";
	/**
	 * 修改用户提现密码
	 */
	public static final String HOST_USER_PWD_CASH_CHG = httpHead
			+ "user/pwd_cash_chg";
	/**
	 *  修改密码
	 */
	public static final String HOST_USER_PWD_CHG = httpHead
			+ "user/pwd_chg";
	/** 第三方登录接口 */
	public static final String HOST_OAUTH_REG = httpHead + "user/oauth_reg";

	/** 获取用户信息 */
	public static final String USER_INFO = httpHead + "user/info";
	/** 今日收入 */
	public static final String INCOME_TODAY = httpHead + "income/today";
	/** 用户头像上传 */
	public static final String USER_HEAD_IMG = httpHead + "user/head_img";
	/** 任务详情 */
	public static final String HOST_TASK_DETAIL = httpHead + "task/detail";
	/** 接任务 */
	public static final String HOST_TASK_GET = httpHead + "task/task_get";
	/** 优惠券领取 */
	public static final String HOST_COUPON_RECEIVE = httpHead
			+ "coupon/receive";
	/** 已领取优惠券 */
	public static final String HOST_COUPON_USEABLE = httpHead
			+ "coupon/useable";
	/** 无效优惠券 */
	public static final String HOST_COUPON_DISABLE = httpHead
			+ "coupon/disable";
	/** 排行榜接口 */
	public static final String HOST_INCOME_TOPS = httpHead + "income/tops";
	/** 提现记录 */
	public static final String HOST_INCOME_CASH_LOG = httpHead
			+ "income/cash_log";

	/** 我的推荐 */
	public static final String HOST_USER_REF = httpHead + "user/ref";

	/** 优惠券详情 */
	public static final String COUPON_DETAIL = httpHead + "coupon/detail";

	/** 优惠券使用 */
	public static final String COUPON_USE = httpHead + "coupon/use";

	/** 优惠券分享 */
	public static final String COUPON_SHARE_OUT = httpHead + "coupon/share_out";

	/** 设置用户技能 */
	public static final String SET_PROFESSION = httpHead + "set/profession";

	/** 设置用户制定行业标签 */
	public static final String SET_TAGS = httpHead + "set/tags";

	/** 邀请用户 */
	public static final String USER_INVITE = httpHead + "user/invite";

	/** 意见反馈 */
	public static final String SET_ADVISE = httpHead + "set/advise";

	/** 获取支持城市接口 */
	public static final String SET_HOT_CITY = httpHead + "area/hot_city";

	/** 消息管理接口 */
	public static final String MSG_LISTS = httpHead + "msg/lists";

	/** 接收(读)消息 */
	public static final String MSG_READ = httpHead + "msg/read";
	/** 批量已阅读消息 */
	public static final String MSG_BAT_READ = httpHead + "msg/bat_read";

	/** 消息设置 */
	public static final String MSG_SETTINGS = httpHead + "msg/settings";

	/** 开机启动参数 */
	public static final String SET_START_UP = httpHead + "set/start_up";

	/** 加载页 */
	public static final String SET_START_PAGE = httpHead + "set/start_page";

	/** 微信登录 */
	public static final String USER_WX_LGN = httpHead + "user/wx_lgn";
	/** 微信绑定 */
	public static final String USER_WX_BING = httpHead + "user/wx_bind";
	/** 用户等级信息 */
	public static final String USER_LEVEL_INFO = httpHead + "user/level_info";
	/** 提现 */
	public static final String INCOME_CASH = httpHead + "income/cash";
	/** 查询提示 */
	public static final String SET_TIPS = httpHead + "set/tips";
	/** 获取任务全部列表 */
	public static final String HOST_TASK_ALL = httpHead + "task/all";
	/** 推荐行业分类 */
	public static final String HOST_IND_CATS_RECOM = httpHead + "industry/category_recom";
	/** 行业分类 */
	public static final String HOST_IND_CATS_ = httpHead + "industry/category";
	/** 优质商户 */
	public static final String HOST_SELL_QUALITE  = httpHead + "sell/quality";
	/** 猜你喜欢商户 */
	public static final String HOST_SELL_LIKE = httpHead + "mer/like";
	/** 商户查询 */
	public static final String HOST_MER_LIST = httpHead + "mer/list";
	/** 热门搜索 */
	public static final String HOST_SET_HOT_SRCH = httpHead + "set/hot_srch";
	/** 交易信息 */
	public static final String HOST_SELL_LIST = httpHead + "income/sell_list";
	/** 分享收入列表 */
	public static final String HOST_NCOME_SHARE = httpHead + "income/share_list";
	/** 交易列表 */
	public static final String SELL_LIST = httpHead + "sell/list";
	/** 交易详情 */
	public static final String SELL_DETAIL = httpHead + "sell/detail";
	/** 分享收入图表 */
	public static final String HOST_INCOME_SHARE_CHART = httpHead + "income/share_chart";
	/** 交易收入图表 */
	public static final String HOST_INCOME_SELL_CHART = httpHead + "income/sell_chart";
	/** 商品详情 */
	public static final String GOODS_DETAIL = httpHead + "goods/detail";
	/** 商户管理列表 */
	public static final String HOST_USER_MER_LIST = httpHead + "user/mer_list";
	/** 商品列表 */
	public static final String HOST_GOODS_LIST = httpHead + "goods/list";
	/** 我的人脉 */
	public static final String USER_FRIEND_LIST  = httpHead + "user/friend_list";
	/** 人脉详情 */
	public static final String USER_FRIEND = httpHead + "user/friend";
	/** 获取商户商品组 */
	public static final String HOST_GOODS_GOODS_GROUPS = httpHead + "mer/goods_groups";
	/** 获取交易评价详情 */
	public static final String SELL_COMMENT = httpHead + "sell/rate_detail";
	/** 提交评价 */
	public static final String SELL_RATE = httpHead + "sell/rate";
	/** 人脉标签 */
	public static final String SET_FRIEND_TAGS = httpHead + "set/friend_tags";
	/** 商户评价 */
	public static final String GOODS_COMMENT = httpHead + "mer/rate_detail";
	/** 交易申诉 */
	public static final String SELL_DISPUTE = httpHead + "sell/dispute";
	/** 商户详情 */
	public static final String HOST_MER_DETAIL  = httpHead + "mer/detail";
	/** 商户加入 */
	public static final String MER_USER_JOIN = httpHead + "mer/user_join";
	/** 商户添加,修改 */
	public static final String HOST_USER_MER = httpHead + "user/mer";
	/** 商户评价列表 */
	public static final String HOST_GOODS_COMMENT_LIST = httpHead + "mer/rate_list";
	/** 商户图片 */
	public static final String HOST_MER_PHONOS = httpHead + "mer/photos";
	/** 商户认证 */
	public static final String HOST_MER_IDENTIFY = httpHead + "mer/identify";
	/** 评价举报 */
	public static final String SET_COMMENT_JUBAO = httpHead + "set/rate_jubao";
	/** 商品分享 */
	public static final String HOST_GOODS_SHARE = httpHead + "goods/share";
	/** 商户搜索 */
	public static final String HOST_MER_SEARCH = httpHead + "mer/search";
	/** 相关搜索 */
	public static final String HOST_MER__RELATE_SRCH = httpHead + "mer/relate_srch";
	/** 获取系统文章 */
	public static final String HOST_SET_ARTICLE = httpHead + "set/article";
	/** 链接 */
	public static final String SET_LINKWAP = httpHead + "set/links";
	/** 城市列表 */
	public static final String HOST_AREA_CITY = httpHead + "area/city";
	/** 地区搜索 */
	public static final String HOST_AREA_SEARCH = httpHead + "area/search";
	/** 区县列表 */
	public static final String HOST_AREA_DISTRICT = httpHead + "area/district";
	/** 商户top */
	public static final String HOST_MER_TOP = httpHead + "mer/tops";
	/** 获取首页问答 */
	public static final String HOST_QUESTION_RECOM = httpHead + "question/recom";
	/** 问答列表 */
	public static final String HOST_QUESTION = httpHead + "question";
	/** 我的问答 */
	public static final String HOST_QUESTION_MY = httpHead + "question/my";
	/** 推荐商圈 */
	public static final String HOST_AREA_RECOM_TRADE = httpHead + "area/recom_trade";
	/** 预约 */
	public static final String BESPEAK = httpHead + "bespeak";
	/** 取消预约 */
	public static final String BESPEAK_CANCEL = httpHead + "bespeak/cancel";
	/** 交易取证 */
	public static final String SELL_EVIDENCE = httpHead + "sell/evidence";
	/** 申诉详情 */
	public static final String SELL_DISPUTE_DETAILS = httpHead + "sell/dispute_info";
	/** 收入统计 */
	public static final String INCOME_STATUS = httpHead + "income/stats";
	/** 收入总计 */
	public static final String INCOME_TOTAL = httpHead + "income/total";
	/** 获取商户介绍 */
	public static final String HOST_SET_RECOMBIT = httpHead + "set/recombit";
	/** 申诉成功 */
	public static final String SELL_DISPUTE_SUC = httpHead + "sell/dispute_suc";
	/** 置顶消息接口  */
	public static final String  MSG_TOPS = httpHead + "msg/tops";
	/** 获取问答 */
	public static final String QUESTION = httpHead + "question";
	/** 用户实名认证 */
	public static final String USER_IDENTITY = httpHead + "user/identity";

	/**
	 * Installs one username and password pair on the HttpClient inside the given HttpUtils, so
	 * later requests through that instance can answer an authentication challenge from the server.
	 * It replaces whatever credentials provider the client had, which affects every request sent
	 * through the same instance. It throws ClassCastException if getHttpClient returns anything
	 * other than a DefaultHttpClient. No request is sent here, and nothing in the body throws
	 * MalformedURLException.
	 */
	public static void getCommonDigest(HttpUtils instance)
			throws MalformedURLException {
		// Account name given to the server when it challenges; it is fixed in the class, so
		// changing it means rebuilding.
		String username = "YOUR_API_USERNAME";
		// Password paired with the account name above.
		String password = "YOUR_API_PASSWORD";
		// Pairs the two strings. HttpClient offers them only when a response challenges for
		// authentication, not with every request.
		UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
				username, password);
		// A null host and port -1 match any host and any port, and this constructor leaves realm
		// and scheme open as well. The pair is therefore offered to every server this client talks
		// to, whether it asks for Basic or Digest authentication.
		AuthScope as = new AuthScope(null, -1);
		// BasicCredentialsProvider权限管理器
		BasicCredentialsProvider bcp = new BasicCredentialsProvider();
		// Binds the scope to the credentials; a second setCredentials call with an equal scope
		// would replace this pair.
		bcp.setCredentials(as, upc);
		// 认证入口DefaultHttpClient是HttpClient的实现类
		DefaultHttpClient client = (DefaultHttpClient) instance.getHttpClient();
		// 设置HttpClient的权限管理器
		client.setCredentialsProvider(bcp);
	}

}
