/*
 * Holds endpoint paths as public static final String constants and has no methods or state. Most
 * paths start with a slash and sit under one of two roots, /voip or /tgj. A few omit the leading
 * slash, and some put a version segment such as v2 or v3 before the resource name. The values are
 * compile-time constants, so classes that use them may have them inlined, and a changed path takes
 * effect there only after those classes are recompiled.
 */
package com.elterel.tenzhao.utils.http;

public class HttpMethod {
	public static final  String USERBALANCE="/voip/user/balance";              // 获取用户余额地址
	public static final String NUMBERPERFIX="/voip/singlecall/number/prefix";    //  长途地址区号
	/**
	 * The start path carries a v3 segment while STOPDIALBACK has none, so changing the version of
	 * one leaves the other untouched.
	 */
	public static final String STARTDIALBACK="/voip/v3/singlecall/callback";        // 发起回拨地址
	public static final String STOPDIALBACK="/voip/singlecall/end";              //  结束回拨地址
	public static final String  QUERYCHARGE="/voip/recharge/query";             //  查询最近充值记录地址
	/**
	 * Shares the /voip/recharge root with QUERYCHARGE, ORDERNUM, RECHARGE and ALLQUETRRECHARGE, so
	 * moving that root means editing each of these constants.
	 */
	public static final String  DATEQUERYRECHAGE="/voip/recharge/noDateQuery";       //  根据日期查询充值记录
	public static final String  QUERYREWARD="/voip/reward/query";                //  查询最近返利信息地址
	public static final String  DATEQUERYREWARD="/voip/reward/noDateQuery";                //  根据日期查询返利记录
	public static final String  ORDERNUM="/voip/recharge/ordernum";				// 充值获取订单号
	/**
	 * Equals the ORDERNUM path plus a /wx segment; the two differ only by that suffix.
	 */
	public static final String GETWXORDERNUM="/voip/recharge/ordernum/wx";//微信充值获取订单号
	public static final String RECHARGE="/voip/recharge/partypayment";//第三方支付充值
	/**
	 * LOGON, REGISTER, SMS and LOGINOUT use the /tgj root, while FINDPWD and MOTIFYPWD sit under
	 * /voip.
	 */
	public static final String LOGON = "/tgj/login";//登录接口地址
	public static final String REGISTER="/tgj/register";//注册地址
	public static final String SMS="/tgj/v2/smsSecurityCode";//短信验证发送地址
	public static final String FINDPWD="/voip/forgetpwd";//找回密码
	public static final String COUNTFEE="/voip/callback/countfee";//预估通话费
	public static final String APPVERSION="/tgj/app/version/v2";//检测版本
	public static final String GPSLOCATION = "/voip/coord/append";  // gps地址
	public static final String LOGINOUT="/tgj/logout";//退出登录
	public static final String CURRENTSHOP="/voip/currentshop/stores";//同城店铺
	public static final  String  MERCHANTDETAIL="/voip/showshop/detail";//商家详情
	public static final String STOREDETAIL="/voip/show/shopstores";//店铺门店详情
	public static final String UNIONDYNAMIC="/voip/shopcoalition/dynamic";//商家联盟动态
	public static final String GETEXTENDSINFO="/tgj/user/playbill";//获取扩展信息getExtendsInfo
	public static final String GETTRAFFDETAIL="/voip/user/trafficDetail";//获取流量详情
	public static final String EXCHANGETRAFF="/voip/recharge/exchangeTraffice";//兑换流量
	public static final String GETCALLPACKAGEINFO="/voip/callpackageactive";//获取通话套餐信息
	public static final String STATE="/voip/zst/onlineorder/count/state";//查询商品数量
	public static final String ORDER_LIST="/voip/zst/onlineorder/list";//订单列表
	public static final String PAY_FOR_ORDER="/tgj/get/ordernum/later";//网购订单付款方法
	public static final String RECEIPTADDRESS="/voip/user/receiptAddress/get";//收货地址
	public static final String DELRECVADDRESS="/voip/user/receiptAddress/remove";//删除收货地址
	public static final String EDITRECVADDRESS="/voip/user/receiptAddress/edit";//编辑收货地址
	public static final String UPDATA_ORDER="/voip/zst/onlineorder/update/state";//更新订单状态
	public static final String COMMITCOMMENT="/voip/zst/onlineorder/commit/comment";//对商品进行评价
	public static final  String SACANPAYSTATE="/voip/integral/barcode/state";//获取扫码支付结果
	public static final String QRANDBARCODE="/voip/active/barcode";//获取当前的二维码和条形码
	public static final String GETUSERPROFILE="/voip/user/profile/get";//获取用户信息
	public static final String EDITPROFILE="/voip/user/profile/edit";//编辑用户信息
	public static final String EDITSIGNATURE="/voip/user/signature/edit";//编辑用户签名/voip/user/signature/edit
	public static final String EDITUSERNICK="/voip/user/nick/edit";//修改用户昵称
	public static final String MODULES="/voip/index/modules";//模块列表改版
	public static final String SHOPLIST="/voip/mine/traced/shops";//探迹店铺
	public static final String GETTRACEDETAIL="/voip/mine/trace/course";//探迹的轨迹
	public static final String GETUSERTRACE="/voip/mine/trace";//获取用户探迹的总记录
	public static final String GETCALLTIMES="/voip/mine/trace/callminutes";//获取电话使用情况
	public static final String SIGN="/voip/signin";//签到接口
	public static final String SHOPTYPE="/voip/shop/industrytype";//店铺的行业类型接口
	public static final String SETPERSONINFO="/voip/user/required/edit";//设置完善个人信息接口

	/**
	 * Sits under /voip/user beside GETUSERPROFILE and EDITPROFILE, which use separate get and edit
	 * paths rather than this single updateprofile path.
	 */
	public static final String SSOUPDATEINFO="/voip/user/updateprofile";


	public static final String HOTWORD="/voip/hot/word";//淘特价热词接口
	/**
	 * Like PDDITEMLIST, this path begins without a slash, so whatever string comes before it must
	 * end with one or the host and path run together.
	 */
	public static final  String PDDITMDETIAL="voip/pdd/ddf/find/findDdkGoodsOptGet";//拼多多商品详情
	public static final String PDDITEMLIST="voip/pdd/ddf/find/findDdkGoodsList";//拼多多商品列表

	/**
	 * Also has no leading slash, like the other voip/tbk paths TBKCATEGORYLIST and TBKITEMLIST.
	 */
	public static final String TAOTEJIA_TAOBAO="voip/tbk/find/dgMaterial";//物料淘宝
	/**
	 * Equals the QUERYCHARGE path with /all appended.
	 */
	public static final String ALLQUETRRECHARGE="/voip/recharge/query/all";//查询充值小编米粒的地址
	public static final String GETGROUPSNUMBER="/voip/chatgroups/users/ico";//根据群组id查询5个该群组头像
	public static final String ADDGROUPNUMBER="/voip/chatgroups/users/add";//添加群组成员
	public static final String DELGROUPMEMBER="/voip/chatgroups/users/del";//删除群成员
	public static final String QUARYGROUPMEMBER="/voip/chatgroups/users/query";//根据群查询组成员
	public static final String DELGROUP="/voip/chatgroups/del";//解散群
	public static final String EDITGROUPINFO="/voip/chatgroups/edit";//编辑群
	public static final String CHATGROUPSLIST="/voip/chatgroups/list";//根据群用户名获取群列表
	public static final String CREATGROUP="/voip/chatgroups/add";//创建群
	public static final String GETGROUPINFO="/voip/chatgroups/detail";//根据群id获取群详情
	public static final String NEARBANNER="/voip/katao/carouselfigure";//附近更多中的广播图

	/**
	 * The only tgj path without a leading slash; every other /tgj constant starts with one.
	 */
	public static final String ONLINEORDERNUM="tgj/good/onlineorder/ordernum";//获取淘宝代购订单
	public static final String NEARBYLIST="/voip/periphery/list";//附近周边店铺接口字段变化
	public static final  String BINDPHONE="/voip/user/bindphone";//微信登录绑定手机号
	/**
	 * TBKCATEGORYLIST and TBKITEMLIST lack a leading slash, while COMMITORDER under the same tbk
	 * root has one.
	 */
	public static final String TBKCATEGORYLIST="voip/tbk/category/list";//物料类别新增加
	public static final String TBKITEMLIST="voip/tbk/item/list";//物料类别列表
	public static final String COMMITORDER="/voip/tbk/commit/order";//提交订单

	public static final String SHOPINGORDER="/voip/user/shopingorder";//淘宝代购等独立的第三方购买接口
	public static final String UPLOADPHONEBOOK="/voip/phoneBook/upload";//上传电话本
	public static final String GETZSTUSER="/voip/phoneBook/download/zstuser";//下载该用户的朋友
	public static final String INVITORFRIEND="/voip/sms/invite";//短信邀请好友

	public static final  String CHENKRPACKET="/voip/redpacket/check";//检测是否领取未到期红包
	public static final  String  CREATRPACKET="/voip/redpacket/create";//创建红包的接口
	public static final  String  RECVRPACKET="/voip/redpacket/receive";//领取红包的接口
	public static final  String GETRPACKETRECV="/voip/query/redpacketreceived";//查询红包的领取结果
	public static final  String GETRPACKETSEND="/voip/query/redpacketrecreated";//查询自己发送给别人的红包
	public static final  String RPACKETDETAIL="/voip/query/redpacketdetail";//查询红包的详细数据

	public static final String GETHISTORYDATA="/voip/push/history";//获取历史推送数据

	public static final String ADDFRIEND="/voip/im/friend/add";//添加好友
	public static final String ADDIMACCOUNT="/voip/im/user/add";//将用户添加到环信服务器
	public static final String GIVECOUPONS="/voip/coupon/give";//优惠券，送人
	public static final  String DELCOUPONS="/voip/coupon/remove";//删除优惠券
	public static final String COUPONLIST="/voip/coupon/list";//所有优惠券列表
	public static final String COUPONDETAIL="/voip/coupon/detail";//优惠券的详情
	public static final String COUPONSMORESTORE="/voip/coupon/morestore";//领取优惠券之后查看更多
	public static final  String  COUPONSSTATS="/voip/coupon//statistics";//优惠券数量
	public static final  String COUPONSSCANS="/voip/coupon/state";//优惠券扫码支付到账成功状态

	public static final  String RECVCOUPONS="/voip/coupon/receive";//领取优惠券的接口
	public static final String BINDOPENID="/voip/user/bindopenid";//第三方登录需要进行绑定openId.
	public static final  String  ADVERT="/tgj/advert";//获取广告

	/**
	 * JDKITEMLIST and JDKCATEGORYLIST lack the leading slash that JDKITMDETIAL has, though all
	 * three sit under voip/jdk/find.
	 */
	public static final  String  JDKITEMLIST="voip/jdk/find/goodslist";//获取京东接口联盟

	public static final String JDKCATEGORYLIST="voip/jdk/find/category";//获取京东的类目接口

	public static final String JDKITMDETIAL="/voip/jdk/find/goodsdetail";//京东物品详情
	/**
	 * The start path carries a v2 segment while ENDCONFERENCE has none.
	 */
	public static final String CONFERMUL="/voip/v2/conference/start";//群呼的接口
	public static final String ENDCONFERENCE="/voip/conference/end";//群呼结束的接口
	public static final String CONFERSTATE="/voip/extension/state";//群呼对方的状态

	public static final String MOTIFYPWD="/voip/modifypwd";//修改密码
	//商品新增搜索
	public static final String GOODS_SEARTCH = "voip/goods/index/search";
	//新增我的收藏
	public static final String MY_FAVORITE = "voip/goods/collection/listPage";

	public static final String GETFRIENDS = "/voip/im/friend/query";//获取好友

	public static final String GETFROENDINFO="/voip/im/userprofile/query";//获取好友详细信息
	public static final String GETTRADDICEPACKAGE="/voip/query/trafficepackage";//获取流量计费包的操作
	public static final String DELFRIEND="/voip/im/friend/remove";//删除好友
	public static final String EDITFRIEND="/voip/im/friend/edit";//编辑好友
	public static final String GETRPACKETRECORDS="/voip/callFeeRedpacket/query";//查询拨打电话的记录
	/**
	 * Equals the EDITUSERINFO path plus /file, but without the leading slash.
	 */
	public static final String EDITUSERICO="voip/user/ico/upload/file";//修改用户头像


	public static final String EDITUSERINFO="/voip/user/ico/upload";//用户上传头像


	/**
	 * Also begins without a slash, like GOODS_SEARTCH and MY_FAVORITE under voip/goods.
	 */
	public static final String HOTSERTCH="voip/goods/hotSearch/getWords";//首页热词接口
	public static final String RECHARGECARD="/tgj/recharge/card";//充值卡充值
	public static final String GETAPPSTARTIMG="/voip/start/img";

}
