/*
 * Builds a category filter panel from server data and turns tab selections into list requests.
 * bindFilterData fills the flow group with third-category tabs, then adds one radio row each for
 * activity type, book status and sort, each followed by a divider. Every tab carries its bean,
 * marked with its group type. Checking a tab writes that bean's id into the matching
 * CategoryListParams field and posts the params on the default EventBus with code 8193. A
 * third-category change also posts code 8194 with the category name. bindFilterData must run
 * before any tab is checked, because it creates the params that selection edits.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nineoldandroids.view.ViewHelper;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.CategoryFilterTabBean;
import com.tallatix.android.model.json.CategoryListParams;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CategoryFilterData;
import com.tallatix.android.view.customControls.FlowRadioGroup;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FilterView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Group kinds written onto each tab bean, so onTabSelected knows which params field to set.
     */
    private static final int TYPE_THIRD_CATEGORY = 1, TYPE_ACTIVITY = 2, TYPE_BOOK_STATUS = 3, TYPE_SORT = 4;
    private LinearLayout tabContainer;
    private FlowRadioGroup mainFooter;
    private CategoryListParams listParams;
    /**
     * One dp in pixels, used to scale paddings and divider sizes.
     */
    private int unitPx = AppUtil.dpToPx(1.0f);

    /**
     * Set once bindFilterData receives non-null data, even if every list in it turns out empty.
     */
    private boolean filterApplied;

    public FilterView(Context context) {
        super(context);
        initViews();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added, so this FrameLayout holds the whole filter
        // layout as its one child.
        View rootView = inflater.inflate(R.layout.view_category_filter, null);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.root_view);
        mainFooter = (FlowRadioGroup) rootView.findViewById(R.id.main_footer);
        addView(rootView);
    }

    public boolean hasFilterData() {
        return filterApplied;
    }

    public void bindFilterData(CategoryFilterData data, String id, String category) {
        // The params must exist before the tabs are built, because checking the default tab in
        // each group calls onTabSelected at once. Binding itself therefore already posts list
        // requests.
        listParams = new CategoryListParams(id);

        if (data != null) {
            filterApplied = true;
            addTabsSelecting(data.getThirdCategory(), TYPE_THIRD_CATEGORY, category);
            addTabGroup(data.getActivityType(), TYPE_ACTIVITY);
            addTabGroup(data.getBookStatus(), TYPE_BOOK_STATUS);
            addTabGroup(data.getSortType(), TYPE_SORT);
        }
    }

    private void addTabs(List<CategoryFilterTabBean> beans, int type) {
        addTabsSelecting(beans, type, null);
    }

    private void addTabsSelecting(List<CategoryFilterTabBean> beans, int type, String category) {
        if (beans == null || beans.size() <= 0) {
            return;
        }

        View divider;
        // Stays 0 when no bean id equals the category, e.g. a null category selects the first tab;
        // if several match, the last one wins.
        int selectedIndex = 0;

        for (int index = 0; index < beans.size(); ++index) {
            CategoryFilterTabBean bean = beans.get(index);
            RadioButton tab = createTabButton(bean, type);
            mainFooter.addView(tab);
            if (TextUtils.equals(category, bean.getId())) {
                selectedIndex = index;
            }
        }
        divider = createDivider();
        // The divider goes at index 1 of the tab container, right after its first child.
        tabContainer.addView(divider, 1);

        // Bean index equals child index only while mainFooter had no children before this call.
        RadioButton selected = (RadioButton) mainFooter.getChildAt(selectedIndex);
        selected.setChecked(true);
    }

    //add RadioGroup and divider
    private void addTabGroup(List<CategoryFilterTabBean> beans, int type) {
        if (beans == null || beans.size() <= 0) {
            return;
        }
        RadioGroup tabGroup = new RadioGroup(getContext());
        LinearLayout.LayoutParams groupParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        tabGroup.setLayoutParams(groupParam);
        // 4 dp of side padding, e.g. 8 px when unitPx is 2.
        tabGroup.setPadding(4 * unitPx, 0, 4 * unitPx, 0);
        for (int i = 0; i < beans.size(); i++) {
            RadioButton tab = createTabButton(beans.get(i), type);
            tabGroup.addView(tab);
            // Only the sort row gets vertical separators, placed between tabs and not after the
            // last. Three sort tabs give tab, line, tab, line, tab.
            if (type == TYPE_SORT && i != (beans.size() - 1)) {
                View separator = createVerticalDivider();
                tabGroup.addView(separator);
            }
        }
        tabContainer.addView(tabGroup);
        tabContainer.addView(createDivider());
        // Child 0 is a tab, since separators only ever follow a tab.
        RadioButton tab = (RadioButton) tabGroup.getChildAt(0);
        tab.setChecked(true);
    }

    private RadioButton createTabButton(CategoryFilterTabBean tabBean, int type) {
        RadioButton tab = new RadioButton(getContext());
        RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        tab.setLayoutParams(buttonParams);
        tab.setText(tabBean.getName());
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        // The transparent button drawable hides the radio circle, so the tab shows as text only.
        tab.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        tab.setSingleLine();
        tab.setPadding(12 * unitPx, 12 * unitPx, 12 * unitPx, 12 * unitPx);
        // Text color comes from a color state list, so it can follow the checked state.
        tab.setTextColor(getResources().getColorStateList(R.color.category_filter_tab_color));
        // The type is written into the bean itself, and the same bean returns as the tag when the
        // tab is selected.
        tabBean.setType(type);
        tab.setTag(tabBean);
        tab.setOnCheckedChangeListener(this);

        return tab;
    }

    private View createDivider() {
        View line = new View(getContext());
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        line.setLayoutParams(lineParams);
        line.setBackgroundResource(R.color.mini_text_white);
        // Full-width line one pixel tall, white at 6% alpha so it shows faintly.
        ViewHelper.setAlpha(line, 0.06f);
        return line;
    }

    private View createVerticalDivider() {
        View line = new View(getContext());
        RadioGroup.LayoutParams lineParams = new RadioGroup.LayoutParams(unitPx, 16 * unitPx);
        // The top margin is one raw pixel, unlike the dp-scaled size.
        lineParams.topMargin = 1;
        lineParams.gravity = Gravity.CENTER_VERTICAL;
        line.setLayoutParams(lineParams);
        line.setBackgroundResource(R.color.mini_text_white);
        ViewHelper.setAlpha(line, 0.06f);
        return line;
    }

    private void onTabSelected(CategoryFilterTabBean tab) {
        switch (tab.getType()) {
            case TYPE_THIRD_CATEGORY:
                listParams.thirdcategory = tab.getId();
                // Id "0" sends a null name with 8194; any other id sends the tab's name.
                String category = TextUtils.equals(tab.getId(), "0") ? null :  tab.getName();
                EventMessage message = new EventMessage(8194, category);
                EventBus.getDefault().post(message);
                break;
            case TYPE_ACTIVITY:
                listParams.activitytype = tab.getId();
                break;
            case TYPE_BOOK_STATUS:
                listParams.bookstatus = tab.getId();
                break;
            case TYPE_SORT:
                listParams.sorttype = tab.getId();
                break;
            default:
                AppUtil.log("storeapp", "Invalid Type");
                break;
        }
        // Posted after every selection, including an unknown type. The shared params object itself
        // is sent, so receivers hold the instance that later selections keep editing.
        EventMessage eventMessage = new EventMessage(8193, listParams);
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked tab acts; the unchecked call for the tab it replaces is ignored.
        if (isChecked) {
            onTabSelected((CategoryFilterTabBean) buttonView.getTag());
        }
    }

}
