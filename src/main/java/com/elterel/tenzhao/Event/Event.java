/*
 * Groups the payload types passed between screens as static nested classes, so each can be built
 * without an Event instance. Each type carries either nothing, in which case only its class tells
 * a receiver what happened, or a few values fixed by its constructor and read back through
 * getters, and some also have setters. AlibcTradeOrderEvent is the type the trade callback posts
 * on the default EventBus after a payment.
 */
package com.elterel.tenzhao.Event;

import com.elterel.tenzhao.bean.NewOrderBean;
import com.elterel.tenzhao.bean.OrdercountBean;
import com.elterel.tenzhao.bean.TbkCategoryBean;
import com.elterel.tenzhao.bean.TbkShopItemBean;
import com.elterel.tenzhao.db.SystemMsg;

import java.util.List;

public class Event {





    /**
     * Holds no data, so a receiver can act only on the fact that an instance of this type arrived.
     */
    public static class refreshWebview{

    }




    /**
     * Carries the paid order ids as longs, in the order the payment result listed them. The list
     * is stored as given, so it holds duplicates if that result does.
     */
    public static class AlibcTradeOrderEvent{
        List<Long> orderNum;
        public AlibcTradeOrderEvent(List<Long> orderNum){
            this.orderNum=orderNum;
        }

        /**
         * Returns the same list instance the constructor received, so changes made through it are
         * seen by every holder of the event.
         */
        public List<Long> getOrderNum() {
            return orderNum;
        }
    }

    public static class  loginHxEvent{

    }
    public static class RefreshMonoey{

    }

    /**
     * Wraps one SystemMsg; the field starts null and stays null if null is passed in.
     */
    public static class pushTypeForDialogEvent{
        SystemMsg systemMsg = null;

        public pushTypeForDialogEvent(SystemMsg systemMsg){
            this.systemMsg = systemMsg;
        }

        public SystemMsg getSystemMsg() {
            return systemMsg;
        }
    }


    public static class refashForDetailsEvent{//刷新商家详情
        /**
         * Defaults to 0, but the only constructor always overwrites it with the passed value.
         */
        int percent = 0;

        public refashForDetailsEvent(int percent ){
            this.percent = percent;
        }

        public int getPercent() {
            return percent;
        }
    }

    /**
     * The state is a free-form string; nothing here restricts its values.
     */
    public static class shareConfigEvent{
        String state;
        public shareConfigEvent(String state){
            this.state = state;
        }

        public String getState() {
            return state;
        }
    }

    public static class  loginReloadEvent{
        /**
         * The false default is always replaced by the constructor argument, which is the only way
         * to set it.
         */
        boolean  isRegister = false;

        public loginReloadEvent(boolean  isRegister ){
            this.isRegister = isRegister;
        }

        public boolean isRegister() {
            return isRegister;
        }
    }


    public static class  downloadEvent{
        /**
         * Both strings are set together and may be null; nothing here checks their format.
         */
        String downUrl = null;
        String version = null;
        public downloadEvent(String downUrl ,String version){
            this.downUrl = downUrl;
            this.version = version;
        }

        public String getDownUrl() {
            return downUrl;
        }
        public String getVersion() {
            return version;
        }
    }

    public static class noPageRefashEvent{
        boolean  isrefash = false;

        public noPageRefashEvent(boolean  isrefash){
            this.isrefash = isrefash;
        }

        public boolean isrefash() {
            return isrefash;
        }
    }

    public static class  hideNavigationBarStatus{
        boolean ishide;

        public hideNavigationBarStatus(boolean  ishide){
            this.ishide = ishide;
        }

        public boolean ishide() {
            return ishide;
        }
    }


    public static class clickSignItemEvent{

    }

    /**
     * Holds the url string exactly as passed, possibly null.
     */
    public static class qrResultEvent{
        String url = null;
        public qrResultEvent(String url){
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The error id is a plain int passed through unchanged.
     */
    public static class imFailedConnectEvent{
        int errorId;
        public imFailedConnectEvent(int errorId){
            this.errorId = errorId;
        }
        public int getErrorId() {
            return errorId;
        }
    }

    //IM的登录状态
    public static class imLoginStatusEvent {
        boolean isStatus;
        public imLoginStatusEvent(boolean isStatus){
            this.isStatus = isStatus;
        }

        public boolean isStatus(){
            return isStatus;
        }
    }

    public static class kickOfflineEvent{

    }

    /**
     * Can be built with or without a message.
     */
    public static class tokenAbateEvent{

        String msg;

        /**
         * This constructor leaves msg null, so getMsg returns null for events built this way.
         */
        public tokenAbateEvent(){

        }
        public tokenAbateEvent(String msg){
           this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }


    public static class deleteGroupEvent{
        String groupId;
        public deleteGroupEvent(String groupId){
            this.groupId = groupId;
        }

        public String getGroupId() {
            return groupId;
        }
    }

    public static class conpousViewFinishEvent{

    }

    public static class buinessViewFinishEvent {

    }

    public static class nearBannerEvent{

    }
    public static class multiinitDataEvent{

    }

    public static class mainReashEvent{

    }


    /**
     * The int type is passed through unchecked; whoever builds and reads the event decides which
     * values are valid.
     */
    public static class conpousGetData{
        int type;
        public conpousGetData(int type){
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
    public static class conpousUseredEvent{

    }

    public static class conpousInfoEvent{

    }

        public static class contactChangeEvent{

    }


    public static class netStateEvent{
        int state;

        public netStateEvent(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }


    /**
     * The count is kept as a String and can be replaced after construction through setCount.
     */
    public static class CPushMsgEvent{
        String count;

        public CPushMsgEvent(String count) {
            this.count = count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    public static class serviceMsgEvent{

    }

    public static class systemPushEvent{

    }

    public static class BCOMMONMsgEvent{

    }

    /**
     * Carries a shop id as a String, set only through the constructor.
     */
    public static class BPushMsgEvent{
        String shopid;

        public BPushMsgEvent(String shopid) {
            this.shopid = shopid;
        }

        public String getShopid() {
            return shopid;
        }
    }

    public static class registerMsgEvent{

    }


    /**
     * isIstaobao returns the stored int unchanged; the value is not reduced to a boolean.
     */
    public static class refreshUIForHeadtitle{
        private int istaobao;
        public refreshUIForHeadtitle(int istaobao){
            this.istaobao=istaobao;
        }

        public int isIstaobao() {
            return istaobao;
        }

        public void setIstaobao(int istaobao) {
            this.istaobao = istaobao;
        }
    }

    public static class updateIdInfoEvent{


    }
    public static class userInfoEvent{


    }
    public static class shopInfoEvent{


    }

    /**
     * Mutable holder: both url and skuid can be changed after construction through their setters.
     */
    public static class JumpToJD{
        private String  url;
        private String  skuid;

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public JumpToJD(String url,String skuid){
            this.url=url;
            this.skuid=skuid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    /**
     * The coordinates are boxed Doubles, so either may be null. The constructor takes longitude
     * before latitude.
     */
    public static class LocationEvent{
        private Double lon;
        private Double lat;
        public LocationEvent(Double lon,Double lat){
            this.lon=lon;
            this.lat=lat;
        }

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public Double getLon() {
            return lon;
        }

        public void setLon(Double lon) {
            this.lon = lon;
        }
    }

    /**
     * Holds the TbkShopItemBean list reference exactly as passed in.
     */
    public static class refreshGoodsListEvent{
        List<TbkShopItemBean> result;

        public refreshGoodsListEvent(List<TbkShopItemBean> result) {
            this.result = result;
        }

        public List<TbkShopItemBean> getResult() {
            return result;
        }
    }
    /**
     * Like refreshGoodsListEvent, holds the list reference given at construction.
     */
    public static class getTabCategoryDataEvent{
        List<TbkCategoryBean> list;

        public getTabCategoryDataEvent(List<TbkCategoryBean> list) {
            this.list = list;
        }

        public List<TbkCategoryBean> getList() {
            return list;
        }
    }

    public static class PayFailEvent{

    }
    public static class PaySuccessEvent{

    }


    /**
     * Has the same shape as refreshUIForHeadtitle: one int, read back through isIstaobao and
     * changeable through setIstaobao.
     */
    public static class switchTaoorJing{
        private int istaobao;
        public switchTaoorJing(int istaobao){
            this.istaobao=istaobao;
        }

        public int isIstaobao() {
            return istaobao;
        }

        public void setIstaobao(int istaobao) {
            this.istaobao = istaobao;
        }

    }


    /**
     * Can be built empty and filled later through setItem, so getItem returns null until then.
     */
    public static class OrderCountEvent{
        OrdercountBean item;

        public OrderCountEvent(){}
        public OrdercountBean getItem() {
            return item;
        }

        public void setItem(OrdercountBean item) {
            this.item = item;
        }

        public OrderCountEvent(OrdercountBean item) {
            this.item = item;
        }
    }
    /**
     * The no-argument constructor leaves item null, and getItem then returns null.
     */
    public static class DeleteItemEvent{

        NewOrderBean.DataBean item;

        public DeleteItemEvent(NewOrderBean.DataBean item) {
            this.item = item;
        }

        public DeleteItemEvent() {

        }

        public NewOrderBean.DataBean getItem() {
            return item;
        }
    }


    /**
     * Both fields start null with the empty constructor and can be set later through the setters.
     */
    public static class CommentEvent{

        private NewOrderBean.DataBean item;
        private String content;

        public CommentEvent() {

        }

        public CommentEvent(NewOrderBean.DataBean item, String content) {
            this.item = item;
            this.content = content;
        }

        public NewOrderBean.DataBean getItem() {
            return item;
        }

        public void setItem(NewOrderBean.DataBean item) {
            this.item = item;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


    public static class  onRereshMsgEvent{

    }


    /**
     * Follows the same pattern as DeleteItemEvent: the empty constructor leaves item null.
     */
    public static class OrderForPayEvent{

        NewOrderBean.DataBean item;

        public OrderForPayEvent(NewOrderBean.DataBean item) {
            this.item = item;
        }

        public OrderForPayEvent() {

        }

        public NewOrderBean.DataBean getItem() {
            return item;
        }
    }

    /**
     * Also follows that pattern: item is null unless it is passed to the constructor.
     */
    public static class ConfirmItemEvent{

        NewOrderBean.DataBean item;

        public ConfirmItemEvent(NewOrderBean.DataBean item) {
            this.item = item;
        }

        public ConfirmItemEvent() {

        }

        public NewOrderBean.DataBean getItem() {
            return item;
        }
    }


    public static class deleteRecorderEvent{

    }

    /**
     * edit defaults to 0 and is always overwritten by the constructor argument.
     */
    public static class deleteIconEvent{

        int edit=0;
        public deleteIconEvent(int edit){
            this.edit=edit;
        }

        public int getEdit() {
            return edit;
        }
    }


    public static class readLocalRecordrFinsh{

    }

    public static class readContactFinsh{

    }


    public static class refashContactUIEvent{

    }


    public static class refashUIForNearCall{

    }


    public static class ToReLogin{

    }

}
