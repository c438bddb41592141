/*
 * Retrofit interface for deposit and withdrawal calls; each POSTs to the server and returns an
 * RxJava Observable of the HttpRootResult wrapper. Methods with parameters are form-encoded, and
 * requestPayUrl and submitRecharge take their path per call through @Url instead of a fixed one.
 * DrawMoneyActivity uses getWithdrawList and submitWithdraw, and DrawMoneyPassWordActivity uses
 * setFundPassword.
 */
package com.talviren.ttzclib.module.recharge.api;

import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.entity.rechargebeans.PayUrlBean;
import com.talviren.ttzclib.entity.rechargebeans.RechargeWayBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RechargeApi {

    /**
     * 获取充值信息
     */
    @POST("/Api/bank/deposit")
    Observable<HttpRootResult<RechargeWayBean>> getDeposit();

    @FormUrlEncoded
    @POST("/Api/bank/bindMobile")
    Observable<HttpRootResult<Object>> bindPhone(@Field("phone") String phone);

    /**
     * The caller supplies the endpoint; the channel id and amount go as the form fields id and
     * amount.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpRootResult<PayUrlBean>> requestPayUrl(@Url String url,
                                                  @Field("id") int channelId,
                                                  @Field("amount") String moneyCount);

    /**
     * Both the password and its repeat are sent; DrawMoneyPassWordActivity checks beforehand that
     * they match.
     */
    @FormUrlEncoded
    @POST("/Api/User/fundpwd")
    Observable<HttpRootResult<Object>> setFundPassword(
            @Field("passwd1") String passwd1,
            @Field("passwd2") String passwd2
    );


    /**
     * Takes the per-call URL plus six form fields; here the amount is sent as money, not as amount
     * as in requestPayUrl.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpRootResult<Object>> submitRecharge(
            @Url String url,
            @Field("money") String moneyCount,
            @Field("id") int channelId,
            @Field("rechType") int rechType,
            @Field("rechName") String rechName,
            @Field("inputName") String inputName,
            @Field("inputTime") String inputTime);

    /**
     * 提交提现申请
     */
    @FormUrlEncoded
    @POST("/Api/Bank/withdrawHandle")
    Observable<HttpRootResult<Object>> submitWithdraw(
            @Field("balance") String balance,
            @Field("pincode") String pincode,
            @Field("cardid") String cardid,
            @Field("bankId") String bankId
    );


    /**
     * Sends five form fields whose wire names differ from the Java parameter names, e.g. countName
     * goes out as countname.
     */
    @FormUrlEncoded
    @POST("/Api/bank/pay_card")
    Observable<HttpRootResult<Object>> bindBankCard(@Field("bank_account") String bankAccount,
                                             @Field("bank_name") String bankName,
                                             @Field("bank_code") String bankCode,
                                             @Field("bank_cardno") String bankCardNo,
                                             @Field("countname") String countName);

    /**
     * Returns the user's cards and the bank types for adding one, both read by DrawMoneyActivity.
     */
    @POST("/Api/bank/withdraw")
    Observable<HttpRootResult<DrawMoneyOfBankList>> getWithdrawList();
}
