/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. RetrofitFactory turns it into a
 * proxy whose methods each return an unstarted Call, which the caller must execute or enqueue,
 * usually with a ResponseCallback. Most endpoints are POSTs that take the content type and session
 * token as per-call headers, plus a Request bean that the factory's Gson converter serializes to
 * JSON. Every reply is parsed into an ObjModeBean envelope, whose code ResponseCallback checks.
 * Paged lists come wrapped in BaseResultBean, other lists as a plain List, and actions that return
 * no object carry a String payload.
 */
package app.network.api;

import com.melvenia.guokuai.bean.AgentIncomeBean;
import com.melvenia.guokuai.bean.AgentTotalIncomeBean;
import com.melvenia.guokuai.bean.AuthInfoBean;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.CapacityBean;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.FuncBean;
import com.melvenia.guokuai.bean.HotKeywordBean;
import com.melvenia.guokuai.bean.IncomeBean;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.MachineContactBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.MerchantContactBean;
import com.melvenia.guokuai.bean.MetalQuoteBean;
import com.melvenia.guokuai.bean.NoticeBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.OrderUserBean;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.PushMsgBean;
import com.melvenia.guokuai.bean.QuoteImgBean;
import com.melvenia.guokuai.bean.ReleaseLimitBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SetTopBean;
import com.melvenia.guokuai.bean.SignBean;
import com.melvenia.guokuai.bean.StoreInfoBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.TimestampBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.VipConfigBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL the
 * proxy was built with and drops any path on that URL. The same interface therefore reaches
 * HostConfig.baseUrl through createService and createServiceWithTimeout, but HostConfig.backupUrl
 * through createServiceWithHeaders. The host is fixed when the proxy is built, so changing
 * HostConfig later only affects proxies created afterwards. Retrofit leaves out a header whose
 * argument is null, so passing a null token sends the request without that header.
 */
public interface ApiService {
    /**
     * The cities come back as a plain List inside the envelope rather than a paged BaseResultBean,
     * so the reply carries no paging information. As with the other POST methods, the caller
     * supplies both headers on every call, and the token string is sent exactly as given.
     */
    @POST("/gk/api/newprod/prod/selectNewProdCity")
    Call<ObjModeBean<List<CityBean>>> selectNewProdCity(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //家电发布
    @POST("/gk/api/newprod/prod/publishNewProdRes")
    Call<ObjModeBean<MachineBean>> publishNewProdRes(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    /**
     * Offers come back as a BaseResultBean of QuoteImgBean, the paged wrapper also used by
     * getBlogList and getProdResList. addUserOffer and delUserOffer reply with only a String
     * payload, so after adding or deleting an offer the updated list is only available by calling
     * this method again.
     */
    @POST("/gk/api/user/getUserOffer")
    Call<ObjModeBean<BaseResultBean<QuoteImgBean>>> getUserOffer(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //删除求购
    @POST("/gk/api/blog/blog/hideBlog")
    Call<ObjModeBean<String>> hideBlog(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取随机vip订单
    @POST("/gk/api/blog/recharge/getRandRechargeOrder")
    Call<ObjModeBean<OrderUserBean>> getRandRechargeOrder(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    /**
     * The created entry comes back as a ResourceBean. publishAllBlog, rePublishBlog and
     * rePublishAllBlog return the same type, and the paged getBlogList, getUserBlogList and
     * getMyBlogList contain it, so the new entry has the same shape as the listed ones. updateBlog
     * and hideBlog, by contrast, reply with only a String.
     */
    @POST("/gk/api/blog/blog/publishBlog")
    Call<ObjModeBean<ResourceBean>> publishBlog(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取用户地区树
    @POST("/gk/api/common/getFullAreas")
    Call<ObjModeBean<List<ProvinceBean>>> getFullAreas(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //初始化用户认证信息
    @POST("/gk/api/user/userCertifyInit")
    Call<ObjModeBean<AuthInfoBean>> userCertifyInit(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //刷新信息
    @POST("/gk/api/blog/blog/rePublishAllBlog")
    Call<ObjModeBean<ResourceBean>> rePublishAllBlog(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取用户行情
    @GET("/front/quote/lookv2")
    Call<ObjModeBean<TimestampBean>> getQuoteLook(@QueryMap Map<String, String> options);

    /**
     * Like checkPayStatus and checkPayed, this answers with only a String payload, so the caller
     * learns the outcome from the envelope code checked in ResponseCallback and from that string.
     * Checking the status again needs a new Call each time, because a Retrofit Call can run only
     * once; clone() gives a fresh copy of the same request.
     */
    @POST("/gk/api/pay/order/checkTopOrderPayStatus")
    Call<ObjModeBean<String>> checkTopOrderPayStatus(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //删除收藏
    @POST("/gk/api/user/delUserCollect")
    Call<ObjModeBean<String>> delUserCollect(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //编辑求购信息
    @POST("/gk/api/blog/blog/updateBlog")
    Call<ObjModeBean<String>> updateBlog(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //查询发布的求购列表
    @POST("/gk/api/blog/blog/getBlogList")
    Call<ObjModeBean<BaseResultBean<ResourceBean>>> getBlogList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //购买vip
    @POST("/gk/api/blog/recharge/getRechargeConfigList")
    Call<ObjModeBean<List<VipConfigBean>>> getRechargeConfigList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //更新用户位置信息
    @POST("/gk/api/oauth/setUserResidence")
    Call<ObjModeBean<String>> setUserResidence(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //求购
    @POST("/gk/api/user/addUserOffer")
    Call<ObjModeBean<String>> addUserOffer(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //添加意见
    @POST("/gk/api/blog/blog/addFeedback")
    Call<ObjModeBean<String>> addFeedback(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取家电二手
    @POST("/gk/api/newprod/prod/getProdResList")
    Call<ObjModeBean<BaseResultBean<MachineBean>>> getProdResList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取家电类型列表
    @POST("/gk/api/newprod/prod/queryNewProdList")
    Call<ObjModeBean<List<KindBean>>> queryNewProdList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //小程序用户认证查询
    @POST("/gk/api/user/appletCertifyQuery")
    Call<ObjModeBean<String>> appletCertifyQuery(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);


    //获取邀请商家列表
    @POST("/gk/api/user/getInviteUserList")
    Call<ObjModeBean<BaseResultBean<MerchantBean>>> getInviteUserList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //微信或手机号注册
    @POST("/gk/api/oauth/register")
    Call<ObjModeBean<SignBean>> register(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取联系人详情
    @POST("/gk/api/user/getUserBusiContact")
    Call<ObjModeBean<MerchantBean>> getUserBusiContact(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //支付置顶求购
    @POST("/gk/api/blog/blog/payBlogTopOrder")
    Call<ObjModeBean<PayInfoBean>> payBlogTopOrder(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取商品容量列表
    @POST("/gk/api/blog/product/getVolume")
    Call<ObjModeBean<List<CapacityBean>>> getVolume(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //查询支付状态
    @POST("/gk/api/pay/order/checkPayStatus")
    Call<ObjModeBean<String>> checkPayStatus(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //删除报价
    @POST("/gk/api/user/delUserOffer")
    Call<ObjModeBean<String>> delUserOffer(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //重新发布求购
    @POST("/gk/api/blog/blog/rePublishBlog")
    Call<ObjModeBean<ResourceBean>> rePublishBlog(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //开通代理商
    @POST("/gk/api/newprod/prod/applyProdAgent")
    Call<ObjModeBean<String>> applyProdAgent(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //更新家电信息
    @POST("/gk/api/newprod/prod/updateNewProdRes")
    Call<ObjModeBean<MachineBean>> updateNewProdRes(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //根据参数等获取参数列表相关
    @POST("/gk/api/common/selectParamByCode")
    Call<ObjModeBean<List<SysParamBean>>> selectParamByCode(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    /**
     * Nearby merchants come back as a paged BaseResultBean of MerchantBean, the same wrapper and
     * element type as getInviteUserList and getUserCollect, so the three replies share one shape.
     * This method takes no coordinates as parameters, so any position has to travel inside the
     * Request body, unlike nearCompanyInfo.
     */
    @POST("/gk/api/user/getNearUserList")
    Call<ObjModeBean<BaseResultBean<MerchantBean>>> getNearUserList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //手机号验证码登陆
    @POST("/gk/api/oauth/simpleMobileLogin")
    Call<ObjModeBean<SignBean>> simpleMobileLogin(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //求购举报
    @POST("/gk/api/blog/blog/accusatBlog")
    Call<ObjModeBean<String>> accusatBlog(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取热门品牌列表
    @POST("/gk/api/blog/product/getHomeProductCategory")
    Call<ObjModeBean<List<BrandBean>>> getHomeProductCategory(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取推荐人
    @POST("/gk/api/user/getUseReferee")
    Call<ObjModeBean<MerchantBean>> getUseReferee(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //查询是否已支付
    @POST("/gk/api/oauth/checkPayed")
    Call<ObjModeBean<String>> checkPayed(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取消息详情
    @POST("/gk/api/sysnotice/getTkSysNotice")
    Call<ObjModeBean<PushMsgBean>> getTkSysNotice(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取求购联系人列表
    @POST("/gk/api/user/getUserNewProContact")
    Call<ObjModeBean<List<MerchantContactBean>>> getUserNewProContact(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //根据商品编号查询容量列表
    @POST("/gk/api/blog/product/getVolumeByProId")
    Call<ObjModeBean<List<CapacityBean>>> getVolumeByProId(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //我的求购列表
    @POST("/gk/api/blog/blog/getUserBlogList")
    Call<ObjModeBean<BaseResultBean<ResourceBean>>> getUserBlogList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取用户联系人管理详情
    @POST("/gk/api/user/getUserContact")
    Call<ObjModeBean<MachineContactBean>> getUserContact(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取品牌列表
    @POST("/gk/api/blog/product/getProCategoryList")
    Call<ObjModeBean<List<BrandBean>>> getProCategoryList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取用户地区
    @POST("/gk/api/common/getAreas")
    Call<ObjModeBean<List<ProvinceBean>>> getAreas(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取贵金属
    @GET("/api/GoldQuote/index")
    Call<ObjModeBean<List<MetalQuoteBean>>> getGoldQuotes();

    //获取总收益
    @POST("/gk/api/useragent/getAgentAmount")
    Call<ObjModeBean<AgentTotalIncomeBean>> getAgentAmount(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //查询用户发布的数据
    @POST("/gk/api/newprod/prod/getUserNewProdResList")
    Call<ObjModeBean<BaseResultBean<MachineBean>>> getUserNewProdResList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //发二手
    @POST("/gk/api/newprod/prod/goToSecondGoods")
    Call<ObjModeBean<String>> goToSecondGoods(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //支付vip费用
    @POST("/gk/api/blog/recharge/payOrder")
    Call<ObjModeBean<PayInfoBean>> payOrder(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //查询用户二维码图片
    @POST("/gk/api/oauth/getUserQrcode")
    Call<ObjModeBean<String>> getUserQrcode(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //提现
    @POST("/gk/api/blog/commission/withdraw")
    Call<ObjModeBean<String>> withdraw(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //发布或修改联系人信息
    @POST("/gk/api/user/saveUserContact")
    Call<ObjModeBean<String>> saveUserContact(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //根据主题查询热搜关键字
    @POST("/gk/api/blog/blog/getBlogKeywords")
    Call<ObjModeBean<List<HotKeywordBean>>> getBlogKeywords(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取代理收益列表
    @POST("/gk/api/useragent/getAgentAmountList")
    Call<ObjModeBean<BaseResultBean<AgentIncomeBean>>> getAgentAmountList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //查找我发二手的机器
    @POST("/gk/api/newprod/prod/getMyProdResList")
    Call<ObjModeBean<BaseResultBean<MachineBean>>> getMyProdResList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //修改用户微信或者手机号
    @POST("/gk/api/user/updateUserIunfoParam")
    Call<ObjModeBean<String>> updateUserInfoParam(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //合并发布精准求购
    @POST("/gk/api/blog/blog/publishAllBlog")
    Call<ObjModeBean<ResourceBean>> publishAllBlog(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //赠送用户会员
    @POST("/gk/api/user/giveInviteUserMember")
    Call<ObjModeBean<String>> giveInviteUserMember(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //广告列表
    @POST("/gk/api/blog/ad/getAdListParam")
    Call<ObjModeBean<List<FuncBean>>> getAdListParam(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    /**
     * Unlike the POST endpoints, this GET sends no token, no content-type header and no body.
     * Longitude and latitude go into the query string exactly as the strings given, and Retrofit
     * omits a query parameter whose argument is null. The path has no /gk prefix, and like
     * getGoldQuotes and getQuoteLook it is resolved against whichever base URL the proxy was built
     * with, so which server answers depends on the factory method used.
     */
    @GET("/api/index/nearCompanyInfo")
    Call<ObjModeBean<StoreInfoBean>> nearCompanyInfo(@Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * The caller's top orders come back as a paged BaseResultBean of SetTopBean. createTopOrder
     * returns a single SetTopBean, so a newly created order has the same shape as the entries in
     * this list.
     */
    @POST("/gk/api/blog/blog/getMyTopOrderList")
    Call<ObjModeBean<BaseResultBean<SetTopBean>>> getMyTopOrderList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取用户收益列表
    @POST("/gk/api/user/getUserCommissionList")
    Call<ObjModeBean<BaseResultBean<IncomeBean>>> getUserCommissionList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取用户收藏列表
    @POST("/gk/api/user/getUserCollect")
    Call<ObjModeBean<BaseResultBean<MerchantBean>>> getUserCollect(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //分页获取后台消息
    @POST("/gk/api/sysnotice/pageList")
    Call<ObjModeBean<BaseResultBean<NoticeBean>>> getNoticePageList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取已购买的品牌
    @POST("/gk/api/newprod/prod/queryUserNewProdList")
    Call<ObjModeBean<List<KindBean>>> queryUserNewProdList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //添加意向商家收藏
    @POST("/gk/api/user/addUserCollect")
    Call<ObjModeBean<String>> addUserCollect(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //关闭或打开回收开关
    @POST("/gk/api/newprod/prod/updateEnabled")
    Call<ObjModeBean<String>> updateEnabled(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //查询用户信息
    @POST("/gk/api/oauth/getUserInfo")
    Call<ObjModeBean<UserInfoBean>> getUserInfo(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //绑定微信
    @POST("/gk/api/oauth/bindWeixin")
    Call<ObjModeBean<String>> bindWeixin(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //判断是否是代理
    @POST("/gk/api/useragent/checkIsAgent")
    Call<ObjModeBean<String>> checkIsAgent(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //我发布的精准求购
    @POST("/gk/api/blog/blog/getMyBlogList")
    Call<ObjModeBean<BaseResultBean<ResourceBean>>> getMyBlogList(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //发送手机验证码
    @POST("/gk/api/oauth/sendCheckCode")
    Call<ObjModeBean<String>> sendCheckCode(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //获取家电及回收可发布次数
    @POST("/gk/api/oauth/getPulishsLimits")
    Call<ObjModeBean<ReleaseLimitBean>> getPublishLimits(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    /**
     * This returns one MerchantBean, the same type as getUserBusiContact and getUseReferee. By
     * contrast, getUserContact returns a MachineContactBean and getUserNewProContact a list of
     * MerchantContactBean. Gson maps the reply onto the declared generic type, so the handling
     * code must match the endpoint it calls.
     */
    @POST("/gk/api/blog/blog/getBlogBusiContact")
    Call<ObjModeBean<MerchantBean>> getBlogBusiContact(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);

    //置顶求购
    @POST("/gk/api/blog/blog/createTopOrder")
    Call<ObjModeBean<SetTopBean>> createTopOrder(@Header("content-type") String content_type, @Header("token") String token, @Body Request request);
}
