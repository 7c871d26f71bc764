/*
 * Supplies data for list and tab screens. Most of it is fixed tab, channel, notice, filter and
 * sort lists built in code. It also reads a store record from the local database and fetches a
 * category list over the network. The network path is asynchronous: getTabCategoryData asks
 * TbkUrlHandle for categories and, on success, posts the parsed list on the default EventBus. A
 * subscriber can then turn that list into channels with getTabCategoryItem. The ITEM_ constants
 * are the codes that getChannelData attaches to each entry.
 */
package com.elterel.tenzhao.main.util;

import android.content.Context;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.DynamicBean;
import com.elterel.tenzhao.bean.TbkCategoryBean;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.db.StoreDetailBeanDao;
import com.elterel.tenzhao.main.model.ChannelEntity;
import com.elterel.tenzhao.main.model.FilterEntity;
import com.elterel.tenzhao.main.model.OperationEntity;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.view.tagBar.Channel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ModelUtil {

    public static final int ITEM_SIGN = 4;
    public static final int ITEM_NEARBY = 10;
    public static final int ITEM_TUIGUANG = 11;
    public static final int ITEM_ZHANGHU = 12;
    public static final int ITEM_CONTACT = 13;

    public static final int ITEM_YHSHOP = 9;
    public static final int ITEM_STORE = 7;
    public static final int ITEM_ORDER = 8;

    public static final int ITEM_CALL = 1;
    public static final int ITEM_QR = 2;
    public static final int ITEM_COUPONS = 3;
    public static final int ITEM_RECHARGE = 5;
    public static final int ITEM_BUINESS = 6;

    /**
     * Returns only the default "综合" channel with an empty id. getTabCategoryItem puts the same
     * entry first, before the real categories.
     */
    public static ArrayList<Channel> getCategoryTab(){
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(new Channel("", "综合"));
        return channels;
    }

    /**
     * Asks for page "1" with a page size of "1000", so the categories come in one batch. type
     * picks the endpoint in TbkUrlHandle: 0 and 1 are chosen explicitly, and any other value falls
     * to the third endpoint.
     */
    public static void getTabCategoryData(Context mContext, int type) {

        TbkUrlHandle.getTbkCateoryList(type, mContext, "1", "1000", new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                ArrayList<TbkCategoryBean> mTab = DataFactory.jsonToArrayList(msg, TbkCategoryBean.class);
                // The list is delivered as an event rather than a return value, because this
                // callback runs after getTabCategoryData has already returned.
                EventBus.getDefault().post(new Event.getTabCategoryDataEvent(mTab));
            }

            // A failure posts no event. TbkUrlHandle has already shown the message as a toast.
            @Override
            public void onFailed(String msg) {

            }
        });
   }

    /**
     * Builds the tab list: the "综合" channel first, then one channel per category in the same
     * order. Each id is taken from opt_id when that is non-empty, and from id otherwise. For
     * example, a category with opt_id "" and id "12" gives channel id "12". A null list gives only
     * the default channel.
     */
    public static ArrayList<Channel> getTabCategoryItem(List<TbkCategoryBean> data) {
        // The input is copied into a new list, so the caller's list is only read.
        List<TbkCategoryBean> shopDetail = new ArrayList<>();
        if(data!=null) {
            for (TbkCategoryBean bean : data) {
                shopDetail.add(bean);
            }
            ArrayList<Channel> channels = new ArrayList<>();
            channels.add(new Channel("", "综合"));
            if (shopDetail != null) {
                for (int i = 0; i < shopDetail.size(); i++) {
                    channels.add(new Channel(shopDetail.get(i).getOpt_id() != null && !shopDetail.get(i).getOpt_id().isEmpty() 
                            ?shopDetail.get(i).getOpt_id(): shopDetail.get(i).getId(), shopDetail.get(i).getName()));
                }
            }
            return channels;

        }else {
            ArrayList<Channel> channels = new ArrayList<>();
            channels.add(new Channel("", "综合"));
            return channels;
        }
    }

    public static List<String> getBannerData() {
        List<String> list = new ArrayList<>();
        list.add("http://img2.imgtn.bdimg.com/it/u=2850936076,2080165544&fm=206&gp=0.jpg");
        return list;
    }

    public static List<ChannelEntity> getChannelData() {
        List<ChannelEntity> list = new ArrayList<>();
        list.add(new ChannelEntity("打电话","",ITEM_CALL,R.drawable.item_call));
        list.add(new ChannelEntity("通讯录","",ITEM_CONTACT,R.drawable.item_contect));
        list.add(new ChannelEntity("充值","",ITEM_RECHARGE,R.drawable.item_cz));
        list.add(new ChannelEntity("推广","",ITEM_TUIGUANG,R.drawable.item_sign));
        list.add(new ChannelEntity("我的账户","",ITEM_ZHANGHU,R.drawable.item_zhanghu));
        return list;
    }


    public static List<DynamicBean> getNoticeData() {
        List<DynamicBean> list = new ArrayList<>();
        DynamicBean bean = new DynamicBean("当前无公告","");
        list.add(bean);
        return list;
    }

    /**
     * Returns the first stored store record whose user id matches the current profile. With no
     * match it returns a new, empty StoreDetailBean instead of null.
     */
    public static StoreDetailBean getStoreData(Context mContext) {
        List<StoreDetailBean> storeDetailList = CsipApp.getDaoSession().getStoreDetailBeanDao().queryBuilder()
                .where(StoreDetailBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId())).list();
        if(storeDetailList.size()>0){
            return  storeDetailList.get(0);
        }else {
            return new StoreDetailBean();
        }

    }

    public static List<OperationEntity> getOperationData() {
        List<OperationEntity> list = new ArrayList<>();
        return list;
    }


    public static List<FilterEntity> getCategoryData() {
        List<FilterEntity> list = new ArrayList<>();
        list.add(new FilterEntity("全部","1"));
        return list;
    }

    /**
     * Each entry pairs a label with a sort string of the form field,direction, for example
     * "distance,asc". The first entry carries an empty value.
     */
    public static List<FilterEntity> getSortData() {
        List<FilterEntity> list = new ArrayList<>();
        list.add(new FilterEntity("综合排序",""));
        list.add(new FilterEntity("离我最近","distance,asc"));
        list.add(new FilterEntity("评分最高","rating,desc"));
        list.add(new FilterEntity("销量最好","saledCount,desc"));
        return list;
    }

    public static List<FilterEntity> getFilterData() {
        List<FilterEntity> list = new ArrayList<>();
        list.add(new FilterEntity("卡券","3"));
        list.add(new FilterEntity("满减","2"));
        list.add(new FilterEntity("折扣","1"));
        list.add(new FilterEntity("联盟商家","1"));
        list.add(new FilterEntity("普通商家","0"));

        return list;
    }

    /**
     * Ignores the filter and returns an empty list. getFilterTravelingData below does the same.
     */
    public static List<StoreDetailBean> getSortTravelingData(FilterEntity bean) {
        List<StoreDetailBean> list = new ArrayList<>();
        return list;
    }

    public static List<StoreDetailBean> getFilterTravelingData(FilterEntity bean) {
        List<StoreDetailBean> list = new ArrayList<>();
        return list;
    }

    /**
     * Returns a one-element list holding a placeholder bean that is flagged as no-data and carries
     * the given height, so the list can show an empty-state row of that size.
     */
    public static List<StoreDetailBean> getNoDataEntity(int height) {
        List<StoreDetailBean> list = new ArrayList<>();
        StoreDetailBean delBean = new StoreDetailBean();
        delBean.setNoData(true);//控制展没有数据样式
        delBean.setHeight(height);
        list.add(delBean);
        return list;
    }

    public static String getTitleData() {
        return "附近商家";
    }
}
