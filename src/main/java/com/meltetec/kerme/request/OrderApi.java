/*
 * Sends order requests: pre-ordering, placing orders, listing a user's or joker's orders,
 * receiving, cancelling, rewarding, commenting, finishing early and guest orders. Pre-order,
 * place-order and reward requests send their map as JSON, with the body's MD5 signed. The other
 * actions are signed form POSTs, and the list queries are signed GETs with an object query map.
 * Each method builds a fresh map, so calls share no state, and each subscribes callback through
 * HttpRxObservable with the lifecycle provider.
 */
package com.meltetec.kerme.request;

import android.text.TextUtils;

import com.meltetec.kerme.module.main.model.JokerOrderTime;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {
    /**
     * These two paths have no leading slash, unlike the rest of this class; each is placed
     * verbatim into the encoded path placeholder.
     */
    private static final String ORDER_PRE_ORDER = "rest/dg/c/api/order/preOrder";
    private static final String ORDER_PLACE_ORDER = "rest/dg/c/api/order/placeOrderV3";

    private static final String ORDER_USER_LIST = "/rest/dg/c/api/order/user/list";
    private static final String ORDER_JOKER_LIST = "/rest/dg/c/api/order/joker/list";
    private static final String ORDER_RECEIVE = "/rest/dg/c/api/order/recieveOrder";
    private static final String ORDER_CANCEL = "/rest/dg/c/api/order/cancelV2";
    private static final String ORDER_REWARD = "/rest/dg/c/api/order/rewardV2";
    private static final String ORDER_COMMENT = "/rest/dg/c/api/order/comment";
    private static final String ORDER_COMPLETE = "/rest/dg/c/api/order/completedAhead";
    private static final String ORDER_PLACE_GUEST = "/rest/dg/c/api/order/placeGuestOrderV3";



    /**
     *   创建预订单接口
     * @param lifecycleProvider
     * @param callback
     * @param jokerId       老铁id
     * @param orderTimeList  预订时间段集合
     */
    public void preOrder(LifecycleProvider lifecycleProvider, String jokerId, List<JokerOrderTime> orderTimeList, AbstractHttpRxCallback callback){

        // A Map<String, Object> picks the Map overload of postRequestJson. The whole map is
        // serialized, so orderTimeList becomes a nested array in the JSON body.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("jokerId", jokerId);
        objectMap.put("orderTimeList", orderTimeList);

        HttpRxObservable.getObservable(RequestBuilder.postRequestJson(ORDER_PRE_ORDER, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 创建订单
     * @param lifecycleProvider
     * @param callback
     * @param jokerId    老铁id
     * @param topicList   预订话题
     * @param orderTimeList   预定时间段
     */
    public void placeOrder(LifecycleProvider lifecycleProvider, String jokerId, List<String> topicList, List<JokerOrderTime> orderTimeList, AbstractHttpRxCallback callback){
        // jokerId, topicList and orderTimeList become top-level keys of the JSON body, and only
        // that body's MD5 and the common parameters are signed.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("jokerId", jokerId);
        objectMap.put("topicList", topicList);
        objectMap.put("orderTimeList", orderTimeList);

        HttpRxObservable.getObservable(RequestBuilder.postRequestJson(ORDER_PLACE_ORDER, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 获取用户订单列表
     * @param lifecycleProvider
     * @param callback
     * @param cursor  最后一次的创建时间
     * @param status    对应PostOrderType
     */
    public void getUserOrderList(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, long cursor, String status){
        Map<String, Object> objectMap = new HashMap<>();
        // cursor pages by creation time: pass the creation time of the last order already shown to
        // get the next page.
        objectMap.put("cursor", cursor);
        // A null or empty status is left out, so only cursor and the common parameters are sent.
        if(!TextUtils.isEmpty(status)){
            objectMap.put("status", status);
        }

        HttpRxObservable.getObservable(RequestBuilder.getRequestObj(ORDER_USER_LIST, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 获取我的老铁订单列表
     * @param lifecycleProvider
     * @param callback
     * @param cursor    最后一次的创建时间
     * @param status     对应PostOrderType
     */
    public void getJokerOrderList(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, long cursor, String status){
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("cursor", cursor);
        // Unlike getUserOrderList, status is put here without an emptiness check, so an empty
        // string is sent as given.
        objectMap.put("status", status);

        HttpRxObservable.getObservable(RequestBuilder.getRequestObj(ORDER_JOKER_LIST, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 老铁接单
     * @param lifecycleProvider
     * @param callback
     * @param orderId   订单ID
     */
    public void receiveOrder(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, String orderId){
        Map<String, Object> objectMap = new HashMap<>();
        // orderId is signed together with the common parameters and sent as a form field.
        objectMap.put("orderId", orderId);

        HttpRxObservable.getObservable(RequestBuilder.postRequest(ORDER_RECEIVE, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 取消订单
     * @param lifecycleProvider
     * @param callback
     * @param orderId   订单id
     * @param canceType  取消类型 0-中校取消，1-老铁取消
     * @param cancelReason   取消原因 0-普通取消 1-客户要求索引退款 2-老铁要求取消 3-临时有活没法来了 4-生病或者家里有事 5-超时未开始中心或老铁
     */
    public void cancelOrder(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, String orderId, String canceType, String cancelReason){
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderId", orderId);
        // The argument named canceType is sent under the key cancelType. Both values are strings,
        // so the numeric codes from the doc are passed as text.
        objectMap.put("cancelType", canceType);
        objectMap.put("cancelReason", cancelReason);

        HttpRxObservable.getObservable(RequestBuilder.postRequest(ORDER_CANCEL, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 用户支付奖励,只有普通订单才可以打赏
     * @param lifecycleProvider
     * @param callback
     * @param orderId        订单ID
     * @param rewardPrice    赏金数量  只能是1 2 5 10 20 50 100 200
     */
    public void rewardOrder(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, String orderId, int rewardPrice){
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderId", orderId);
        // rewardPrice stays an int, so the JSON body carries a number. The allowed amounts listed
        // above are not checked here.
        objectMap.put("rewardPrice", rewardPrice);
        HttpRxObservable.getObservable(RequestBuilder.postRequestJson(ORDER_REWARD, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 评价订单
     * @param lifecycleProvider
     * @param callback
     * @param orderId      订单ID
     * @param rank         分数 1(差评) -5(很好)
     * @param content     评价字段
     */
    public void commentOrder(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, String orderId, int rank, String content){
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderId", orderId);
        // rank is not range-checked here; for example, 0 or 6 would be sent unchanged as a form
        // field.
        objectMap.put("rank", rank);
        objectMap.put("content", content);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(ORDER_COMMENT, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 提前完成订单，如果当前时间正在服务期间，可以提前过完订单
     * @param lifecycleProvider
     * @param callback
     * @param orderId    订单id
     */
    public void completeOrder(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, String orderId){
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderId", orderId);
        // A form POST carrying only orderId and the common parameters.
        HttpRxObservable.getObservable(RequestBuilder.postRequest(ORDER_COMPLETE, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 游客下单
     * @param lifecycleProvider
     * @param callback
     * @param roomId  房间id
     */
    public void placeGuestOrder(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, long roomId){
        Map<String, Object> objectMap = new HashMap<>();
        // roomId is boxed as a Long and signed through calcSignatureObjectMap along with the
        // common parameters.
        objectMap.put("roomId", roomId);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(ORDER_PLACE_GUEST, objectMap), lifecycleProvider).subscribe(callback);
    }
}
