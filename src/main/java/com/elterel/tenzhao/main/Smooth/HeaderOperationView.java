/*
 * Builds the operations section of a list header: a nested vertical list whose rows show title
 * images, single images, rotating banners or rows of two to four images, each loaded from a path
 * joined to the "modules_domain" preference. getView must run first: it inflates the header, binds
 * gvOperation, gives it a layout manager, registers the header with the parent's
 * HeaderGoodViewAdapter and hides it. dealWiththeView then builds a fresh adapter from the
 * entities, picks each row's layout from its layout mode and module count, and shows or hides the
 * list. Taps on images go through onItemClick, which either posts a sign event on EventBus or
 * opens the module's link.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.ADInfo;
import com.elterel.tenzhao.bean.ModulesBean;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.main.model.OperationEntity;
import com.elterel.tenzhao.ui.base.WrapRecyclerView;
import com.elterel.tenzhao.ui.base.adapter.CommonRecyclerAdapter;
import com.elterel.tenzhao.ui.base.adapter.MultiTypeSupport;
import com.elterel.tenzhao.ui.base.adapter.ViewHolder;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.view.TopBannerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HeaderOperationView extends AbsHeaderView<List<OperationEntity>, RecyclerView> {
    Context mContext;
    @BindView(R.id.gv_operation)
    WrapRecyclerView gvOperation;
    TopBannerView topBannerView;
    /**
     * Null until dealWiththeView first receives a non-empty list, and rebuilt on every such call
     * after that.
     */
    private CommonRecyclerAdapter<OperationEntity> operationAdapter;
    public HeaderOperationView(Activity activity) {
        super(activity);
        mContext = activity;
    }

    @Override
    protected void getView(List<OperationEntity> data, RecyclerView parent) {
        // attachToRoot is false because the header adapter, not the parent, adds this view to the
        // list.
        View inflate = mInflate.inflate(R.layout.header_operation_layout, parent, false);
        ButterKnife.bind(this, inflate);

        // Vertical scrolling is turned off so the nested list does not scroll on its own; the
        // outer RecyclerView scrolls the whole header instead.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gvOperation.setLayoutManager(linearLayoutManager);

        ButterKnife.bind(this, inflate);
        ((HeaderGoodViewAdapter) parent.getAdapter()).addHeaderView(inflate);

        // Stays hidden until dealWiththeView receives at least one entity.
        gvOperation.setVisibility(View.GONE);

    }

    /**
     * 具体的业务逻辑
     */
    public void dealWiththeView(final List<OperationEntity> data) {

        // data must be non-null. An empty list hides the section. Every call builds a new
        // adapter that replaces the previous one.
        if (data.size() > 0) {
            // Layout choice and binding are split: getLayoutId below picks the row layout, and
            // convert fills the views that layout contains.
            operationAdapter = new CommonRecyclerAdapter<OperationEntity>(mContext, data,
                    new MultiTypeSupport<OperationEntity>() {
                        @Override
                        public int getLayoutId(OperationEntity mbean, int position) {
                            // This choice must match the branches in convert. Mode "2" is a banner
                            // for more than one module and a single image otherwise. Mode "1" is a
                            // title row. Mode "6" is a row of 2, 3 or 4 images, and any other
                            // count, like any other mode, gets the blank layout. getLayoutMode()
                            // must be non-null.
                            if (mbean.getLayoutMode().equals("2")) {

                                if (mbean.getModules().size() > 1) {
                                    return R.layout.item_operation_mode_banner;
                                } else {
                                    return R.layout.item_operation_mode_image;
                                }

                            } else if (mbean.getLayoutMode().equals("1")) {
                                return R.layout.item_operation_title;
                            } else if (mbean.getLayoutMode().equals("6")) {

                                if (mbean.getModules().size() == 2) {
                                    return R.layout.item_operation_mode_2;
                                } else if (mbean.getModules().size() == 3) {

                                    return R.layout.item_operation_mode_3;
                                } else if(mbean.getModules().size() == 4){
                                    return R.layout.item_operation_mode_4;
                                }else{
                                    return R.layout.item_operation_black;
                                }


                            }
                            // Modes other than "1", "2" and "6" get the blank row, and convert
                            // leaves it untouched.
                            return R.layout.item_operation_black;
                        }


                    }
            ) {
                @Override
                public void convert(ViewHolder holder, final OperationEntity Mbean) {
                    // Each branch reads only the module indexes that its layout holds, since
                    // getLayoutId chose that layout from the same mode and module count.
                    if (Mbean.getLayoutMode().equals("2")) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.operation_view).getLayoutParams();
                        // Height scales with screen width at 103:375, so a 375 pixel wide screen
                        // gives 103 and a 1080 pixel one gives 1080*103/375 = 296 after integer
                        // division.
                        layoutParams.height = MainActivity.screenwidth * 103 / 375;
                        holder.getView(R.id.operation_view).setLayoutParams(layoutParams);

                        if (Mbean.getModules().size() > 1) {
                            TopBannerView itemBanner = holder.getView(R.id.main_banner_view);
                            List<ADInfo> imgs = new ArrayList<>();
                            for (int i = 0; i < Mbean.getModules().size(); i++) {
                                ADInfo mADInfo = new ADInfo();
                                // Image URLs are the stored domain prefix plus the module's image
                                // path; with no stored prefix, the default empty string leaves the
                                // path unchanged.
                                mADInfo.setImghref(CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(i).getModuleImg());
                                mADInfo.setTargethref(Mbean.getModules().get(i).getTargetLink());
                                imgs.add(mADInfo);
                            }
                            // Banner slides keep the module order and carry each target link; no
                            // onItemClick listener is attached on this path.
                            itemBanner.init(mContext, imgs);
                        } else {
                            // Reached when the count is not above one; an empty module list makes
                            // get(0) throw IndexOutOfBoundsException.
                            holder.setImageByUrl(mContext, R.id.main_image_view, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(0).getModuleImg());
                            onItemClick(holder, R.id.main_image_view, Mbean.getModules().get(0));
                        }
                    } else if (Mbean.getLayoutMode().equals("1")) {

                        ImageView titleView = holder.getView(R.id.title_opertaion);
                        Glide.with(mContext).load(CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(0).getModuleImg()).into(titleView);

                        TextView toURL = holder.getView(R.id.to_url);
                        // The link text is hidden when the first module has an empty target link,
                        // so a title without a destination offers nothing to tap.
                        toURL.setVisibility(Mbean.getModules().get(0).getTargetLink().isEmpty() ? View.GONE : View.VISIBLE);
                        //设置一个点击事件
                        onItemClick(holder, R.id.to_url, Mbean.getModules().get(0));
                    } else if (Mbean.getLayoutMode().equals("6")) {

                        if (Mbean.getModules().size() == 2) {
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.operation_view).getLayoutParams();
                            // lenToWidth must have the form "a:b" with integers; anything else
                            // makes parseInt throw NumberFormatException or the array index fail.
                            String[] split = Mbean.getLenToWidth().split(":");

                            // Each of the two images is half the screen wide, and the row height
                            // is that width divided by a and multiplied by b: on a 1080 pixel
                            // screen "1:1" gives 540 and "2:3" gives 1080*0.5/2*3 = 810. The 0.5
                            // makes the math double, and the cast truncates.
                            layoutParams.height = (int)((MainActivity.screenwidth *0.5 / Integer.parseInt(split[0])* Integer.parseInt(split[1])));
                            holder.getView(R.id.operation_view).setLayoutParams(layoutParams);

                            holder.setImageByUrl(mContext, R.id.opertion_img1, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(0).getModuleImg());
                            holder.setImageByUrl(mContext, R.id.opertion_img2, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(1).getModuleImg());

                            onItemClick(holder, R.id.opertion_img1, Mbean.getModules().get(0));
                            onItemClick(holder, R.id.opertion_img2, Mbean.getModules().get(1));

                        } else if (Mbean.getModules().size() == 3) {
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.operation_view).getLayoutParams();

                            String[] split = Mbean.getLenToWidth().split(":");

                            // Same rule for three columns with 0.33 as the share: 1080 wide with
                            // "1:1" gives 356.4, truncated to 356.
                            layoutParams.height = (int)((MainActivity.screenwidth *0.33 / Integer.parseInt(split[0])* Integer.parseInt(split[1])));
                            holder.getView(R.id.operation_view).setLayoutParams(layoutParams);

                            holder.setImageByUrl(mContext, R.id.opertion_img1, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(0).getModuleImg());
                            holder.setImageByUrl(mContext, R.id.opertion_img2, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(1).getModuleImg());
                            holder.setImageByUrl(mContext, R.id.opertion_img3, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(2).getModuleImg());

                            onItemClick(holder, R.id.opertion_img1, Mbean.getModules().get(0));
                            onItemClick(holder, R.id.opertion_img2, Mbean.getModules().get(1));
                            onItemClick(holder, R.id.opertion_img3, Mbean.getModules().get(2));


                        }else if (Mbean.getModules().size() == 4) {
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.operation_view).getLayoutParams();

                            String[] split = Mbean.getLenToWidth().split(":");

                            // Four columns take a quarter each: 1080 wide with "1:1" gives 270.
                            layoutParams.height = (int)((MainActivity.screenwidth *0.25 / Integer.parseInt(split[0])* Integer.parseInt(split[1])));
                            holder.getView(R.id.operation_view).setLayoutParams(layoutParams);

                            holder.setImageByUrl(mContext, R.id.opertion_img1, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(0).getModuleImg());
                            holder.setImageByUrl(mContext, R.id.opertion_img2, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(1).getModuleImg());
                            holder.setImageByUrl(mContext, R.id.opertion_img3, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(2).getModuleImg());
                            holder.setImageByUrl(mContext, R.id.opertion_img4, CsipSharedPreferences.getString("modules_domain", "") + Mbean.getModules().get(3).getModuleImg());

                            onItemClick(holder, R.id.opertion_img1, Mbean.getModules().get(0));
                            onItemClick(holder, R.id.opertion_img2, Mbean.getModules().get(1));
                            onItemClick(holder, R.id.opertion_img3, Mbean.getModules().get(2));
                            onItemClick(holder, R.id.opertion_img4, Mbean.getModules().get(3));


                        }

                    }
                }
            };
            // Setting a new adapter drops the rows built by any earlier call.
            gvOperation.setAdapter(operationAdapter);
            gvOperation.setVisibility(View.VISIBLE);
        } else {
            // An empty list keeps the section hidden and leaves any earlier adapter attached but
            // invisible.
            gvOperation.setVisibility(View.GONE);
        }


    }

    //点击事件
    private void onItemClick(ViewHolder holder, int viewId, final ModulesBean bean) {
        holder.getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Module code "10" sends a sign event instead of opening a link; getModuleCode
                // must be non-null or this throws NullPointerException.
                if (bean.getModuleCode().equals("10")) {

                    EventBus.getDefault().post(new Event.clickSignItemEvent());


                } else {
                    ToolUtils.toOpenForWebViewInward(mContext, bean.getTargetLink(), null, 0);
                }

            }
        });
    }
}
