/*
 * Declares the HTTP contract between the app and its shop-management backend: registration, login
 * and password reset, account settings, shop pages, items, orders, returns and refunds, funds and
 * invoices, promotions and coupons, messages, clients and the demand pool. Each method maps to a
 * POST on a relative path under "app/". Most methods return an RxJava 1 Observable, and one
 * returns a plain Retrofit Call. Data goes out as URL query parameters, form fields, multipart
 * parts or a raw request body. Several methods share one path and differ only in which parts or
 * parameters they send, so callers pick the variant that matches the fields they have.
 */
package com.example.nft.nftongapp;

import com.example.nft.nftongapp.entity.AddbankcardBean;
import com.example.nft.nftongapp.entity.ClientListBean;
import com.example.nft.nftongapp.entity.ClientShowBean;
import com.example.nft.nftongapp.entity.DemanShowBean;
import com.example.nft.nftongapp.entity.DemandListBean;
import com.example.nft.nftongapp.entity.DemandReceiveBean;
import com.example.nft.nftongapp.entity.DemandToReceiveBean;
import com.example.nft.nftongapp.entity.FundsAccountDetailBean;
import com.example.nft.nftongapp.entity.FundsAccountDetailShowBean;
import com.example.nft.nftongapp.entity.FundsAccountoutBean;
import com.example.nft.nftongapp.entity.FundsAddinvoiceBean;
import com.example.nft.nftongapp.entity.FundsAlipayBean;
import com.example.nft.nftongapp.entity.FundsBalanceBean;
import com.example.nft.nftongapp.entity.FundsCardlistbBean;
import com.example.nft.nftongapp.entity.FundsDelcardBean;
import com.example.nft.nftongapp.entity.FundsHistoryInvoiceBean;
import com.example.nft.nftongapp.entity.FundsInvoiceListBean;
import com.example.nft.nftongapp.entity.FundsUnionpayBean;
import com.example.nft.nftongapp.entity.FundsWxpayBean;
import com.example.nft.nftongapp.entity.InformListResp;
import com.example.nft.nftongapp.entity.ItemAdditemBean;
import com.example.nft.nftongapp.entity.ItemCategorylistBean;
import com.example.nft.nftongapp.entity.ItemItemListBean;
import com.example.nft.nftongapp.entity.ItemRecommendBean;
import com.example.nft.nftongapp.entity.ItemShipfeelistBean;
import com.example.nft.nftongapp.entity.ItemToupdateBean;
import com.example.nft.nftongapp.entity.ItemUpdateBean;
import com.example.nft.nftongapp.entity.LoginCodeResp;
import com.example.nft.nftongapp.entity.LoginGetCodeResp;
import com.example.nft.nftongapp.entity.LoginLogoutBean;
import com.example.nft.nftongapp.entity.LoginPasswordResp;
import com.example.nft.nftongapp.entity.ModifyMsgBean;
import com.example.nft.nftongapp.entity.OrdersCommentlistBean;
import com.example.nft.nftongapp.entity.OrdersIndexBean;
import com.example.nft.nftongapp.entity.OrdersListBean;
import com.example.nft.nftongapp.entity.OrdersModifyfareBean;
import com.example.nft.nftongapp.entity.OrdersReplyBean;
import com.example.nft.nftongapp.entity.OrdersShipBean;
import com.example.nft.nftongapp.entity.OrdersShowBean;
import com.example.nft.nftongapp.entity.OrdersToshipBean;
import com.example.nft.nftongapp.entity.PromotionAddBean;
import com.example.nft.nftongapp.entity.PromotionCouponlistBean;
import com.example.nft.nftongapp.entity.PromotionDelBean;
import com.example.nft.nftongapp.entity.PromotionDelPushBean;
import com.example.nft.nftongapp.entity.PromotionFinishCouponBean;
import com.example.nft.nftongapp.entity.PromotionHistoryPushBean;
import com.example.nft.nftongapp.entity.PromotionItemListBean;
import com.example.nft.nftongapp.entity.PromotionListBean;
import com.example.nft.nftongapp.entity.PromotionModifyBean;
import com.example.nft.nftongapp.entity.PromotionPushServiceBean;
import com.example.nft.nftongapp.entity.PromotionTomodifyBean;
import com.example.nft.nftongapp.entity.ReceiptResultBean;
import com.example.nft.nftongapp.entity.RegisterCheckCodeResp;
import com.example.nft.nftongapp.entity.RegisterGetCodeResp;
import com.example.nft.nftongapp.entity.RegisterRegionBean;
import com.example.nft.nftongapp.entity.RegisterSaveResp;
import com.example.nft.nftongapp.entity.ResetCheckcodeBean;
import com.example.nft.nftongapp.entity.ResetModifypwdResp;
import com.example.nft.nftongapp.entity.ReturnAgreeBean;
import com.example.nft.nftongapp.entity.ReturnRefundShowBean;
import com.example.nft.nftongapp.entity.ReturnRefundlistBean;
import com.example.nft.nftongapp.entity.ReturnRefuseBean;
import com.example.nft.nftongapp.entity.ReturnReturnItemListBean;
import com.example.nft.nftongapp.entity.ReturnReturnShowBean;
import com.example.nft.nftongapp.entity.SettingGetCodeBean;
import com.example.nft.nftongapp.entity.SettingModifynameBean;
import com.example.nft.nftongapp.entity.SettingShowBean;
import com.example.nft.nftongapp.entity.ShopHomeResp;
import com.example.nft.nftongapp.entity.ShopIndexBean;
import com.example.nft.nftongapp.entity.ShopInfoBean;
import com.example.nft.nftongapp.entity.ShopIntroduceBean;
import com.example.nft.nftongapp.entity.ShopItemListBean;
import com.example.nft.nftongapp.entity.ShopOfferspecialBean;
import com.example.nft.nftongapp.entity.ShopPromotionList;
import com.example.nft.nftongapp.entity.UploadPortraitBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface Api {
    //注册获取验证码
    @POST("app/register/getcode")
    Observable<RegisterGetCodeResp> getcode(@Query("account") String account);

    //注册验证验证码
    @POST("app/register/checkcode")
    Observable<RegisterCheckCodeResp> getRegisterCheckCode(@Query("account") String account,
                                                           @Query("code") String code);

    //获取地址信息
    @POST("app/register/region")
    Observable<RegisterRegionBean> getRegisterRegion(@Query("parentId") String parentId);

    //注册提交资料
    @POST("app/register/save")
    Observable<RegisterSaveResp> getRegisterSave(@Query("account") String account,
                                                 @Query("address") String address,
                                                 @Query("companyName") String companyName,
                                                 @Query("description") String description,
                                                 @Body RequestBody file,
                                                 @Query("name") String name,
                                                 @Query("password") String password,
                                                 @Query("region") String region);
    //验证码登录
    @POST("app/login/loginbycode")
    Observable<LoginCodeResp> getloginbycode(@Query("account") String account,
                                                     @Query("code") String code);
    //密码登录
    @POST("app/login/loginbypwd")
    Observable<LoginPasswordResp> getloginbypwd(@Query("account") String account,
                                             @Query("password") String password);
    //登录获取验证码
    @POST("app/login/getcode")
    Observable<LoginGetCodeResp> getlogingetcode(@Query("account") String account);


    //修改密码获取验证码
    @POST("app/reset/getcode")
    Observable<UploadPortraitBean> getResetGetcode(@Query("account") String account);

    //忘记密码验证验证码
    @POST("app/reset/checkcode")
    Observable<ResetCheckcodeBean> getResetCheckcode(@Query("account") String account,
                                                     @Query("code") String code);

    //设置账号密码
    @POST("app/reset/modifypwd")
    Observable<UploadPortraitBean> getResetModifypwd(@Query("account") String account,
                                                                      @Query("password") String password);




    //设置获取验证码
    @POST("app/setting/getcode")
    Observable<SettingGetCodeBean> getSettingGetCode(@Query("account") String account);

    //修改手机号
    @POST("app/setting/modifyphone")
    Observable<SettingGetCodeBean> getSettingModifyphone(@Query("account") String account,
                                                            @Query("code") String code,
                                                            @Query("password") String password);

    //修改姓名
    @POST("app/setting/modifyname")
    Observable<SettingModifynameBean> getSettingModifyname(@Query("name") String name);
    //修改地址信息
    @POST("app/setting/modifyaddress")
    Observable<UploadPortraitBean> getSettingModifyaddress(@Query("address") String address,
                                                                         @Query("region") String region);
    //上传头像
    @POST("app/setting/uploadportrait")
    Observable<UploadPortraitBean> getUploadportrait(@Body RequestBody file);

    //修改营业执照
    @POST("app/setting/modifybusinessurl")
    Observable<UploadPortraitBean> getSettingModifybusinessurl(@Body RequestBody file);

    //设置信息展示
    @POST("app/setting/show")
    Observable<SettingShowBean> getSettingShow();

    //退出登录
    @POST("app/login/logout")
    Observable<LoginLogoutBean> getLoginLogout();


    //店铺首页
    @POST("app/shop/index")
    Observable<ShopIndexBean> getShopIndex(@Query("companyId") Integer companyId);

    //店铺简介
    @POST("app/shop/introduce")
    Observable<ShopIntroduceBean> getShopIntroduce(@Query("companyId") Integer companyId);

    //单个订单信息展示
    @POST("app/orders/show")
    Observable<OrdersShowBean> getOrdersShow(@Query("id") String id);

    //特价商品列表
    @POST("app/shop/offerspecial")
    Observable<ShopOfferspecialBean> getShopOfferspecial(@Query("companyId") Integer companyId,
                                                      @Query("pageNo") Integer pageNo,
                                                      @Query("pageSize") Integer pageSize,
                                                      @Query("promotionId") Integer promotionId);

    //商品列表
    @POST("app/shop/itemlist")
    Observable<ShopItemListBean> getShopItemList(@Query("categoryId") Integer categoryId,
                                                       @Query("companyId") Integer companyId,
                                                       @Query("pageNo") Integer pageNo,
                                                       @Query("pageSize") Integer pageSize,
                                                       @Query("type") Integer type);
    //商品列表2
    @POST("app/shop/itemlist")
    Observable<ShopItemListBean> getShopItemList2(@Query("categoryId") Integer categoryId,
                                                 @Query("companyId") Integer companyId,
                                                 @Query("isExtend") Integer isExtend,
                                                 @Query("pageNo") Integer pageNo,
                                                 @Query("pageSize") Integer pageSize,
                                                 @Query("type") Integer type);
    //商品列表3
    @POST("app/shop/itemlist")
    Observable<ShopItemListBean> getShopItemList3(@Query("categoryId") Integer categoryId,
                                                 @Query("companyId") Integer companyId,
                                                 @Query("pageNo") Integer pageNo,
                                                 @Query("pageSize") Integer pageSize,
                                                 @Query("sort") Integer sort,
                                                 @Query("type") Integer type);

    //评价列表
    @POST("app/orders/commentlist")
    Observable<OrdersCommentlistBean> getOrdersCommentlist(@Query("companyId") Integer companyId,
                                                        @Query("pageNo") Integer pageNo,
                                                        @Query("pageSize") Integer pageSize,
                                                        @Query("status") Integer status);
    //编辑商品提交
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate(@Part("brand") RequestBody brand,
                                             @Part("delMSImg") RequestBody delMSImg,
                                             @Part("delSku") RequestBody delSku,
                                             @Part("delZSImg") RequestBody delZSImg,
                                             @PartMap Map<String, RequestBody> msImgs,
                                             @Part("description") RequestBody description,
                                             @Part("id") RequestBody id,
                                             @Part("newSku") RequestBody newSku,
                                             @Part("saleName") RequestBody saleName,
                                             @Part("shipfeeId") RequestBody shipfeeId,
                                             @PartMap Map<String, RequestBody> zsImgs);
    //编辑商品提交，无delMSImg
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate1(@Part("brand") RequestBody brand,
                                              @Part("delSku") RequestBody delSku,
                                              @Part("delZSImg") RequestBody delZSImg,
                                              @PartMap Map<String, RequestBody> msImgs,
                                              @Part("description") RequestBody description,
                                              @Part("id") RequestBody id,
                                              @Part("newSku") RequestBody newSku,
                                              @Part("saleName") RequestBody saleName,
                                              @Part("shipfeeId") RequestBody shipfeeId,
                                              @PartMap Map<String, RequestBody> zsImgs);
    //编辑商品提交，无delSku
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate2(@Part("brand") RequestBody brand,
                                              @Part("delMSImg") RequestBody delMSImg,
                                              @Part("delZSImg") RequestBody delZSImg,
                                              @PartMap Map<String, RequestBody> msImgs,
                                              @Part("description") RequestBody description,
                                              @Part("id") RequestBody id,
                                              @Part("newSku") RequestBody newSku,
                                              @Part("saleName") RequestBody saleName,
                                              @Part("shipfeeId") RequestBody shipfeeId,
                                              @PartMap Map<String, RequestBody> zsImgs);
    //编辑商品提交，无delZSImg
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate3(@Part("brand") RequestBody brand,
                                              @Part("delMSImg") RequestBody delMSImg,
                                              @Part("delSku") RequestBody delSku,
                                              @PartMap Map<String, RequestBody> msImgs,
                                              @Part("description") RequestBody description,
                                              @Part("id") RequestBody id,
                                              @Part("newSku") RequestBody newSku,
                                              @Part("saleName") RequestBody saleName,
                                              @Part("shipfeeId") RequestBody shipfeeId,
                                              @PartMap Map<String, RequestBody> zsImgs);
    //编辑商品提交，无newSku
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate4(@Part("brand") RequestBody brand,
                                              @Part("delMSImg") RequestBody delMSImg,
                                              @Part("delSku") RequestBody delSku,
                                              @Part("delZSImg") RequestBody delZSImg,
                                              @PartMap Map<String, RequestBody> msImgs,
                                              @Part("description") RequestBody description,
                                              @Part("id") RequestBody id,
                                              @Part("saleName") RequestBody saleName,
                                              @Part("shipfeeId") RequestBody shipfeeId,
                                              @PartMap Map<String, RequestBody> zsImgs);
    //编辑商品提交，无末尾图片
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate5(@Part("brand") RequestBody brand,
                                              @Part("delMSImg") RequestBody delMSImg,
                                              @Part("delSku") RequestBody delSku,
                                              @Part("delZSImg") RequestBody delZSImg,
                                              @PartMap Map<String, RequestBody> msImgs,
                                              @Part("description") RequestBody description,
                                              @Part("id") RequestBody id,
                                              @Part("newSku") RequestBody newSku,
                                              @Part("saleName") RequestBody saleName,
                                              @Part("shipfeeId") RequestBody shipfeeId);
    //编辑商品提交，无前段图片
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate6(@Part("brand") RequestBody brand,
                                              @Part("delMSImg") RequestBody delMSImg,
                                              @Part("delSku") RequestBody delSku,
                                              @Part("delZSImg") RequestBody delZSImg,
                                              @Part("description") RequestBody description,
                                              @Part("id") RequestBody id,
                                              @Part("newSku") RequestBody newSku,
                                              @Part("saleName") RequestBody saleName,
                                              @Part("shipfeeId") RequestBody shipfeeId,
                                              @PartMap Map<String, RequestBody> zsImgs);
    //编辑商品提交，仅delZSImg
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate7(@Part("brand") RequestBody brand,
                                              @Part("delZSImg") RequestBody delZSImg,
                                              @PartMap Map<String, RequestBody> msImgs,
                                              @Part("description") RequestBody description,
                                              @Part("id") RequestBody id,
                                              @Part("newSku") RequestBody newSku,
                                              @Part("saleName") RequestBody saleName,
                                              @Part("shipfeeId") RequestBody shipfeeId,
                                              @PartMap Map<String, RequestBody> zsImgs);
    //编辑商品提交，仅delSku
    @Multipart
    @POST("app/item/update")
    Observable<ItemUpdateBean> getItemUpdate8(@Part("brand") RequestBody brand,
                                              @Part("delSku") RequestBody delSku,
                                              @PartMap Map<String, RequestBody> msImgs,
                                              @Part("description") RequestBody description,
                                              @Part("id") RequestBody id,
                                              @Part("newSku") RequestBody newSku,
                                              @Part("saleName") RequestBody saleName,
                                              @Part("shipfeeId") RequestBody shipfeeId,
                                              @PartMap Map<String, RequestBody> zsImgs);
    //特价活动商品列表
    @POST("app/promotion/itemlist")
    Observable<PromotionItemListBean> getPromotionItemList(@Query("id") Integer id);

    //优惠券列表
    @POST("app/promotion/couponlist")
    Observable<PromotionCouponlistBean> getPromotionCouponlist(@Query("companyId") Integer companyId,
                                                        @Query("pageNo") Integer pageNo,
                                                        @Query("pageSize") Integer pageSize);

    //门店信息
    @POST("app/shop/info")
    Observable<ShopInfoBean> getShopInfo(@Query("companyId") Integer companyId);

    //改关联门店地址
    @POST("app/shop/modifyaddress")
    Observable<ModifyMsgBean> getShopModifyAddress(@Query("address") String address,
                                                               @Query("companyId") Integer companyId,
                                                               @Query("region") String region);

    //改关联门店简介
    @POST("app/shop/modifydescription")
    Observable<ModifyMsgBean> getShopModifyDescription(@Query("companyId") Integer companyId,
                                                                    @Query("description") String description);

    //改联系客服电话
    @POST("app/shop/modifyservicephone")
    Observable<ModifyMsgBean> getShopModifyServicePhone(@Query("companyId") Integer companyId,
                                                                     @Query("phone") String phone);

    //商品分类列表
    @POST("app/item/categorylist")
    Observable<ItemCategorylistBean> getItemCategorylist(@Query("companyId") Integer companyId);

    //设置店铺横幅图
    @POST("app/shop/setbanner")
    Observable<ModifyMsgBean> getShopSetBanner(@Query("companyId") Integer companyId,
                                                             @Body RequestBody file);


    //商品管理列表
    @POST("app/item/itemlist")
    Observable<ItemItemListBean> getItemItemList(@Query("categoryId") Integer categoryId,
                                                           @Query("companyId") Integer companyId,
                                                           @Query("pageNo") Integer pageNo,
                                                           @Query("pageSize") Integer pageSize,
                                                           @Query("status") Integer status);

    //删除商品
    @POST("app/item/del")
    Observable<ItemRecommendBean> getItemDel(@Query("id") Integer id);

    //编辑商品列表
    @POST("app/item/toupdate")
    Observable<ItemToupdateBean> getItemToupdate(@Query("id") Integer id);

    //商品添加分类
    @POST("app/item/addcategory")
    Observable<ItemRecommendBean> getItemAddcategory(@Query("companyId") Integer companyId,
                                                    @Query("name") String name);

    //商品删除运费模板
    @POST("app/item/delshipfee")
    Observable<ItemRecommendBean> getItemDelShipfee(@Query("id") Integer id);


    //商品运费模板列表
    @POST("app/item/shipfeelist")
    Observable<ItemShipfeelistBean> getItemShipfeelist(@Query("companyId") Integer companyId);

    //增加运费模板
    @POST("app/item/addshipfee")
    Observable<ItemRecommendBean> getItemAddshipfee(@Query("basePrice") Double basePrice,
                                                      @Query("baseWeight") Double baseWeight,
                                                      @Query("companyId") Integer companyId,
                                                      @Query("name") String name,
                                                      @Query("stepPrice") Double stepPrice,
                                                      @Query("stepWeight") Double stepWeight);

    //商品下架
    @POST("app/item/offline")
    Observable<ItemRecommendBean> getItemOffLine(@Query("id") Integer id,
                                                   @Query("status") Integer status);

    //商品推荐
    @POST("app/item/recommend")
    Observable<ItemRecommendBean> getItemRecommend(@Query("id") Integer id,
                                                     @Query("status") Integer status);

    //商品平台类型
    @POST("app/item/platformcategory")
    Observable<RegisterRegionBean> getItemplatformcategory(@Query("parentId") Integer parentId);

    //添加商品（主图+型号图）
    @Multipart
    @POST ("app/item/additem")
    Observable<ItemAdditemBean> getItemAdditem(@Part("brand") RequestBody brand,
                                               @Part("categoryId") RequestBody categoryId,
                                               @Part("companyId") RequestBody companyId,
                                               @PartMap Map<String, RequestBody> msImgs,
                                               @Part("description") RequestBody description,
                                               @Part("name") RequestBody name,
                                               @Part("platformCategoryId") RequestBody platformCategoryId,
                                               @Part("saleName") RequestBody saleName,
                                               @Part("shipfeeId") RequestBody shipfeeId,
                                               @PartMap Map<String, RequestBody> zsImgs,
                                               @Part("skus") RequestBody skus);

    //订单申请售后
    //同意售后
    @POST("app/return/agree")
    Observable<ReturnAgreeBean> getReturnAgree(@Query("address") String address,
                                                     @Query("extraCharge") Double extraCharge,
                                                     @Query("id") Integer id,
                                                     @Query("name") String name,
                                                     @Query("phone") String phone,
                                                     @Query("region") String region,
                                                     @Query("type") Integer type);
    //同意售后
    @POST("app/return/agree")
    Observable<ReturnAgreeBean> getReturnAgree1(@Query("address") String address,
                                               @Query("id") Integer id,
                                               @Query("name") String name,
                                               @Query("phone") String phone,
                                               @Query("region") String region,
                                               @Query("type") Integer type);
    //同意售后
    @POST("app/return/agree")
    Observable<ReturnAgreeBean> getReturnAgree2(@Query("address") String address,
                                                @Query("extraCharge") String extraCharge,
                                                @Query("id") Integer id,
                                                @Query("name") String name,
                                                @Query("phone") String phone,
                                                @Query("region") String region,
                                                @Query("type") Integer type);
    //订单退货单查看
    @POST("app/return/returnshow")
    Observable<ReturnReturnShowBean> getReturnReturnShow(@Query("id") Integer id);

    //确认收货
    @POST("app/return/receipt")
    Observable<ReceiptResultBean> getReceipt(@Query("id") Integer id);

    //拒绝售后
    @POST("app/return/refuse")
    Observable<ReturnRefuseBean> getReturnRefuse(@Query("id") Integer id,
                                                 @Query("reason") String reason,
                                                 @Query("type") Integer type);

    //退货订单列表
    @POST("app/return/returnitemlist")
    Observable<ReturnReturnItemListBean> getReturnReturnItemList(@Query("companyId") Integer companyId,
                                                                 @Query("pageNo") Integer pageNo,
                                                                 @Query("pageSize") Integer pageSize);
    //退款订单列表
    @POST("app/return/refundlist")
    Observable<ReturnRefundlistBean> getReturnRefundlist(@Query("companyId") Integer companyId,
                                                         @Query("pageNo") Integer pageNo,
                                                         @Query("pageSize") Integer pageSize);

    //退款订单申请查看
    @POST("app/return/refundshow")
    Observable<ReturnRefundShowBean> getReturnRefundShow(@Query("id") Integer id);



    //资金账户余额查询
    @POST("app/funds/balance")
    Observable<FundsBalanceBean> getFundsBalance(@Query("companyId") String companyId);

    //订单列表
    @FormUrlEncoded
    @POST("app/orders/list")
    Call<OrdersListBean> getOrdersList2(@Field("companyId") String companyId,
                                        @Field("pageNo") String pageNo,
                                        @Field("pageSize") String pageSize,
                                        @Field("status") String status);
    //订单列表
    @POST("app/orders/list")
    Observable<OrdersListBean> getOrdersList(@Query("companyId") String companyId,
                                             @Query("pageNo") String pageNo,
                                             @Query("pageSize") String pageSize,
                                             @Query("status") String status);
    //资金账户增加银行卡
    @POST("app/funds/addbankcard")
    Observable<AddbankcardBean> getFundsAddbankcard(@Query("accountHolder") String accountHolder,
                                                    @Query("bankAccount") String bankAccount,
                                                     @Query("bankName") String bankName,
                                                     @Query("companyId") Integer companyId,
                                                     @Query("phone") String phone,
                                                     @Query("type") Integer type);
    //资金账户提取现金
    @POST("app/funds/accountout")
    Observable<FundsAccountoutBean> getFundsAccountout(@Query("amount") Double amount,
                                                       @Query("cardId") Integer cardId,
                                                      @Query("companyId") Integer companyId);
    //资金账户银行卡列表
    @POST("app/funds/cardlist")
    Observable<FundsCardlistbBean> getFundsCardlist(@Query("companyId") String companyId);
    //删除银行卡
    @POST("app/funds/delcard")
    Observable<FundsDelcardBean> getFundsDelcard(@Query("id") String id);

    //资金账户充值
    //充值微信
    @POST("app/funds/wxpay")
    Observable<FundsWxpayBean> getFundsWxpay(@Query("amount") Integer amount,
                                             @Query("companyId") Integer companyId);
    //充值支付宝
    @POST("app/funds/alipay")
    Observable<FundsAlipayBean> getFundsAlipay(@Query("amount") Integer amount,
                                             @Query("companyId") Integer companyId);
    //充值银行卡
    @POST("app/funds/unionpay")
    Observable<FundsUnionpayBean> getFundsUnionpay(@Query("amount") Integer amount,
                                             @Query("companyId") Integer companyId);

    //提现记录
    @POST("app/funds/accountdetail")
    Observable<FundsAccountDetailBean> getFundsAccountDetail(@Query("companyId") Integer companyId,
                                                             @Query("pageNo") Integer pageNo,
                                                                 @Query("pageSize") Integer pageSize);
    //提现记录明细
    @POST("app/funds/accountdetailshow")
    Observable<FundsAccountDetailShowBean> getFundsAccountDetailShow(@Query("id") String id);

    //发票申请
    @Multipart
    @POST("app/funds/addinvoice")
    Observable<FundsAddinvoiceBean> getFundsAddinvoice(@Part("amount") RequestBody amount,
                                                       @Part("codes") RequestBody codes,
                                                       @Part("companyId") RequestBody companyId,
                                                       @Part("content") RequestBody content,
                                                       @Part("ids") RequestBody ids,
                                                       @Part("number") RequestBody number,
                                                       @Part("title") RequestBody title,
                                                       @Part("titleType") RequestBody titleType);
    //历史发票记录
    @POST("app/funds/historyinvoice")
    Observable<FundsHistoryInvoiceBean> getFundsHistoryInvoice(@Query("companyId") String companyId,
                                                               @Query("pageNo") String pageNo,
                                                               @Query("pageSize") String pageSize,
                                                               @Query("type") String type);

    //申请发票列表
    @POST("app/funds/invoicelist")
    Observable<FundsInvoiceListBean> getFundsInvoiceList(@Query("companyId") String companyId,
                                                         @Query("pageNo") String pageNo,
                                                         @Query("pageSize") String pageSize);

    //订单首页
    @POST("app/orders/index")
    Observable<OrdersIndexBean> getOrdersIndex(@Query("companyId") String companyId);

    //增加特价活动
    @Multipart
    @POST("app/promotion/add")
    Observable<PromotionAddBean> getPromotionAdd(@Part("companyId") RequestBody companyId,
                                                 @Part("discount") RequestBody discount,
                                                 @Part("endDate") RequestBody endDate,
                                                 @Part("fullPrice") RequestBody fullPrice,
                                                 @Part("ids") RequestBody ids,
                                                 @Part("startDate") RequestBody startDate);
    //特价活动列表
    @POST("app/promotion/list")
    Observable<PromotionListBean> getPromotionList(@Query("companyId") Integer companyId,
                                                   @Query("pageNo") Integer pageNo,
                                                       @Query("pageSize") Integer pageSize);
    //删除特价活动
    @POST("app/promotion/del")
    Observable<PromotionDelBean> getPromotionDel(@Query("id") Integer id);
    //编辑特价活动，内容展示
    @POST("app/promotion/tomodify")
    Observable<PromotionTomodifyBean> getPromotionTomodify(@Query("id") Integer id);
    //编辑特价活动，提交
    @Multipart
    @POST("app/promotion/modify")
    Observable<PromotionModifyBean> getPromotionModify(@Part("delIds") RequestBody delIds,
                                                    @Part("id") RequestBody id,
                                                    @Part("newIds") RequestBody newIds);
    //编辑特价活动，提交newIds
    @Multipart
    @POST("app/promotion/modify")
    Observable<PromotionModifyBean> getPromotionModify1(@Part("id") RequestBody id,
                                                   @Part("newIds") RequestBody newIds);
    //编辑特价活动，提交delIds
    @Multipart
    @POST("app/promotion/modify")
    Observable<PromotionModifyBean> getPromotionModify2(@Part("delIds") RequestBody delIds,
                                                        @Part("id") RequestBody id);




    //其他
    //消息列表
    @POST("app/inform/list")
    Observable<InformListResp> getInformList(@Query("companyId") String companyId,
                                             @Query("pageNo") String pageNo,
                                             @Query("pageSize") String pageSize);
    //消息删除
    @Multipart
    @POST("app/inform/del")
    Observable<UploadPortraitBean> getInformDel(@Part("companyId") RequestBody companyId,
                                                     @Part("ids") RequestBody ids);
    //客户联系履历展示
    @POST("app/client/show")
    Observable<ClientShowBean> getClientShow(@Query("companyId") Integer companyId,
                                             @Query("id") Integer id);

    //添加优惠券
    @POST("app/promotion/addcoupon")
    Observable<PromotionAddBean> getPromotionAddCoupon(@Query("companyId") Integer companyId,
                                                       @Query("discount") Double discount,
                                                       @Query("endDate") String endDate,
                                                       @Query("fullPrice") Double fullPrice,
                                                       @Query("limitNum") Integer limitNum,
                                                       @Query("num") Integer num,
                                                       @Query("startDate") String startDate);
    //历史推送列表
    @POST("app/promotion/historypush")
    Observable<PromotionHistoryPushBean> getPromotionHistoryPush(@Query("companyId") Integer companyId,
                                                                 @Query("pageNo") Integer pageNo,
                                                                 @Query("pageSize") Integer pageSize);
    //推广服务
    @Multipart
    @POST("app/promotion/pushservice")
    Observable<PromotionPushServiceBean> getPromotionPushService(@Part("clientIds") RequestBody clientIds,
                                                                 @Part("companyId") RequestBody companyId,
                                                                 @Part("content") RequestBody content,
                                                                 @Part("promId") RequestBody promId,
                                                                 @Part("type") RequestBody type);
    //删除推送
    @POST("app/promotion/delpush")
    Observable<PromotionDelPushBean> getPromotionDelPush(@Query("ids") String ids);
    //删除推送
    @Multipart
    @POST("app/promotion/delpush")
    Observable<SettingGetCodeBean> getPromotionDelpush(@Part("ids") RequestBody ids);

    //结束活动
    @POST("app/promotion/finishcoupon")
    Observable<PromotionFinishCouponBean> getPromotionFinishCoupon(@Query("id") Integer id);

    //删除结束活动
    @POST("app/promotion/delcoupon")
    Observable<PromotionFinishCouponBean> getPromotionDelCoupon(@Query("id") Integer id);

    //订单评价回复
    @POST("app/orders/reply")
    Observable<OrdersReplyBean> getOrdersReply(@Query("content") String content,
                                               @Query("id") Integer id);
    //需求池接单
    @POST("app/demand/receive")
    Observable<DemandReceiveBean> getDemandReceive(@Query("companyId") Integer companyId,
                                                   @Query("contact") String contact,
                                                   @Query("id") Integer id,
                                                   @Query("mob") String mob,
                                                   @Query("price") Double price);
    //需求池接单内容展示
    @POST("app/demand/toreceive")
    Observable<DemandToReceiveBean> getDemandToReceive(@Query("companyId") Integer companyId,
                                                       @Query("id") Integer id);

    //订单管理
    //修改运费
    @POST("app/orders/modifyfare")
    Observable<OrdersModifyfareBean> getOrdersModifyfare(@Query("freight") Integer freight,
                                                         @Query("id") Integer id);

    //发默认物流
    @POST("app/orders/ship")
    Observable<OrdersShipBean> getOrdersShipZ(@Query("id") Integer id,
                                              @Query("name") String name,
                                              @Query("phone") String phone,
                                              @Query("type") Integer type);
                                    //发快递物流
                                    @POST("app/orders/ship")
                                    Observable<OrdersShipBean> getOrdersShipK(@Query("id") Integer id,
                                                                              @Query("logisticsName") String logisticsName,
                                                                              @Query("logisticsNo") String logisticsNo,
                                                                              @Query("type") Integer type);

    //点击发货
    @POST("app/orders/toship")
    Observable<OrdersToshipBean> getOrdersToship(@Query("id") Integer id);


    //提醒发货
    @POST("app/orders/remind")
    Observable<OrdersModifyfareBean> getOrdersRemind(@Query("id") Integer id,
                                                     @Query("type") Integer type);
    //编辑特价活动，内容展示
    @POST("app/promotion/tomodify")
    Observable<PromotionTomodifyBean> getPromotionTomodify(@Query("id") String id);


    //shop_站内活动
    //店铺主页
    @POST("app/shop/home")
    Observable<ShopHomeResp> getShopHome(@Query("companyId") String companyId);

    //促销活动
    @POST("app/shop/promotionlist")
    Observable<ShopPromotionList> getShopPromotionList(@Query("companyId") Integer companyId);


    //掌柜
    //掌柜注册
    //忘记密码
    @POST("app/reset/modifypwd")
    Observable<ResetModifypwdResp> getRegisterSave(@Query("account") String account,
                                                  @Query("password") String password);


    //admin
    //客户地址选择列表
    @POST("app/client/list")
    Observable<ClientListBean> getClientList(@Query("companyId") Integer companyId);

    //需求池展示内容
    @POST("app/demand/show")
    Observable<DemanShowBean> getDemanShow(@Query("companyId") Integer companyId,
                                         @Query("id") Integer id);
    //需求池列表
    @POST("app/demand/list")
    Observable<DemandListBean> getDemandList(@Query("companyId") Integer companyId,
                                             @Query("pageNo") Integer pageNo,
                                             @Query("pageSize") Integer pageSize,
                                             @Query("status") Integer status);







}
