/*
 * A LinearLayout that inflates view_filter_layout, binds its children with ButterKnife, and runs a
 * drop-down panel under a row of three head tabs. A head-tab tap only goes to
 * OnFilterClickListener; the owner decides whether to call show(position), which needs
 * setFilterData first and fills lvLeft, lvRight or the grid from the shared FilterData. The chosen
 * rows for category, sort and search filter are kept in fields that outlive hide, so reopening
 * marks the last choice. Grid choices are kept in the FilterEntity objects themselves, and the
 * whole list is reported on confirm.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.model.FilterData;
import com.elterel.tenzhao.main.model.FilterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter bar with three head tabs (分类 / 排序 / 筛选) and a drop-down panel below them.
 * A tap on a head tab is only reported through OnFilterClickListener; the caller opens the panel
 * with show(position). Tab 0 lists the categories, tab 1 the sorts, tab 2 the filters as a
 * multi-select grid with a confirm button (or, in search mode, as a single-choice list reported
 * as a sort). Choosing an entry closes the panel and reports it.
 */
public class FilterView extends LinearLayout implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind(this) in init and are null before it runs. init
     * uses them right after binding.
     */
    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llCategory;
    LinearLayout llSort;
    LinearLayout llFilter;
    ListView lvLeft;
    ListView lvRight;
    LinearLayout llHeadLayout;
    LinearLayout llContentListView;
    View viewMaskBg;
    FixedGridView gridView;
    LinearLayout switchview;
    TextView switchtext;
    ImageView switcharrow;

    /**
     * Looked up by id in init rather than bound.
     */
    private View gridLayout;
    private View gridConfirm;

    private Activity mActivity;
    private FilterData filterData;
    /**
     * True while the panel is open. Together with filterPosition it lets show on the open tab
     * close the panel.
     */
    private boolean isShowing = false;
    /**
     * The tab last opened by show, -1 before any. hide leaves it as it is.
     */
    private int filterPosition = -1;
    private boolean isSertch = false;

    /**
     * Chosen row indexes, -1 meaning none. They survive hide, so the next opening colours the same
     * index of the list.
     */
    private int categoryPosition = -1;
    private int sortPosition = -1;
    private int sertchFilterPosition = -1;
    /**
     * The list object that sertchFilterPosition belongs to; setSertchFilterAdapter compares it by
     * identity.
     */
    private List<FilterEntity> sertchFilters;

    private OnFilterClickListener onFilterClickListener;
    private OnItemCategoryClickListener onItemCategoryClickListener;
    private OnItemSortClickListener onItemSortClickListener;
    private OnItemFilterClickListener onItemFilterClickListener;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating in the constructor makes the child views exist as soon as the view is created,
        // also when it comes from XML.
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // With this as root, the layout's children attach directly under this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_filter_layout, this);
        // Must follow inflate, because the bound ids are looked up among the children just added.
        ButterKnife.bind(this);
        gridLayout = findViewById(R.id.ll_filter_grid);
        gridConfirm = findViewById(R.id.filter_grid_confirm);

        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        gridConfirm.setOnClickListener(this);
        // Mask and content start hidden; only show makes them visible.
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_category) {
            // Tabs report 0, 1 and 2, the same positions show accepts.
            reportFilterClick(0);
        } else if (id == R.id.ll_sort) {
            reportFilterClick(1);
        } else if (id == R.id.ll_filter) {
            reportFilterClick(2);
        } else if (id == R.id.view_mask_bg) {
            hide();
        } else if (id == R.id.filter_grid_confirm) {
            // The panel closes first. Then the whole filter list is reported, each entity's
            // selected flag as toggled in the grid. Nothing is reported when filterData or its
            // filter list is null.
            hide();
            if (onItemFilterClickListener != null && filterData != null && filterData.getFilters() != null) {
                onItemFilterClickListener.onItemFilterClick(filterData.getFilters());
            }
        }
    }

    private void reportFilterClick(int position) {
        if (onFilterClickListener != null) {
            onFilterClickListener.onFilterClick(position);
        }
    }

    /**
     * Must be called before show. Until then show returns without opening anything.
     */
    public void setFilterData(Activity activity, FilterData filterData) {
        this.mActivity = activity;
        this.filterData = filterData;
    }

    /**
     * Search mode: the third tab lists filterData.getFilters() as single choices reported
     * through OnItemSortClickListener.
     */
    public void setIssertch(boolean isSertch) {
        // Takes effect the next time show(2) builds the panel.
        this.isSertch = isSertch;
    }

    public void setifhideivFilterArrow(boolean hide) {
        ivFilterArrow.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setTvCategoryTitle(String text) {
        tvCategoryTitle.setText(text);
    }

    public void setTvSortTitle(String text) {
        tvSortTitle.setText(text);
    }

    public void setTvFilterTitle(String text) {
        tvFilterTitle.setText(text);
    }

    public TextView getTvSortTitle() {
        return tvSortTitle;
    }

    public ImageView getIvSortArrow() {
        return ivSortArrow;
    }

    public LinearLayout getLlSort() {
        return llSort;
    }

    /**
     * The title of head tab 0, 1 or 2.
     */
    public TextView getViewByposition(int position) {
        // Any position other than 0, 1 or 2 returns null.
        switch (position) {
            case 0:
                return tvCategoryTitle;
            case 1:
                return tvSortTitle;
            case 2:
                return tvFilterTitle;
            default:
                return null;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Opens the panel of head tab position; calling it again for the open tab closes the panel.
     */
    public void show(int position) {
        // The toggle check comes before the filterData check, so an open tab can always be closed.
        if (isShowing && filterPosition == position) {
            hide();
            return;
        }
        if (filterData == null) {
            return;
        }
        // All three content views are hidden first and only this tab's view is shown again. A
        // rotation of 180 degrees marks the open tab's arrow, and resetArrows first clears the
        // arrow of the previously open tab.
        filterPosition = position;
        resetArrows();
        lvLeft.setVisibility(GONE);
        lvRight.setVisibility(GONE);
        gridLayout.setVisibility(GONE);
        switch (position) {
            case 0:
                ivCategoryArrow.setRotation(180);
                setCategoryAdapter();
                break;
            case 1:
                ivSortArrow.setRotation(180);
                setSortAdapter();
                break;
            case 2:
                ivFilterArrow.setRotation(180);
                // Only in search mode do the filters appear as a single-choice list; otherwise
                // they form the multi-select grid.
                if (isSertch) {
                    setSertchFilterAdapter();
                } else {
                    setFilterAdapter();
                }
                break;
            default:
                return;
        }
        isShowing = true;
        viewMaskBg.setVisibility(VISIBLE);
        llContentListView.setVisibility(VISIBLE);
    }

    public void hide() {
        // filterPosition is kept, but with isShowing false the next show of the same tab opens the
        // panel instead of closing it.
        isShowing = false;
        resetArrows();
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);
    }

    private void resetArrows() {
        ivCategoryArrow.setRotation(0);
        ivSortArrow.setRotation(0);
        ivFilterArrow.setRotation(0);
    }

    private void setCategoryAdapter() {
        // A new adapter is built on every opening, so changes made to filterData show on the next
        // show. A null category list shows an empty panel.
        final List<FilterEntity> list = listOf(filterData.getCategory());
        lvLeft.setVisibility(VISIBLE);
        lvLeft.setAdapter(new SingleChoiceAdapter(list, categoryPosition));
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before hide so reopening marks this row. The listener gets
                // the entity itself, not the index.
                categoryPosition = position;
                hide();
                if (onItemCategoryClickListener != null) {
                    onItemCategoryClickListener.onItemCategoryClick(list.get(position));
                }
            }
        });
    }

    private void setSortAdapter() {
        final List<FilterEntity> list = listOf(filterData.getSorts());
        lvRight.setVisibility(VISIBLE);
        lvRight.setAdapter(new SingleChoiceAdapter(list, sortPosition));
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortPosition = position;
                hide();
                if (onItemSortClickListener != null) {
                    onItemSortClickListener.onItemSortClick(list.get(position));
                }
            }
        });
    }

    private void setSertchFilterAdapter() {
        final List<FilterEntity> list = listOf(filterData.getFilters());
        // The comparison is by identity. A list object replaced in filterData resets the choice
        // even if its contents are equal. A null filter list turns into a new empty list on each
        // call, so it always resets.
        if (list != sertchFilters) {
            // a new list (e.g. after a platform switch) starts with nothing chosen
            sertchFilters = list;
            sertchFilterPosition = -1;
        }
        lvRight.setVisibility(VISIBLE);
        lvRight.setAdapter(new SingleChoiceAdapter(list, sertchFilterPosition));
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sertchFilterPosition = position;
                hide();
                if (onItemSortClickListener != null) {
                    // The search choice goes to the sort listener, not the filter listener.
                    onItemSortClickListener.onItemSortClick(list.get(position));
                }
            }
        });
    }

    private void setFilterAdapter() {
        final List<FilterEntity> list = listOf(filterData.getFilters());
        gridLayout.setVisibility(VISIBLE);
        // Taps flip the entity's selected flag in place and redraw the grid. Nothing is reported
        // until confirm, and the flags stay in FilterData across openings.
        final GridAdapter adapter = new GridAdapter(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterEntity entity = list.get(position);
                entity.setSelected(!entity.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private List<FilterEntity> listOf(List<FilterEntity> list) {
        // Gives the adapters an empty list for null so they can call size and get without checks;
        // it is a new list on each call.
        return list == null ? new ArrayList<FilterEntity>() : list;
    }

    /**
     * The entries of one filter list, each row showing its key in the text view textId of layout.
     */
    private abstract class FilterAdapter extends BaseAdapter {
        protected final List<FilterEntity> list;
        private final int layout;
        private final int textId;

        FilterAdapter(List<FilterEntity> list, int layout, int textId) {
            this.list = list;
            this.layout = layout;
            this.textId = textId;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public FilterEntity getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused. mark sets the colour (and in the grid the background) on
            // every bind, so a recycled row never keeps another row's look.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            }
            TextView text = convertView.findViewById(textId);
            text.setText(list.get(position).getKey());
            mark(text, position);
            return convertView;
        }

        /** Draws the row's text as chosen or not. */
        protected abstract void mark(TextView text, int position);
    }

    /**
     * One line per entry; the chosen one is drawn in the title colour.
     */
    private class SingleChoiceAdapter extends FilterAdapter {
        /**
         * -1 leaves every row in the normal colour.
         */
        private int selectedPosition;

        SingleChoiceAdapter(List<FilterEntity> list, int selectedPosition) {
            super(list, R.layout.item_filter_one, R.id.filter_item_text);
            this.selectedPosition = selectedPosition;
        }

        @Override
        protected void mark(TextView text, int position) {
            text.setTextColor(getResources().getColor(position == selectedPosition ? R.color.title_blue_bg : R.color.filter_item_text));
        }
    }

    /**
     * Grid cells that toggle; selected cells are filled with the title colour.
     */
    private class GridAdapter extends FilterAdapter {

        GridAdapter(List<FilterEntity> list) {
            super(list, R.layout.item_filter_grid, R.id.filter_grid_text);
        }

        @Override
        protected void mark(TextView text, int position) {
            // Reads the flag from the entity on every bind, so a notifyDataSetChanged after a
            // toggle is enough to redraw it.
            if (list.get(position).isSelected()) {
                text.setBackgroundResource(R.color.title_blue_bg);
                text.setTextColor(getResources().getColor(R.color.white));
            } else {
                text.setBackgroundResource(R.color.filter_grid_bg);
                text.setTextColor(getResources().getColor(R.color.filter_item_text));
            }
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setOnItemCategoryClickListener(OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemCategoryClickListener = onItemCategoryClickListener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public void setOnItemFilterClickListener(OnItemFilterClickListener onItemFilterClickListener) {
        this.onItemFilterClickListener = onItemFilterClickListener;
    }

    /**
     * position is 0, 1 or 2 for the category, sort and filter tabs.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(FilterEntity entity);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity entity);
    }

    /**
     * Receives every filter, chosen or not; callers read isSelected on each one.
     */
    public interface OnItemFilterClickListener {
        void onItemFilterClick(List<FilterEntity> entities);
    }
}
