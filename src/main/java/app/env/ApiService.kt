/*
 * Declares the app's HTTP endpoints as a Retrofit interface, with a companion object that fixes
 * the environment and its token URL when the class loads. Each method maps to one relative path.
 * Retrofit builds the request from the method's annotations, encodes the map or JsonObject passed
 * in, and returns an rx Observable that emits a Retrofit Response wrapping the parsed model.
 * Because every result is wrapped in Response, HTTP error statuses arrive as emitted values rather
 * than as errors, so callers must check the status and a possibly null body themselves. No request
 * is sent until the Observable is subscribed.
 */
package app.env

import com.google.gson.JsonObject
import com.velrorio.base.model.UserInfoBean
import com.zentevia.klbb.model.resp.AccountBean
import com.zentevia.klbb.model.resp.AccountIncomeBean
import com.zentevia.klbb.model.resp.AddBankBean
import com.zentevia.klbb.model.resp.AdvertisBean
import com.zentevia.klbb.model.resp.AgentAssistantActivityBean
import com.zentevia.klbb.model.resp.AgentDataDetaiBean
import com.zentevia.klbb.model.resp.AllianceBean
import com.zentevia.klbb.model.resp.AllianceDefaultBean
import com.zentevia.klbb.model.resp.BankBranchInfoBean
import com.zentevia.klbb.model.resp.BankCardInfoBean
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.CompanyBean
import com.zentevia.klbb.model.resp.CostAllianceBean
import com.zentevia.klbb.model.resp.CostBean
import com.zentevia.klbb.model.resp.CustomerBean
import com.zentevia.klbb.model.resp.DSAppMenuBean
import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.ExpandRoleBean
import com.zentevia.klbb.model.resp.FeeLogBean
import com.zentevia.klbb.model.resp.FeePosBean
import com.zentevia.klbb.model.resp.FunctionBean
import com.zentevia.klbb.model.resp.HomeAgentBaseBean
import com.zentevia.klbb.model.resp.InvoiceBean
import com.zentevia.klbb.model.resp.KVBean
import com.zentevia.klbb.model.resp.MenuBean
import com.zentevia.klbb.model.resp.MessageBean
import com.zentevia.klbb.model.resp.MonthCommissionBean
import com.zentevia.klbb.model.resp.NoticeInfoMyBean
import com.zentevia.klbb.model.resp.NoticeInfoUnReadBean
import com.zentevia.klbb.model.resp.OcrBean
import com.zentevia.klbb.model.resp.OperatorSmsBean
import com.zentevia.klbb.model.resp.PartnerBaseInfoBean
import com.zentevia.klbb.model.resp.PersonalDetailBean
import com.zentevia.klbb.model.resp.PosActivityFeeBean
import com.zentevia.klbb.model.resp.PosBillUpdateBean
import com.zentevia.klbb.model.resp.PosFeeRateChooseBean
import com.zentevia.klbb.model.resp.PosQueryBean
import com.zentevia.klbb.model.resp.PosTotalSubListBean
import com.zentevia.klbb.model.resp.PosTotalSubTotalMonthBean
import com.zentevia.klbb.model.resp.PosTotalTotalBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.ProductPosBean
import com.zentevia.klbb.model.resp.PushBean
import com.zentevia.klbb.model.resp.RewardPosBean
import com.zentevia.klbb.model.resp.RewardTranferLogBean
import com.zentevia.klbb.model.resp.ShareBean
import com.zentevia.klbb.model.resp.SignStatusBean
import com.zentevia.klbb.model.resp.StandingBookTotalBean
import com.zentevia.klbb.model.resp.TemplateInfo
import com.zentevia.klbb.model.resp.ThirdAuthBean
import com.zentevia.klbb.model.resp.ThreeEleMentBean
import com.zentevia.klbb.model.resp.TradingDayBean
import com.zentevia.klbb.model.resp.TransferLogBean
import com.zentevia.klbb.model.resp.TransferUserActivityBean
import com.zentevia.klbb.model.resp.UnionDetailBean
import com.zentevia.klbb.model.resp.VersionBean
import com.zentevia.klbb.model.resp.WithdrawFeeBean

import java.util.ArrayList
import java.util.TreeMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

import rx.Observable

interface ApiService {
    /**
     * Kotlin companion named ApiConfig. Its properties are shared by all callers of the interface,
     * and its init block runs once, when the companion is first touched.
     */
    companion object ApiConfig {
        /**
         * Mutable after init, but baseUrl is computed only inside init, so assigning another
         * environment here later leaves baseUrl on the product environment's token endpoint.
         */
        var currentEnv: Environment
        /**
         * Built by plain string concatenation, so "oauth/token" becomes its own path segment only
         * when currentEnv.url ends with a slash.
         */
        var baseUrl: String
        /**
         * Private and assigned once in init; it only supplies the starting value of currentEnv.
         */
        private val productEnv: Environment
        
        init {
            // Order matters: currentEnv is derived from productEnv, and baseUrl from currentEnv,
            // so each must already be set when the next line reads it.
            productEnv = Environment.PRODUCT
            currentEnv = productEnv
            val devOuterEnv = Environment.DEV_OUTER
            // token endpoint of the selected environment
            baseUrl = currentEnv.url + "oauth/token"
        }
    }

    /**
     * The map is sent as the request body through the converter configured where the interface is
     * built; getSettleCard issues a GET on the same path and returns BankCardInfoBean.
     */
    @PUT("account/settle/card")
    fun putSettleCard(@Body body: Map<String, String>): Observable<Response<AddBankBean>>

    @POST("agent/operator")
    fun postAgentOperator(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    /**
     * TreeMap iterates its keys in sorted order, so the query string lists parameters
     * alphabetically whatever order the caller inserted them in; Retrofit turns each Any value
     * into text with toString and rejects a null value with an exception.
     */
    @GET("pos/query/condition/activity/flag")
    fun getPosActivityFlagCondition(@QueryMap query: TreeMap<String, Any>): Observable<Response<List<CSBean>>>

    /**
     * For a plain Map the parameter order follows the map's own iteration order, for example
     * insertion order for a map made by mapOf.
     */
    @GET("pos/reward/change/page")
    fun getRewardChangePage(@QueryMap query: Map<String, String>): Observable<Response<RewardPosBean>>

    @GET("pos/activity/fee/rate/interval")
    fun getFeeRateInterval(@QueryMap query: Map<String, String>): Observable<Response<PosFeeRateChooseBean>>

    @GET("pos/total/sub/total/month")
    fun getPosSubTotalMonth(@QueryMap query: TreeMap<String, Any>): Observable<Response<PosTotalSubTotalMonthBean>>

    @GET("dashu/app/menu")
    fun getDashuAppMenu(@QueryMap query: Map<String, String>): Observable<Response<List<DSAppMenuBean>>>

    /**
     * Takes a prebuilt JsonObject, so the caller controls the exact body shape; the reply is also
     * left as a JsonObject instead of a typed model.
     */
    @POST("pos/reward/change/choose/submit")
    fun submitRewardChangeChoose(@Body body: JsonObject): Observable<Response<JsonObject>>

    @GET("pos/transfer/choice")
    fun getPosTransferChoice(@QueryMap query: Map<String, String>): Observable<Response<PosTransferBean>>

    @POST("ocr/result")
    fun postOcrResult(@Body body: Map<String, String>): Observable<Response<OcrBean>>

    @GET("pos/transfer/interval")
    fun getPosTransferInterval(@QueryMap query: Map<String, String>): Observable<Response<PosTransferBean>>

    @GET("customer")
    fun getCustomer(@QueryMap query: TreeMap<String, Any>): Observable<Response<CustomerBean>>

    /**
     * Both values are substituted into the path and URL-encoded by Retrofit, so a slash inside
     * start or end becomes %2F rather than a new path segment.
     */
    @GET("pos/reward/change/range/{start}/{end}")
    fun getRewardChangeRange(@Path("start") start: String, @Path("end") end: String): Observable<Response<JsonObject>>

    @GET("pos/total/total")
    fun getPosTotal(): Observable<Response<PosTotalTotalBean>>

    @POST("three/element")
    fun postThreeElement(@Body body: Map<String, String>): Observable<Response<ThreeEleMentBean>>

    @GET("bank")
    fun getBankBranches(@QueryMap query: Map<String, String>): Observable<Response<List<BankBranchInfoBean>>>

    @POST("notice/info/my/read")
    fun postNoticeMyRead(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    @GET("pos/callback/all")
    fun getPosCallbackAll(@QueryMap query: Map<String, String>): Observable<Response<ProductPosBean>>

    /**
     * Example: agentNo "A1" and template "T" request cost/sub/A1/T; putCostSub writes to the same
     * path with a body.
     */
    @GET("cost/sub/{agentNo}/{template}")
    fun getCostSub(@Path("agentNo") agentNo: String, @Path("template") template: String): Observable<Response<ArrayList<CostBean>>>

    @GET("account/settle/card")
    fun getSettleCard(): Observable<Response<BankCardInfoBean>>

    @POST("customer")
    fun postCustomer(@Body body: TreeMap<String, Any>): Observable<Response<JsonObject>>

    @GET("terminal/pos/total/all")
    fun getTerminalPosTotalAll(@QueryMap query: TreeMap<String, Any>): Observable<Response<PosBillUpdateBean>>

    @GET("cost/sub/posTemplate/{agentNo}")
    fun getCostSubPosTemplate(@Path("agentNo") agentNo: String): Observable<Response<List<TemplateInfo>>>

    @GET("advertising/infoList")
    fun getAdvertisingList(): Observable<Response<List<AdvertisBean>>>

    /**
     * Same path as getPosTransferInterval, but the parameters travel in the body of a POST instead
     * of the query string.
     */
    @POST("pos/transfer/interval")
    fun postPosTransferInterval(@Body body: Map<String, String>): Observable<Response<PosTransferBean>>

    @GET("agency/alliance/default")
    fun getAllianceDefault(): Observable<Response<List<AllianceDefaultBean>>>

    @GET("pos/activity/change/log")
    fun getActivityChangeLog(@QueryMap query: Map<String, String>): Observable<Response<FeeLogBean>>

    @GET("pos/reward/change/logs")
    fun getRewardChangeLogs(@QueryMap query: Map<String, String>): Observable<Response<List<RewardTranferLogBean>>>

    @GET("cost/sub/posCount/{agentNo}/{posType}/{template}")
    fun getCostSubPosCount(@Path("agentNo") agentNo: String, @Path("posType") posType: String, @Path("template") template: String): Observable<Response<JsonObject>>

    @GET("cost/expand/getCardCost/{agentNo}")
    fun getExpandCardCost(@Path("agentNo") agentNo: String): Observable<Response<ArrayList<CostBean>>>

    @GET("agent/account/filters")
    fun getAccountFilters(): Observable<Response<List<CSBean>>>

    @GET("home")
    fun getHome(): Observable<Response<HomeAgentBaseBean>>

    /**
     * Deletion is done with a POST that carries only the id in the path; no body is declared, so
     * Retrofit sends an empty request body.
     */
    @POST("customerCompany/delete/{id}")
    fun deleteCustomerCompany(@Path("id") id: String): Observable<Response<JsonObject>>

    @GET("agent/account/detail")
    fun getAccountDetail(@QueryMap query: Map<String, String>): Observable<Response<List<KVBean>>>

    @GET("pos/trans")
    fun getPosTrans(@QueryMap query: Map<String, String>): Observable<Response<ProductPosBean>>

    @GET("agent/account/info")
    fun getAccountInfo(): Observable<Response<UserInfoBean>>

    @GET("pos/activity/fee/rate")
    fun getFeeRate(@QueryMap query: Map<String, String>): Observable<Response<FeePosBean>>

    @GET("pos/reward/change/total")
    fun getRewardChangeTotal(): Observable<Response<JsonObject>>

    @POST("agent/operator/password")
    fun postOperatorPassword(@Body body: JsonObject): Observable<Response<OperatorSmsBean>>

    @GET("pos/total/sub/total")
    fun getPosSubTotal(@QueryMap query: TreeMap<String, Any>): Observable<Response<PosTotalTotalBean>>

    @GET("agent/account/summary/v2")
    fun getAccountSummary(@QueryMap query: Map<String, String>): Observable<Response<AccountBean>>

    @PUT("pos/activity/fee/rate/interval")
    fun putFeeRateInterval(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    @GET("cost/expand/{template}")
    fun getExpandCost(@Path("template") template: String): Observable<Response<ArrayList<CostBean>>>

    @GET("agent/data/detail/roleTypes")
    fun getDataDetailRoleTypes(): Observable<Response<List<CSBean>>>

    @GET
    fun getSignStatus(@Url url: String): Observable<Response<SignStatusBean>>

    /**
     * Unit as the body type means no model is read from the reply; success or failure is known
     * only from the Response status.
     */
    @PUT("cost/sub/{agentNo}/{template}")
    fun putCostSub(@Path("agentNo") agentNo: String, @Path("template") template: String, @Body body: Map<String, String>): Observable<Response<Unit>>

    @GET("agent/account/debit/list")
    fun getAccountDebitList(@QueryMap query: Map<String, String>): Observable<Response<AccountIncomeBean>>

    @POST("feed/back")
    fun postFeedback(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    @POST("customer/reconsider/submit")
    fun submitCustomerReconsider(@QueryMap query: TreeMap<String, Any>): Observable<Response<JsonObject>>

    @GET("pos")
    fun getPosQuery(@QueryMap query: TreeMap<String, Any>): Observable<Response<PosQueryBean>>

    @GET("agent/data/detail/isExtensionCard")
    fun getIsExtensionCard(): Observable<Response<JsonObject>>

    @GET("pos/callback/choice")
    fun getPosCallbackChoice(@QueryMap query: Map<String, String>): Observable<Response<PosTransferBean>>

    @GET("activity")
    fun getActivities(): Observable<Response<List<AgentAssistantActivityBean>>>

    @GET("notice/info/un/read")
    fun getUnreadNotices(): Observable<Response<NoticeInfoUnReadBean>>

    @GET("pos/transfer/log")
    fun getPosTransferLog(@QueryMap query: Map<String, String>): Observable<Response<TransferLogBean>>

    @POST("pos/transfer/choice")
    fun postPosTransferChoice(@Body body: Map<String, String>): Observable<Response<PosTransferBean>>

    @POST("pos/callback/choice")
    fun postPosCallbackChoice(@Body body: Map<String, String>): Observable<Response<PosTransferBean>>

    @GET("agency/alliance/alliance/type")
    fun getAllianceTypes(): Observable<Response<List<CSBean>>>

    @GET("agent/app/menu/my")
    fun getMyAppMenu(): Observable<Response<List<MenuBean>>>

    @POST("cost/expand/putCardCost")
    fun postExpandCardCost(@Body body: Map<String, String>): Observable<Response<Unit>>

    @GET("customerCompany/list")
    fun getCustomerCompanies(): Observable<Response<List<CompanyBean>>>

    @GET("agency/alliance/detail")
    fun getAllianceDetail(): Observable<Response<UnionDetailBean>>

    /**
     * Response<Any> leaves the body's shape to whatever the converter produces for an untyped
     * target, so callers get no typed fields.
     */
    @POST("agent/channel/auth")
    fun postChannelAuth(@Body body: JsonObject): Observable<Response<Any>>

    /**
     * Like getSignStatus, the whole address comes from the argument rather than from an
     * annotation.
     */
    @GET
    fun getInvoice(@Url url: String): Observable<Response<InvoiceBean>>

    @GET("agency/alliance/sub")
    fun getAllianceSub(@QueryMap query: Map<String, String>): Observable<Response<List<CostAllianceBean>>>

    @GET("dictionary")
    fun getDictionary(@QueryMap query: TreeMap<String, Any>): Observable<Response<List<DictionaryBean>>>

    @POST("agent/operator/sms")
    fun postOperatorSms(@Body body: JsonObject): Observable<Response<OperatorSmsBean>>

    /**
     * Uses TreeMap<String, String>: keys are sorted and the values are already text, so no
     * toString conversion happens.
     */
    @GET("agent/base/sub/data")
    fun getBaseSubData(@QueryMap query: TreeMap<String, String>): Observable<Response<PartnerBaseInfoBean>>

    @GET("pos/transfer/serch")
    fun searchPosTransfer(@QueryMap query: Map<String, String>): Observable<Response<TransferUserActivityBean>>

    @POST("pos/callback/interval")
    fun postPosCallbackInterval(@Body body: Map<String, String>): Observable<Response<PosTransferBean>>

    @GET("agent/account/debit/filters")
    fun getDebitFilters(): Observable<Response<List<CSBean>>>

    @PUT("cost/expand/{template}")
    fun putExpandCost(@Path("template") template: String, @Body body: TreeMap<String, String>): Observable<Response<JsonObject>>

    @PUT("agency/alliance/sub")
    fun putAllianceSub(@Body body: JsonObject): Observable<Response<JsonObject>>

    @POST("customer/cancellation")
    fun postCustomerCancellation(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    @FormUrlEncoded
    @POST("agent/account/withdraw/check/v2")
    fun postWithdrawCheck(@FieldMap fields: Map<String, String>): Observable<Response<WithdrawFeeBean>>

    @PUT("customerCompany/insert")
    fun putCustomerCompany(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    @GET("agent/account/info/detail")
    fun getPersonalDetail(): Observable<Response<PersonalDetailBean>>

    @GET("notice/info/my")
    fun getMyNotices(@QueryMap query: Map<String, String>): Observable<Response<NoticeInfoMyBean>>

    @GET("pos/activity")
    fun getPosActivities(@QueryMap query: TreeMap<String, String>): Observable<Response<List<CSBean>>>

    /**
     * A POST with no parameters at all; Retrofit still sends an empty request body.
     */
    @POST("pos/reward/change/change/count")
    fun postRewardChangeCount(): Observable<Response<JsonObject>>

    @POST("agent/channel/auth/check")
    fun postChannelAuthCheck(@Body body: JsonObject): Observable<Response<ThirdAuthBean>>

    @GET("pos/callback/interval")
    fun getPosCallbackInterval(@QueryMap query: Map<String, String>): Observable<Response<PosTransferBean>>

    @GET("cost/expand/posTemplate")
    fun getExpandPosTemplate(): Observable<Response<List<TemplateInfo>>>

    @GET("notice/info/home")
    fun getHomeNotices(): Observable<Response<List<MessageBean>>>

    @GET("pos/data")
    fun getPosData(): Observable<Response<PosBillUpdateBean>>

    @GET("agency/alliance/page")
    fun getAlliancePage(@QueryMap query: TreeMap<String, Any>): Observable<Response<AllianceBean>>

    @GET("customer/trans/month")
    fun getCustomerTransMonth(@QueryMap query: Map<String, String>): Observable<Response<List<MonthCommissionBean>>>

    /**
     * Form-encoded in the same way as postWithdrawCheck, with the fields in the body rather than
     * in a JSON object.
     */
    @FormUrlEncoded
    @POST("agent/account/withdraw/submit/v2")
    fun postWithdrawSubmit(@FieldMap fields: Map<String, String>): Observable<Response<JsonObject>>

    @GET("customer/trans/day")
    fun getCustomerTransDay(@QueryMap query: Map<String, String>): Observable<Response<List<TradingDayBean>>>

    @GET("agent/data/detail/isCardProfit")
    fun getIsCardProfit(): Observable<Response<JsonObject>>

    @GET("app/version/info")
    fun getVersionInfo(@QueryMap query: Map<String, String>): Observable<Response<VersionBean>>

    /**
     * Same path and result type as getPersonalDetail, so both methods issue an identical request.
     */
    @GET("agent/account/info/detail")
    fun getPersonalDetailInfo(): Observable<Response<PersonalDetailBean>>

    @GET("pos/total/sub/list")
    fun getPosSubList(@QueryMap query: TreeMap<String, Any>): Observable<Response<PosTotalSubListBean>>

    @POST("push/reception")
    fun postPushReception(@Body body: JsonObject): Observable<Response<PushBean>>

    @GET("pos/activity/fee/rate/choose")
    fun getFeeRateChoose(@QueryMap query: Map<String, String>): Observable<Response<PosFeeRateChooseBean>>

    /**
     * Mixes a path segment with a sorted query map, for example dict "status" with {b=2, a=1}
     * gives pos/query/condition/status?a=1&b=2. That is the same path getPosQueryStatus requests
     * with no query.
     */
    @GET("pos/query/condition/{dict}")
    fun getPosQueryCondition(@Path("dict") dict: String, @QueryMap query: TreeMap<String, Any>): Observable<Response<List<CSBean>>>

    @POST("ocr/submit")
    fun postOcrSubmit(@Body body: Map<String, String>): Observable<Response<OcrBean>>

    @PUT("agency/alliance/default")
    fun putAllianceDefault(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    @POST("notice/info/my/delete")
    fun postNoticeDelete(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    @GET("cost/expand/role")
    fun getExpandRole(@QueryMap query: Map<String, String>): Observable<Response<ExpandRoleBean>>

    @POST("pos/reward/change/range/submit")
    fun submitRewardChangeRange(@Body body: JsonObject): Observable<Response<JsonObject>>

    @GET("pos/activity/info/detail")
    fun getPosActivityInfo(@QueryMap query: Map<String, String>): Observable<Response<List<CSBean>>>

    @GET("agency/alliance/validate")
    fun getAllianceValidate(): Observable<Response<JsonObject>>

    @GET("agent/account/list")
    fun getAccountList(@QueryMap query: Map<String, String>): Observable<Response<AccountIncomeBean>>

    @GET("agent/default/cost/share")
    fun getDefaultCostShare(@QueryMap query: TreeMap<String, String>): Observable<Response<ShareBean>>

    /**
     * Uses POST with the map as the body, unlike the GET-based totals such as getPosTotal.
     */
    @POST("standingBook/total")
    fun postStandingBookTotal(@Body body: Map<String, String>): Observable<Response<StandingBookTotalBean>>

    @GET("pos/query/condition/status")
    fun getPosQueryStatus(): Observable<Response<List<CSBean>>>

    @GET("agent/data/detail/v2")
    fun getDataDetailV2(@QueryMap query: TreeMap<String, Any>): Observable<Response<AgentDataDetaiBean>>

    @GET("customer/status")
    fun getCustomerStatus(): Observable<Response<List<CSBean>>>

    @GET("agent/data/detail/status")
    fun getDataDetailStatus(): Observable<Response<List<CSBean>>>

    @GET("agent/account/month/list")
    fun getAccountMonthList(@QueryMap query: Map<String, String>): Observable<Response<AccountIncomeBean>>

    @GET("pos/activity/fee/config")
    fun getFeeConfig(@QueryMap query: Map<String, String>): Observable<Response<List<PosActivityFeeBean>>>

    @GET("agent/app/menu/v2")
    fun getAppMenuV2(@QueryMap query: Map<String, String>): Observable<Response<List<FunctionBean>>>

    @GET("pos/reward/change/filter")
    fun getRewardChangeFilter(): Observable<Response<JsonObject>>

    @GET("agent/protocol/check")
    fun getProtocolCheck(@QueryMap query: Map<String, String>): Observable<Response<JsonObject>>

    @PUT("pos/activity/fee/rate")
    fun putFeeRate(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    /**
     * The reply is decoded into a map from string keys to lists of CSBean, so each top-level key
     * of the body becomes one group.
     */
    @GET("pos/esim/fee/config")
    fun getEsimFeeConfig(): Observable<Response<Map<String, List<CSBean>>>>

    @PUT("pos/esim/fee")
    fun putEsimFee(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    @PUT("pos/esim/fee/interval")
    fun putEsimFeeInterval(@Body body: Map<String, String>): Observable<Response<JsonObject>>

    /**
     * Returns PushBean like postPushReception, although this request is a PUT with a string-map
     * body.
     */
    @PUT("agent/account/push")
    fun putPushSetting(@Body body: Map<String, String>): Observable<Response<PushBean>>
}
